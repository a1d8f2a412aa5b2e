/*
 * Tears down a level select scene, unloading intro textures unless exitRequested marks a switch to
 * another scene that still uses them.
 */
package com.quametec.colorfusion;

class SceneDetachTask implements Runnable {
	final LevelSelectScene scene;

	SceneDetachTask(final LevelSelectScene levelSelectScene) {
		scene = levelSelectScene;
	}

	public void run() {
		scene.pageContainer.detachChildren();
		scene.pageStrip.detachChildren();
		if (!scene.exitRequested)
			GameResources.getInstance().unloadIntroTextures();
		scene.detachChildren();
		scene.detachSelf();
	}
}
