/*
 * Shows a long toast that puts "Saving failed: " before the given message, with the scene's
 * manager as context.
 */
package com.quametec.colorfusion;

import android.widget.Toast;

class SaveFailedToast implements Runnable {
	final GameScene owner;
	final String message;

	SaveFailedToast(GameScene pOwner, String pMessage) {
		owner = pOwner;
		message = pMessage;
	}

	@Override
	public void run() {
		Toast.makeText(owner.getManager(), "Saving failed: " + message, Toast.LENGTH_LONG).show();
	}
}
