package com.quametec.colorfusion;

/**
 * The rest of startLevel, on the update thread: saves the edited level under its new name as a new
 * file.
 */
class ResetFlagRunnable implements Runnable {
	final GameScene owner;

	ResetFlagRunnable(GameScene pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		owner.saveLevel(false, false);
	}
}
