/*
 * Plays official level 1 to test the pause menu, the quit prompt, restart, BACK, the pause
 * screen's sound and music toggles, and a piece held when the pause comes. Each test starts with
 * toLevel1. placeTrayPiece drops the level's only tray piece on row 3, column 3, and prompting
 * detects the quit prompt by its question text.
 */
package com.quametec.colorfusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quametec.colorfusion.pieces.Piece;
import com.quametec.ui.MusicPlayer;

import org.andengine.audio.music.Music;
import org.andengine.entity.shape.Shape;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PauseMenuTest extends GameTest {
	private GameScene board;

	/** Intro, "Play Game", level 1 on the official grid, through the fade to the board. */
	private void toLevel1() {
		toIntro();
		tap(text("Play Game"));
		idle(1);
		tap((Shape) LevelSelectScene.levelButtons.get(0));
		idle(1.5f);
		board = GameScene.getInstance();
		assertSame(board, scene());
		assertFalse(board.hasChildScene());
	}

	/** Drags the first tray piece to row 3, column 3, where level 1's piece goes. */
	private void placeTrayPiece() {
		float[] from = ((Piece) board.trayTiles.get(0)).convertLocalToSceneCoordinates(36, 36);
		// Row 3, column 3 has its centre at local (252, 252) on the 72-unit grid.
		float[] to = board.boardRect.convertLocalToSceneCoordinates(3 * 72 + 36, 3 * 72 + 36);
		drag(from[0], from[1], to[0], to[1]);
		assertNotNull(board.pieceAt(3, 3));
	}

	private Music gameMusic() {
		return MusicPlayer.getInstance().currentMusic;
	}

	private boolean prompting() {
		return texts().contains("Do you want to quit?");
	}

	@Test
	public void pauseMenuOpensOnMenuKeyAndActivityPauseResumePlaysMusic() {
		toLevel1();
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(top() instanceof PauseMenuScene);
		tap(text("Resume"));
		assertFalse(board.hasChildScene());

		controller.pause();
		// An activity pause opens the pause menu by itself and stops the game music; Resume after
		// the activity resumes starts the music again.
		assertTrue(top() instanceof PauseMenuScene);
		assertFalse(gameMusic().isPlaying());
		controller.resume();
		tap(text("Resume"));
		assertFalse(board.hasChildScene());
		assertTrue(gameMusic().isPlaying());
	}

	@Test
	public void quitAsksNoClosesYesReturnsToGrid() {
		toLevel1();
		key(KeyEvent.KEYCODE_MENU);
		tap(text("Quit"));
		// No closes the prompt and returns to the board; Yes goes back to the grid after the fade.
		assertTrue(prompting());
		tap(text("No"));
		assertFalse(board.hasChildScene());

		key(KeyEvent.KEYCODE_MENU);
		tap(text("Quit"));
		tap(text("Yes"));
		idle(1);
		assertTrue(scene() instanceof LevelSelectScene);
	}

	@Test
	public void restartPutsTheInventoryBackInTheTray() {
		toLevel1();
		placeTrayPiece();
		// Level 1's tray holds one piece; Restart puts it back and clears the cell.
		assertEquals(0, board.trayTiles.size());
		key(KeyEvent.KEYCODE_MENU);
		tap(text("Restart"));
		idle(1.5f);
		assertSame(board, scene());
		assertFalse(board.hasChildScene());
		assertEquals(1, board.trayTiles.size());
		assertNull(board.pieceAt(3, 3));
	}

	@Test
	public void backEndsAnAttemptElsePromptsAndDoesNothingOnTheWinMenu() {
		toLevel1();
		tap(board.arrowSprite);
		// The arrow starts an attempt and locks the tiles, and BACK then only ends the attempt.
		assertTrue(board.tilesLocked);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(board.tilesLocked);
		assertFalse(board.hasChildScene());

		key(KeyEvent.KEYCODE_BACK);
		// With no attempt running, BACK asks to quit, and a second BACK closes the prompt.
		assertTrue(prompting());
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(board.hasChildScene());

		placeTrayPiece();
		tap(board.arrowSprite);
		idle(5);
		assertTrue(texts().contains("You Made It!"));
		// Once the level is won, BACK neither leaves the win screen nor asks to quit.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(texts().contains("You Made It!"));
		assertFalse(prompting());
	}

	@Test
	public void pauseTogglesSetPreferencesAndSilenceTargets() {
		toLevel1();
		placeTrayPiece();
		key(KeyEvent.KEYCODE_MENU);
		tap((Shape) board.soundToggle.getChild(0));
		assertFalse(GameResources.getInstance().isSoundEnabled());
		tap((Shape) board.musicToggle.getChild(0));
		assertFalse(MusicPlayer.getInstance().isMusicEnabled());
		// Music turned off in the pause menu stays off after Resume.
		assertFalse(gameMusic().isPlaying());
		tap(text("Resume"));
		assertFalse(gameMusic().isPlaying());

		ShadowLog.clear();
		tap(board.arrowSprite);
		idle(3);
		assertTrue(board.targetsHit > 0);
		// With sound off, targets are still hit, but no log line under the RETRO tag reports an
		// sfx_target sound being played.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RETRO"))
			assertFalse(item.msg, item.msg.matches("Sound play .*sfx_target.*"));
	}

	@Test
	public void onlyAPieceHeldWhenThePauseComesIsRefused() {
		toLevel1();
		float[] from = ((Piece) board.trayTiles.get(0)).convertLocalToSceneCoordinates(36, 36);
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		// MENU while a tray piece is held mid-drag refuses the drop, so the piece stays in the
		// tray.
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(1, board.trayTiles.size());
		tap(text("Resume"));

		controller.pause();
		controller.resume();
		tap(text("Resume"));
		key(KeyEvent.KEYCODE_MENU);
		tap(text("Resume"));
		// After the pause menu is opened and closed again, the piece can be placed normally.
		placeTrayPiece();
	}

	@Test
	public void aPauseToggleChangesOnlyWhenItIsTapped() {
		toLevel1();
		key(KeyEvent.KEYCODE_MENU);
		tap((Shape) board.soundToggle.getChild(0));
		tap(780, 460); // nothing there
		// Taps on empty space leave each toggle as the tap on it set it.
		assertFalse(GameResources.getInstance().isSoundEnabled());
		tap((Shape) board.musicToggle.getChild(0));
		tap(780, 460);
		assertFalse(MusicPlayer.getInstance().isMusicEnabled());

		// A press that ends off the toggle still completes.
		Shape music = (Shape) board.musicToggle.getChild(0);
		float[] at = music.convertLocalToSceneCoordinates(music.getWidth() / 2, music.getHeight() / 2);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, 780, 460);
		assertTrue(MusicPlayer.getInstance().isMusicEnabled());
	}
}
