/*
 * Runnable that shows a long toast with the share failure message, then dismisses the scene's
 * loading dialog, which must already be set.
 */
package com.quametec.colorfusion.levels;

import android.widget.Toast;

import com.quametec.colorfusion.Main;

class ShareFailedTask implements Runnable
{
	private final String	message;
	final LevelSelectScene	scene;

	ShareFailedTask(LevelSelectScene scene, String message)
	{
		this.scene = scene;
		this.message = message;
	}

	@Override
	public void run()
	{
		Toast.makeText(Main.instance, "Failed to Share Level: " + message, Toast.LENGTH_LONG).show();
		scene.loadingDialog.dismiss();
	}
}
