/*
 * Runnable that looks up the level entry at an index in the scene's level list. It shows a
 * cancelable loading dialog, then starts loading the entry with the scene's instance as callback.
 */
package com.quametec.colorfusion.levels;

import android.app.ProgressDialog;

import com.quametec.colorfusion.Main;

class LoadLevelTask implements Runnable
{
	private final int			levelIndex;
	final LevelSelectScene	scene;

	LoadLevelTask(LevelSelectScene scene, int index)
	{
		this.scene = scene;
		levelIndex = index;
	}

	@Override
	public void run()
	{
		LevelEntry entry = (LevelEntry) scene.instance.levels.get(levelIndex);
		scene.loadingDialog = ProgressDialog.show(Main.instance,"", "Loading level. Please wait...", true, true,
				new LoadCancelListener(this));
		entry.load(scene.instance);
	}
}
