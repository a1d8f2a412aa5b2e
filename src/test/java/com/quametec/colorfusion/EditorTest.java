/*
 * Drives the level editor through GameTest's helpers and checks both the board's piece lists and
 * the JSON files saved in the levels folder. Cells are hit by converting their centres from
 * boardRect's local space, palette pieces by their own centres, and menu items by their text. Each
 * test starts either from newLevel or from a seeded level opened in edit mode.
 */
package com.quametec.colorfusion;

import static org.junit.Assert.*;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quametec.colorfusion.pieces.Piece;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.andengine.entity.shape.Shape;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's level name dialog, palette, taps, long presses and saves. The board times presses
 * with System.currentTimeMillis; instrumenting the game puts that on the looper's clock.
 */
@Config(instrumentedPackages = "com.quametec.colorfusion")
public class EditorTest extends GameTest {
	static File dir() {
		return new File(Environment.getExternalStorageDirectory(), "colorfusion/levels");
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir(), name).toPath()));
	}

	GameScene board() {
		return (GameScene) scene();
	}

	/** The scene centre of a board cell. */
	float[] cell(int row, int column) {
		// Cells are 72 units square, with row along x and column along y, so row 3, column 2 has
		// its centre at local (252, 180).
		return board().boardRect.convertLocalToSceneCoordinates(row * 72 + 36, column * 72 + 36);
	}

	void newLevel() {
		toIntro();
		tap(text("Your levels"));
		idle(1);
		tap(762, 37); // new
		idle(1);
	}

	/** Drags a palette piece onto a board cell. */
	void place(int slot, int row, int column) {
		float[] from = ((Piece) board().trayTiles.get(slot)).convertLocalToSceneCoordinates(36, 36), to = cell(row, column);
		drag(from[0], from[1], to[0], to[1]);
	}

	void menu(String item) {
		// MENU is sent only when no child scene is showing; when one is already open, the item is
		// tapped directly.
		if (!scene().hasChildScene())
			key(KeyEvent.KEYCODE_MENU);
		tap(text(item));
	}

	@Test
	public void newLevelIsBuiltSavedUnderItsNameAndListed() throws Exception {
		newLevel();
		assertEquals(0, board().boardTiles.size());
		// A new level starts with an empty board and 23 palette pieces, and placing one leaves the
		// palette count unchanged.
		assertEquals(23, board().trayTiles.size());

		place(2, 3, 2);
		assertEquals(23, board().trayTiles.size());
		assertEquals(1, board().boardTiles.size());
		Piece placed = (Piece) board().boardTiles.get(0);
		assertEquals(2, placed.type);
		assertEquals(3, placed.row);
		assertEquals(2, placed.column);

		menu("Save");
		answer("First");
		// The first save asks for a name, and the file name is generated, so it is read back from
		// savedFileName and matched in levels.txt.
		assertEquals("Level saved", ShadowToast.getTextOfLatestToast());
		String file = board().savedFileName;
		JSONObject level = new JSONObject(read(file));
		assertEquals(2, level.getJSONArray("blocks").getJSONObject(0).getInt("type"));
		JSONArray list = new JSONObject(read("levels.txt")).getJSONArray("levels");
		assertEquals(1, list.length());
		assertEquals(file, list.getJSONObject(0).getString("file"));
		assertEquals("First", list.getJSONObject(0).getString("name"));

		key(KeyEvent.KEYCODE_BACK);
		tap(text("Yes"));
		idle(1);
		Calendar created = Calendar.getInstance();
		// created is stored in seconds, hence the factor of 1000; the list shows it as
		// day.month.year, with Calendar's zero-based month raised by one.
		created.setTimeInMillis(list.getJSONObject(0).getLong("created") * 1000);
		assertTrue(texts().contains("First"));
		assertTrue(texts().contains(created.get(Calendar.DATE) + "." + (created.get(Calendar.MONTH) + 1) + "." + created.get(Calendar.YEAR)));
	}

	@Test
	public void aLevelFileThatCannotBeWrittenIsReportedAndNotListed() throws Exception {
		newLevel();
		// Storage that can't take the file: a plain file stands where the levels folder goes.
		dir().getParentFile().mkdirs();
		dir().createNewFile();
		menu("Save");
		answer("First");
		// The failed write comes back as a toast giving the reason, and the save leaves no child
		// scene open.
		assertEquals("Saving failed: Could not write the level file", ShadowToast.getTextOfLatestToast());
		assertFalse(scene().hasChildScene());
	}

	@Test
	public void editShowsSavedPiecesTapAdvancesLongPressMakesInventorySaveAsNewAddsAFile() throws Exception {
		dir().mkdirs();
		// Seeds one level with two board blocks and one inventory piece at row 2, column 3, plus a
		// list entry naming it Mine.
		Files.write(new File(dir(), "a.lvl").toPath(), ("{\"blocks\":[{\"type\":2,\"colorIndex\":1,\"rotation\":0,\"row\":1,\"column\":1},"
				+ "{\"type\":3,\"colorIndex\":1,\"rotation\":0,\"row\":4,\"column\":1}],"
				+ "\"inventory\":[{\"type\":1,\"colorIndex\":0,\"rotation\":90,\"row\":2,\"column\":3}]}").getBytes());
		Files.write(new File(dir(), "levels.txt").toPath(),
				"{\"levels\":[{\"file\":\"a.lvl\",\"name\":\"Mine\",\"created\":1700000000}]}".getBytes());
		toIntro();
		tap(text("Your levels"));
		idle(1);
		// Edit mode is chosen first, so tapping the row's background opens the level as editable.
		tap(687, 37); // edit
		tap((Shape) text("Mine").getParent());
		idle(1);
		assertTrue(board().isEditable);
		assertEquals(3, board().boardTiles.size());
		Piece emitter = board().pieceAt(1, 1), target = board().pieceAt(4, 1), mirror = board().pieceAt(2, 3);
		assertEquals(2, emitter.type);
		assertEquals(3, target.type);
		// Inventory pieces are shown on the board too, marked active; board blocks are not.
		assertTrue(mirror.active);
		assertFalse(target.active);

		float[] at = cell(1, 1);
		tap(at[0], at[1]);
		// A tap on a placed piece moves its colorIndex from 1 to 2.
		assertEquals(2, emitter.colorIndex);
		at = cell(4, 1);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		// Held for 0.6 s with a 2-unit move, the press counts as a long press: the block becomes
		// active, and so part of the inventory, while it stays on its cell.
		idle(0.6f);
		touch(MotionEvent.ACTION_MOVE, at[0] + 2, at[1]);
		touch(MotionEvent.ACTION_UP, at[0] + 2, at[1]);
		assertTrue(target.active);
		assertSame(target, board().pieceAt(4, 1));

		menu("Save as new");
		// Cancelling Save as new writes nothing. The plain Save that follows shows no dialog
		// because the level already has its file, and it rewrites a.lvl in place.
		answer(null);
		menu("Save");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		JSONObject level = new JSONObject(read("a.lvl"));
		assertEquals(2, level.getJSONArray("blocks").getJSONObject(0).getInt("colorIndex"));
		assertEquals(1, level.getJSONArray("blocks").length());
		assertEquals(2, level.getJSONArray("inventory").length());
		assertEquals(3, level.getJSONArray("inventory").getJSONObject(0).getInt("type"));
		assertEquals(1, new JSONObject(read("levels.txt")).getJSONArray("levels").length());

		menu("Save as new");
		answer("Copy");
		JSONArray list = new JSONObject(read("levels.txt")).getJSONArray("levels");
		assertEquals(2, list.length());
		assertEquals("Mine", list.getJSONObject(0).getString("name"));
		// Save as new appends an entry and keeps the original's name and created time; the copy
		// gets another file name but identical content.
		assertEquals(1700000000, list.getJSONObject(0).getLong("created"));
		assertEquals("Copy", list.getJSONObject(1).getString("name"));
		String copy = list.getJSONObject(1).getString("file");
		assertNotEquals("a.lvl", copy);
		assertEquals(read("a.lvl"), read(copy));
	}

	@Test
	public void dropsOnATakenCellAreRefusedAndPiecesDraggedOffTheBoardLeaveIt() {
		newLevel();
		place(2, 0, 0);
		place(3, 1, 0);
		Piece first = board().pieceAt(0, 0), second = board().pieceAt(1, 0);
		place(4, 1, 0);
		assertEquals(2, board().boardTiles.size());
		assertEquals(23, board().trayTiles.size());

		float[] from = cell(1, 0), to = cell(0, 0);
		// Dragging a board piece onto an occupied cell leaves both pieces where they were.
		drag(from[0], from[1], to[0], to[1]);
		assertSame(first, board().pieceAt(0, 0));
		assertSame(second, board().pieceAt(1, 0));

		// A drop at (750, 300), off the board, removes the piece without adding anything to the
		// palette.
		drag(from[0], from[1], 750, 300);
		assertEquals(1, board().boardTiles.size());
		assertNull(board().pieceAt(1, 0));
		assertEquals(23, board().trayTiles.size());
	}
}
