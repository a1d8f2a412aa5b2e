/*
 * Runnable that opens an indeterminate, non-cancelable "Sharing level" progress dialog and stores
 * it as scene.instance.loadingDialog.
 */
package com.quametec.colorfusion.levels;

import android.app.ProgressDialog;

import com.quametec.colorfusion.Main;

class ShareProgressTask implements Runnable
{
	final LevelSelectScene	scene;

	ShareProgressTask(LevelSelectScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		scene.instance.loadingDialog = ProgressDialog.show(Main.instance,"", "Sharing level. Please wait...", true, false);
	}
}
