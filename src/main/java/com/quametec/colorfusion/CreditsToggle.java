/*
 * A toggle on the intro screen that swaps in a fresh credits scene through the intro's scene
 * manager.
 */
package com.quametec.colorfusion;

import com.quametec.ui.SpriteToggle;

import org.andengine.entity.sprite.Sprite;

class CreditsToggle extends SpriteToggle {

	/**
	 * Used only to reach its scene manager.
	 */
	final IntroScene	scene;

	CreditsToggle(final IntroScene introScene, float pX, float pY,
			Sprite activeSprite, Sprite inactiveSprite) {
		super(pX, pY, activeSprite, inactiveSprite);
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
