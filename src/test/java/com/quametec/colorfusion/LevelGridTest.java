/*
 * Checks the level grid reached from the intro: pages of fifteen buttons, locked levels, swiping,
 * switching between official levels and custom level files, and keeping its list and music across
 * an activity pause. The static levelButtons list is read directly, and button(n) gives level n.
 */
package com.quametec.colorfusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.quametec.ui.MusicPlayer;
import com.quametec.utils.Preferences;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;

public class LevelGridTest extends GameTest {
	/** Opens the official grid from the intro's "Play Game". */
	private LevelSelectScene openGrid() {
		// Source and page are static, and startGame clears only instance fields, so they are set
		// here before the grid opens.
		LevelSelectScene.source = LevelSource.official;
		LevelSelectScene.pageIndex = 0;
		toIntro();
		tap(text("Play Game"));
		idle(1);
		return (LevelSelectScene) scene();
	}

	private LevelButton button(int number) {
		// Level numbers are 1-based; the list is 0-based.
		return (LevelButton) LevelSelectScene.levelButtons.get(number - 1);
	}

	@Test
	public void gridShowsPagesOfFifteenUnlocksAfterCompletionAndSwipes() {
		// With this preference set, labels up to 06 show and 07 does not.
		Preferences.putBoolean("local_0", true);
		openGrid();
		assertEquals(65, LevelSelectScene.levelButtons.size());
		assertTrue(texts().contains("Official Levels"));
		assertTrue(texts().containsAll(Arrays.asList("01", "02", "06")));
		assertFalse(texts().contains("07"));
		// Three rows of five to a page: level 15 ends the first page, level 16 starts the next screen.
		assertEquals(button(1).getY() + 224, button(15).getY(), 0);
		assertTrue(button(15).getX() < 800);
		// Pages sit 800 units apart, one screen width.
		assertEquals(button(1).getX() + 800, button(16).getX(), 0);

		// A locked level ignores taps.
		tap(button(7));
		idle(1);
		assertSame(LevelSelectScene.class, scene().getClass());

		// A swipe to the left brings the second page where the first was.
		float firstX = button(1).convertLocalToSceneCoordinates(0, 0)[0];
		drag(600, 240, 200, 240);
		idle(1);
		assertEquals(firstX, button(16).convertLocalToSceneCoordinates(0, 0)[0], 1);
	}

	@Test
	public void titleSwitchesBetweenOfficialLevelsAndTheCustomLevelFiles() throws Exception {
		openGrid();
		// A new player has no levels folder yet.
		tap(text("Official Levels"));
		idle(1);
		// The title names the current source, so tapping it switches sources; the custom list is
		// empty until files exist.
		assertTrue(texts().contains("Custom Levels"));
		assertEquals(0, LevelSelectScene.levelButtons.size());

		File dir = new File(Environment.getExternalStorageDirectory(), "colorfusion/levels");
		for (String name : new String[] {"a.lvl", "b.lvl", "levels.txt"})
			new FileWriter(new File(dir, name)).append("{\"blocks\":[],\"inventory\":[]}").close();
		tap(text("Custom Levels"));
		idle(1);
		assertEquals(65, LevelSelectScene.levelButtons.size());
		tap(text("Official Levels"));
		idle(1);
		// levels.txt is written alongside the .lvl files but, as the count of 2 shows, is not
		// listed as a level.
		assertEquals(2, LevelSelectScene.levelButtons.size());
		assertTrue(texts().containsAll(Arrays.asList("Custom Levels", "01", "02")));
	}

	@Test
	public void aLongCustomListReachesItsExtraSlotAndOpensLevelsPastTheOfficialCount() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "colorfusion/levels");
		dir.mkdirs();
		for (int i = 100; i < 175; i++)
			new FileWriter(new File(dir, i + ".lvl")).append("{\"blocks\":[],\"inventory\":[]}").close();
		openGrid();
		// Set after the grid opens and before the switch, so the custom list built by the tap
		// includes the extra slot.
		LevelSelectScene.addCustomSlot = true;
		tap(text("Official Levels"));
		idle(1);
		// 75 levels fill five pages; the extra slot starts a sixth.
		assertEquals(76, LevelSelectScene.levelButtons.size());
		for (int page = 0; page < 5; page++) {
			// Five left swipes go from page one to page six, where button 76 is on screen.
			drag(600, 240, 200, 240);
			idle(1);
		}
		float slotX = button(76).convertLocalToSceneCoordinates(0, 0)[0];
		assertTrue(slotX > 0 && slotX < 800);

		drag(200, 240, 600, 240);
		idle(1);
		// One swipe back is page five; its button 66, the 66th of files 100 to 174, opens 165.lvl,
		// past the official 65.
		tap(button(66));
		idle(1);
		assertSame(GameScene.class, scene().getClass());
		assertEquals("165.lvl", ((GameScene) scene()).savedFileName);
	}

	@Test
	public void theCustomListComesBackAfterAnActivityPauseAndResume() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "colorfusion/levels");
		dir.mkdirs();
		new FileWriter(new File(dir, "a.lvl")).append("{\"blocks\":[],\"inventory\":[]}").close();
		openGrid();
		tap(text("Official Levels"));
		idle(1);
		controller.pause();
		controller.resume();
		idle(1);
		// The custom list survives the pause and resume instead of reverting to the official one.
		assertTrue(texts().containsAll(Arrays.asList("Custom Levels", "01")));
	}

	@Test
	public void aResumedGridPlaysTheGameMusicOnlyWhenMusicIsOn() {
		openGrid();
		idle(4);
		MusicPlayer music = MusicPlayer.getInstance();
		controller.pause();
		controller.resume();
		assertFalse(music.menuMusic.isPlaying());
		// After a resume only the game music plays, and only while music is enabled.
		assertTrue(music.currentMusic.isPlaying());

		music.setMusicEnabled(false);
		controller.pause();
		controller.resume();
		assertFalse(music.menuMusic.isPlaying());
		assertFalse(music.currentMusic.isPlaying());
	}
}
