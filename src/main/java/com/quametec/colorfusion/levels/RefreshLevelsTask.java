/*
 * Runnable that asks the level select scene to reload its level list.
 */
package com.quametec.colorfusion.levels;

class RefreshLevelsTask implements Runnable
{
	final LevelSelectScene	scene;

	RefreshLevelsTask(LevelSelectScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		scene.requestReload();
	}
}
