/*
 * Shows a short "Level saved" toast, with the owning scene's manager as the toast's context.
 */
package com.quametec.colorfusion;

import android.widget.Toast;

class SaveSuccessToast implements Runnable {
	final GameScene owner;

	SaveSuccessToast(GameScene pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.getManager(), "Level saved", Toast.LENGTH_SHORT).show();
	}
}
