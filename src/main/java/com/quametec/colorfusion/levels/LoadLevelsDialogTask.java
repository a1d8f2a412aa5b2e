/*
 * Runnable that opens an indeterminate, cancelable "Loading levels" progress dialog and stores it
 * as scene.instance.loadingDialog.
 */
package com.quametec.colorfusion.levels;

import android.app.ProgressDialog;

import com.quametec.colorfusion.Main;

class LoadLevelsDialogTask implements Runnable
{
	final LevelSelectScene	scene;

	LoadLevelsDialogTask(LevelSelectScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		scene.instance.loadingDialog = ProgressDialog.show(Main.instance,"", "Loading levels. Please wait...", true, true,
				new CancelDialogListener(this));
	}
}
