/*
 * Runnable that reports a failed level load in a short toast that includes the given message, then
 * dismisses the scene's loading dialog if one is set.
 */
package com.quametec.colorfusion.levels;

import android.widget.Toast;

import com.quametec.colorfusion.Main;

class LoadFailedTask implements Runnable
{
	private final String	message;
	final LevelSelectScene	scene;

	LoadFailedTask(LevelSelectScene scene, String message)
	{
		this.scene = scene;
		this.message = message;
	}

	@Override
	public void run()
	{
		Toast.makeText(Main.instance, "Level loading failed: " + message, Toast.LENGTH_SHORT).show();
		if(scene.loadingDialog != null)
		{
			scene.loadingDialog.dismiss();
		}
	}
}
