/*
 * Switch on the intro screen that turns music on or off through MusicPlayer.
 */
package com.quametec.colorfusion;

import android.util.Log;

import com.quametec.ui.MusicPlayer;
import com.quametec.ui.SpriteToggle;

import org.andengine.entity.sprite.Sprite;

class IntroMusicToggle extends SpriteToggle {
	final IntroScene scene;

	IntroMusicToggle(final IntroScene introScene, float x, float y,
			Sprite activeSprite, Sprite inactiveSprite) {
		super(x, y, activeSprite, inactiveSprite);
		scene = introScene;
	}

	/**
	 * The enabled flag is set before playing or pausing, so MusicPlayer sees the new setting when
	 * it acts.
	 */
	public void onStateChanged(boolean newState) {
		MusicPlayer.getInstance().setMusicEnabled(newState);

		if (newState) {
			MusicPlayer.getInstance().forcePlay(true, false);
			Log.d("RETRO", "play music!");
		} else {
			MusicPlayer.getInstance().pauseMusic(true, false);
		}
	}
}
