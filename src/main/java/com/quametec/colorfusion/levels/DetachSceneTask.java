package com.quametec.colorfusion.levels;

import com.quametec.colorfusion.GameResources;

class DetachSceneTask implements Runnable
{
	final LevelSelectScene	scene;

	DetachSceneTask(LevelSelectScene scene)
	{
		this.scene = scene;
	}

	/**
	 * List and scene children are detached before the list textures are unloaded, so nothing
	 * attached still uses them.
	 */
	@Override
	public void run()
	{
		if (scene.listRect != null)
		{
			scene.listRect.detachChildren();
		}

		scene.detachChildren();
		scene.detachSelf();
		GameResources.getInstance().unloadLevelListTextures();
	}
}
