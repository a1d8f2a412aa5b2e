/*
 * Intro-screen sound switch that writes each new state to the stored sound preference, which later
 * click sounds check before playing.
 */
package com.quametec.colorfusion;

import com.quametec.ui.SpriteToggle;

import org.andengine.entity.sprite.Sprite;

class IntroSoundToggle extends SpriteToggle {
	final IntroScene scene;

	IntroSoundToggle(final IntroScene introScene, float x, float y,
			Sprite activeSprite, Sprite inactiveSprite) {
		super(x, y, activeSprite, inactiveSprite);
		scene = introScene;
	}

	public void onStateChanged(boolean newState) {
		GameResources.getInstance().setSoundEnabled(newState);
	}
}
