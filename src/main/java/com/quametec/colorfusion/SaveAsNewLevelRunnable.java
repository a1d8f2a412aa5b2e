package com.quametec.colorfusion;

/**
 * The rest of saveAsNewLevel, on the update thread: saves the edited level under its new name as a
 * new file.
 */
class SaveAsNewLevelRunnable implements Runnable {
	final GameScene owner;

	SaveAsNewLevelRunnable(GameScene pOwner) {
		owner = pOwner;
	}

	@Override
	public void run() {
		owner.saveLevel(false, false);
	}
}
