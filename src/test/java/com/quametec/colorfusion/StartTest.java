/*
 * Checks that the app starts on SplashScene and that toIntro() reaches IntroScene, showing exactly
 * its three button texts in this order with the menu music playing.
 */
package com.quametec.colorfusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quametec.ui.MusicPlayer;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void splashThenIntroWithItsButtonsAndMusic() {
		assertTrue(scene() instanceof SplashScene);
		toIntro();
		assertTrue(scene() instanceof IntroScene);
		assertEquals(Arrays.asList("Play Game", "Your levels", "Community Levels"), texts());
		assertTrue(MusicPlayer.getInstance().menuMusic.isPlaying());
	}
}
