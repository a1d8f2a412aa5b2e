package com.quametec.colorfusion;

import com.quametec.ui.SpriteToggle;

import org.andengine.entity.sprite.Sprite;

class PlayToggle extends SpriteToggle {

	final IntroScene	scene;

	PlayToggle(final IntroScene introScene, float pX, float pY,
			Sprite sprite1, Sprite sprite2) {
		super(pX, pY, sprite1, sprite2);
		scene = introScene;
	}

	/**
	 * Ignores newState: every toggle opens a new CreditsScene.
	 */
	@Override
	public void onStateChanged(boolean newState) {
		scene.getManager().replaceScene(
				new com.quametec.colorfusion.CreditsScene(scene.getManager()));
	}
}
