/*
 * Clears a scene's children, then removes the scene itself from its parent.
 */
package com.quametec.colorfusion;

class SceneDetachRunnable implements Runnable {
	final com.quametec.utils.GameScene scene;

	SceneDetachRunnable(final com.quametec.utils.GameScene pScene) {
		this.scene = pScene;
	}

	public void run() {
		scene.detachChildren();
		scene.detachSelf();
	}
}
