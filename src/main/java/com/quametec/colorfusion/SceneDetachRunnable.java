package com.quametec.colorfusion;

class SceneDetachRunnable implements Runnable {
	final IntroScene scene;

	SceneDetachRunnable(final IntroScene introScene) {
		this.scene = introScene;
	}

	/**
	 * Runs on the update thread, so the scene is detached between frames.
	 */
	public void run() {
		scene.detachChildren();
		scene.detachSelf();
	}
}
