/*
 * Drives official levels end to end through taps and drags. open() resets the level-select source
 * and page, goes from the intro to the grid, swipes to the level's page, taps its button and keeps
 * the resulting GameScene in board. place() and solve() move tray pieces onto board cells, and
 * launch() presses the arrow and waits for the balls to finish. The tests then check the win text,
 * the completion flags in Preferences and where "Next level" leads.
 */
package com.quametec.colorfusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.quametec.colorfusion.levels.CommunityLevelsTest;
import com.quametec.colorfusion.pieces.PieceState;
import com.quametec.utils.Preferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PlayTest extends GameTest {
	private GameScene board;

	/** Opens the official grid from the intro, turns to the level's page and starts it. */
	private void open(int level) {
		// These statics outlive a test, so both are reset; otherwise the grid could open on
		// another source or a later page.
		LevelSelectScene.source = LevelSource.official;
		LevelSelectScene.pageIndex = 0;
		toIntro();
		tap(text("Play Game"));
		idle(1);
		// Fifteen buttons to a page, and each right-to-left drag turns one page: level 16 gives
		// (16-1)/15 = 1 swipe, level 15 gives 0.
		for (int page = 0; page < (level - 1) / 15; page++)
			drag(600, 240, 200, 240);
		idle(1);
		// levelButtons counts from zero across all pages, so level n is entry n-1.
		tap((LevelButton) LevelSelectScene.levelButtons.get(level - 1));
		idle(1);
		board = (GameScene) scene();
	}

	/** Drags the piece on top of the tray to the cell (row is the x cell, column the y cell). */
	private void place(int row, int column) {
		float[] from = board.trayRect.convertLocalToSceneCoordinates(50, 36);
		// Cells are 72 units square, so index*72+36 is a cell's centre: cell 3 maps to 252.
		float[] to = board.boardRect.convertLocalToSceneCoordinates(row * 72 + 36, column * 72 + 36);
		drag(from[0], from[1], to[0], to[1]);
	}

	/** Places every inventory piece on the cell the level file gives it, presses the arrow and waits. */
	private void solve() {
		// Each inventory PieceState in the level text carries the cell it belongs on, so placing
		// them in order solves the level.
		for (PieceState piece : new LevelData(board.levelCode).inventory)
			place(piece.row, piece.column);
		launch();
	}

	private void launch() {
		tap(board.arrowSprite);
		// Six seconds gives the balls time to finish before a test checks the result.
		idle(6);
	}

	@Test
	public void levelOneIsWonWithItsPieceOnRowThreeColumnThreeAndNextLevelOpensLevelTwo() {
		open(1);
		assertEquals(1, board.trayTiles.size());
		place(3, 3);
		launch();
		assertEquals(1, board.targetsHit);
		assertTrue(texts().contains("You Made It!"));
		// Completion is stored under the zero-based level index, so level one is "local_0".
		assertTrue(Preferences.getBoolean("local_0", false));

		tap(text("Next level"));
		idle(1.5f);
		// levelIndex is zero-based, so 1 means level two, whose tray holds as many pieces as its
		// inventory lists.
		assertEquals(1, board.levelIndex);
		assertFalse(board.hasChildScene());
		assertEquals(new LevelData(LevelSelectScene.readLevelText(1)).inventory.size(), board.trayTiles.size());
	}

	@Test
	public void aWrongPlacementEndsTheAttemptAndTheRightOneThenWins() {
		open(1);
		place(2, 3);
		launch();
		// A failed attempt leaves the tiles unlocked, so the placed piece can still be dragged.
		assertFalse(board.tilesLocked);
		assertFalse(texts().contains("You Made It!"));

		// Drags the piece already on the board from cell (2, 3) to the winning cell (3, 3), not
		// from the tray.
		float[] from = board.boardRect.convertLocalToSceneCoordinates(2 * 72 + 36, 3 * 72 + 36);
		float[] to = board.boardRect.convertLocalToSceneCoordinates(3 * 72 + 36, 3 * 72 + 36);
		drag(from[0], from[1], to[0], to[1]);
		launch();
		assertTrue(texts().contains("You Made It!"));
	}

	@Test
	public void nextLevelAfterTheLastLevelShowsTheCredits() {
		int last = LevelSceneProvider.levelResourceIds.length;
		// Marks levels 0 to last-2 done before the last level is opened.
		for (int i = 0; i < last - 1; i++)
			Preferences.putBoolean("local_" + i, true);
		open(last);
		assertEquals(last - 1, board.levelIndex);
		solve();
		assertTrue(texts().contains("You Made It!"));
		tap(text("Next level"));
		idle(1);
		assertTrue(scene() instanceof CreditsScene);
	}

	@Test
	public void aCustomLevelFromTheGridIsStoredAsDoneUnderItsFileName() throws Exception {
		// LEVEL is won by the arrow alone, so the test launches without placing anything.
		File dir = new File(Environment.getExternalStorageDirectory(), "colorfusion/levels");
		dir.mkdirs();
		Files.write(new File(dir, "won.lvl").toPath(), CommunityLevelsTest.LEVEL.getBytes());
		LevelSelectScene.source = LevelSource.official;
		toIntro();
		tap(text("Play Game"));
		idle(1);
		// After this tap, the first grid button is expected to open won.lvl.
		tap(text("Official Levels"));
		idle(1);
		tap((LevelButton) LevelSelectScene.levelButtons.get(0));
		idle(1);
		board = (GameScene) scene();
		launch();
		assertTrue(texts().contains("You Made It!"));
		// A custom level is recorded as "custom_" plus its file name, and the official level one
		// stays undone.
		assertTrue(Preferences.getBoolean("custom_won.lvl", false));
		assertFalse(Preferences.getBoolean("local_0", false));
	}
}
