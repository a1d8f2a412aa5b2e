/*
 * When run, asks Main.instance to show the dialog with id 3.
 */
package com.quametec.colorfusion.levels;

import com.quametec.colorfusion.Main;

class ShowDialogRunnable implements Runnable{
	final ChangeAliasButton host;

	ShowDialogRunnable(
			ChangeAliasButton host
			) {
		this.host = host;
	}

	@Override
	public void run() {
		Main.instance.showDialog(3);
	}
}
