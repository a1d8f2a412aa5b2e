package com.quametec.colorfusion;

/**
 * The board's dispose: the scene is reused, so nothing is taken down.
 */
class NoOpRunnable implements Runnable {
	final GameScene owner;

	NoOpRunnable(GameScene pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
	}
}
