/*
 * Checks the "Your levels" screen, which reads the levels.txt manifest in colorfusion/levels on
 * external storage. seed() writes a manifest listing L1 to Ln without writing their level files,
 * and listed() reads it back as raw text. The tests tap fixed screen points for the delete, alias
 * and page buttons, then check both the manifest and the visible texts. find() walks the entity
 * tree to reach a button and read its enabled flag.
 */
package com.quametec.colorfusion.levels;

import static org.junit.Assert.*;

import android.os.Environment;

import com.quametec.colorfusion.GameTest;
import com.quametec.ui.HighlightButton;
import com.quametec.utils.Preferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.Shape;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class YourLevelsTest extends GameTest {
	static File manifest() {
		return new File(Environment.getExternalStorageDirectory(), "colorfusion/levels/levels.txt");
	}

	/** Lists levels named L1, L2, ... in levels.txt, as LevelFileTask writes it. */
	static void seed(int count) throws Exception {
		JSONArray levels = new JSONArray();
		for (int i = 1; i <= count; i++)
			levels.put(new JSONObject().put("file", "f" + i + ".lvl").put("name", "L" + i).put("created", 1700000000));
		// Creates colorfusion/levels first so the write has a folder.
		manifest().getParentFile().mkdirs();
		Files.write(manifest().toPath(), new JSONObject().put("levels", levels).toString().getBytes());
	}

	static String listed() throws Exception {
		// The tests check names by substring against this raw manifest text.
		return new String(Files.readAllBytes(manifest().toPath()));
	}

	void open() {
		toIntro();
		tap(text("Your levels"));
		idle(1);
	}

	/** Whether a button takes taps; the list greys the icon of a button it turns off. */
	boolean enabled(Class<? extends HighlightButton> type) {
		return ((HighlightButton) find(scene(), type)).enabled;
	}

	/**
	 * Searches depth-first, checking the entity before its children, and returns the first match
	 * or null if none matches.
	 */
	static IEntity find(IEntity entity, Class<?> type) {
		if (type.isInstance(entity))
			return entity;
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity found = find(entity.getChild(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void deleteAsksThenYesRemovesTheLevelAndNoKeepsIt() throws Exception {
		seed(2);
		open();
		// In delete mode, tapping a row asks for confirmation instead of opening the level.
		tap(537, 37); // delete
		tap((Shape) text("L1").getParent());
		assertTrue(texts().contains("Delete this level?"));
		tap(text("No"));
		assertTrue(listed().contains("L1"));
		assertTrue(texts().contains("L1"));

		tap(537, 37);
		tap((Shape) text("L1").getParent());
		tap(text("Yes"));
		// After "Yes", the entry is gone from both the manifest and the list, and the other level
		// stays.
		idle(0.5f);
		assertFalse(listed().contains("L1"));
		assertTrue(listed().contains("L2"));
		assertFalse(texts().contains("L1"));
		assertTrue(texts().contains("L2"));
	}

	@Test
	public void removingTheLastLevelWithoutAManifestLeavesAnEmptyListAndItsHint() throws Exception {
		seed(1);
		open();
		assertFalse(texts().contains(HINT));
		// Deletes the manifest after the list has loaded; removing the last level must still write
		// a manifest, with an empty levels array.
		manifest().delete();
		tap(537, 37); // delete
		tap((Shape) text("L1").getParent());
		tap(text("Yes"));
		idle(0.5f);
		assertEquals(0, new JSONObject(listed()).getJSONArray("levels").length());
		assertTrue(texts().contains(HINT));
	}

	/**
	 * The text shown when the list has no levels.
	 */
	static final String HINT = "No Levels?\nWhy don't open the menu and create one?";

	@Test
	public void aliasDialogStoresAndShowsTheAliasAndCancelKeepsIt() {
		open();
		// With no alias stored, "Anonymous" is shown.
		assertTrue(texts().contains("your alias:\nAnonymous"));
		tap(362, 37);
		answer("Zed");
		// The alias is stored under "gamealias"; "-1" only marks a missing value.
		assertEquals("Zed", Preferences.getString("gamealias", "-1"));
		assertTrue(texts().contains("your alias:\nZed"));

		tap(362, 37);
		// Cancelling leaves both the stored and the shown alias unchanged.
		answer(null);
		assertTrue(texts().contains("your alias:\nZed"));

		tap(362, 37);
		answer("ABCDEFGHIJKLMNOPQRST");
		assertEquals("ABCDEFGHIJKLMNOPQRST", Preferences.getString("gamealias", "-1"));
		// All 20 characters are stored, but only the first 14 are shown.
		assertTrue(texts().contains("your alias:\nABCDEFGHIJKLMN"));
	}

	@Test
	public void sevenLevelsMakeTwoPagesAndTheEndsAreGreyed() throws Exception {
		seed(7);
		open();
		// Six levels to a page, so 7 levels give 2 pages and L7 opens on page two.
		assertTrue(texts().containsAll(Arrays.asList("L1", "L6", "1/2")));
		assertFalse(texts().contains("L7"));
		assertFalse(enabled(PreviousPageButton.class));
		assertTrue(enabled(NextPageButton.class));

		// Tapping the greyed previous button on the first page leaves the page unchanged.
		tap(37, 37); // previous, on the first page
		idle(0.5f);
		assertTrue(texts().contains("1/2"));

		tap(187, 37); // next
		idle(0.5f);
		assertTrue(texts().containsAll(Arrays.asList("L7", "2/2")));
		assertFalse(texts().contains("L1"));
		assertTrue(enabled(PreviousPageButton.class));
		assertFalse(enabled(NextPageButton.class));

		// Tapping next on the last page also leaves the page unchanged.
		tap(187, 37);
		idle(0.5f);
		assertTrue(texts().contains("2/2"));

		tap(37, 37);
		idle(0.5f);
		assertTrue(texts().containsAll(Arrays.asList("L1", "1/2")));
		assertFalse(texts().contains("L7"));
	}
}
