/*
 * Runnable that confirms a successful share with a long toast, then dismisses the scene's loading
 * dialog, which must be non-null when it runs.
 */
package com.quametec.colorfusion.levels;

import android.widget.Toast;

import com.quametec.colorfusion.Main;

class ShareSuccessTask implements Runnable
{
	final LevelSelectScene	scene;

	ShareSuccessTask(LevelSelectScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		Toast.makeText(Main.instance, "Shared Level Successfuly", Toast.LENGTH_LONG).show();
		scene.loadingDialog.dismiss();
	}

}
