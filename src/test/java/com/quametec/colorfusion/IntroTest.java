/*
 * Plays the intro menu: the sound and music toggles flip their settings, the credits show and then
 * return on their own, and BACK ends the activity.
 */
package com.quametec.colorfusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.quametec.ui.MusicPlayer;
import com.quametec.ui.SpriteToggle;

import java.util.Arrays;

import org.andengine.entity.shape.Shape;
import org.junit.Test;

public class IntroTest extends GameTest {
	/** Taps the sprite a toggle of this type shows on the scene. */
	private void tapToggle(Class<? extends SpriteToggle> type) {
		// Only the scene's direct children are searched, and the toggle's first child is taken as
		// the sprite to tap.
		for (int i = 0; i < scene().getChildCount(); i++)
			if (type.isInstance(scene().getChild(i))) {
				tap((Shape) scene().getChild(i).getChild(0));
				return;
			}
		throw new AssertionError("no " + type.getSimpleName() + " on " + scene());
	}

	@Test
	public void togglesFlipPreferencesCreditsReturnAndBackFinishes() {
		toIntro();
		GameResources resources = GameResources.getInstance();
		MusicPlayer music = MusicPlayer.getInstance();

		tapToggle(IntroSoundToggle.class);
		assertFalse(resources.isSoundEnabled());
		tapToggle(IntroSoundToggle.class);
		assertTrue(resources.isSoundEnabled());

		tapToggle(IntroMusicToggle.class);
		assertFalse(music.isMusicEnabled());
		// Turning music off also stops the menu music, and turning it back on restarts it.
		assertFalse(music.menuMusic.isPlaying());
		tapToggle(IntroMusicToggle.class);
		assertTrue(music.isMusicEnabled());
		assertTrue(music.menuMusic.isPlaying());

		tapToggle(CreditsToggle.class);
		idle(1);
		assertTrue(scene() instanceof CreditsScene);
		assertEquals(Arrays.asList(main.getString(R.string.app_name), "Version 1.0"), texts());
		// The credits end within five seconds, and the intro returns with its three menu entries.
		idle(5);
		assertTrue(scene() instanceof IntroScene);
		assertEquals(Arrays.asList("Play Game", "Your levels", "Community Levels"), texts());

		key(KeyEvent.KEYCODE_BACK);
		// BACK on the intro finishes the activity.
		assertTrue(main.isFinishing());
	}
}
