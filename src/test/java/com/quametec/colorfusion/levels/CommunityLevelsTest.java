/*
 * Exercises the community browser through the Parse client classes. share() stores GameLevel
 * records directly, and the UI tests go from the intro to the list, open a level, win it, rate it
 * through the win menu and then read the stored counters back. shareOwnLevel() writes a level file
 * and a levels.txt manifest so that "Your levels" lists one entry, then turns sharing on and taps
 * it. The final test calls RemoteLevel, ParseSaveCallback and LevelListLoader directly, with Heard
 * recording each LevelCallback call in order.
 */
package com.quametec.colorfusion.levels;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.EditText;

import com.parse.CloudException;
import com.parse.CloudRecord;
import com.parse.ParseQuery;
import com.quametec.colorfusion.GameScene;
import com.quametec.colorfusion.GameTest;
import com.quametec.colorfusion.Main;
import com.quametec.colorfusion.pieces.Piece;
import com.quametec.ui.RatingBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.shape.Shape;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community browser, playing and rating a shared level, sharing one's own; all through the Parse client. */
public class CommunityLevelsTest extends GameTest {
	/** A fixed emitter aimed at a target of its colour: the arrow wins it. */
	public static final String LEVEL = "{\"blocks\":[{\"type\":14,\"colorIndex\":1,\"rotation\":0,\"row\":0,\"column\":0},"
			+ "{\"type\":3,\"colorIndex\":1,\"rotation\":0,\"row\":2,\"column\":0}],\"inventory\":[]}";

	/** Stores a level as the game shares one: a GameLevel holding a GameLevelData. */
	static String share(String name, int plays, int rating) throws CloudException {
		// level.save() saves records held in fields before the level itself, so levelData is
		// stored first and the level points at a saved record.
		CloudRecord data = new CloudRecord("GameLevelData");
		data.put("data", LEVEL);
		CloudRecord level = new CloudRecord("GameLevel");
		level.put("name", name);
		level.put("playerName", "tester");
		level.put("rating", rating);
		// These starting counts are what the later tests measure against: after a three-star win,
		// wins goes from 3 to 4, votes from 2 to 3 and score from 10 to 16.
		level.put("score", 10);
		level.put("plays", plays);
		level.put("wins", 3);
		level.put("votes", 2);
		level.put("levelData", data);
		level.save();
		// The objectId comes from the service's reply, which save() applies to the record.
		return level.getObjectId();
	}

	/**
	 * Keeps texts() order, then prefix order; a text matching two prefixes is added twice.
	 */
	List<String> startingWith(String... prefixes) {
		List<String> found = new ArrayList<String>();
		for (String text : texts())
			for (String prefix : prefixes)
				if (text.startsWith(prefix))
					found.add(text);
		return found;
	}

	void toCommunity() {
		toIntro();
		tap(text("Community Levels"));
		idle(1);
	}

	/** Opens a listed level on the board. */
	GameScene play(String name) {
		// Names are Text entities on a tappable Shape, so the tap goes to the parent.
		tap((Shape) text(name).getParent());
		idle(1);
		return (GameScene) scene();
	}

	/** Wins the level on the board, gives it stars on the win menu and goes back to the list. */
	void winAndRate(GameScene game, int stars) {
		tap(game.arrowSprite);
		idle(4);
		assertTrue(texts().contains("You Made It!"));
		RatingBar bar = null;
		// If several children are RatingBars, the last one found is used.
		for (int i = 0; i < top().getChildCount(); i++)
			if (top().getChild(i) instanceof RatingBar)
				bar = (RatingBar) top().getChild(i);
		// The bar is split into five equal stars. The tap lands just inside the right end of the
		// chosen star: a bar 250 wide gives star = 50, so 3 stars taps at x = 145, y = 40.
		float star = bar.getRightEdge() / 5;
		float[] at = bar.convertLocalToSceneCoordinates((stars - 0.1f) * star, 0.8f * star);
		tap(at[0], at[1]);
		// Returns to the list; the tests then expect a LevelSelectScene.
		tap(text("Select level"));
		idle(1);
	}

	/** Lists one level of the player's own in "Your levels", turns sharing on and taps it; returns its name. */
	String shareOwnLevel() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "colorfusion/levels");
		dir.mkdirs();
		// The time stamp makes the name unique, so the shared record can be picked out among the
		// other records already stored in the service.
		String name = "Mine " + System.nanoTime();
		Files.write(new File(dir, "a.lvl").toPath(), LEVEL.getBytes());
		Files.write(new File(dir, "levels.txt").toPath(),
				("{\"levels\":[{\"file\":\"a.lvl\",\"name\":\"" + name + "\",\"created\":1700000000}]}").getBytes());
		toIntro();
		tap(text("Your levels"));
		idle(1);
		// With sharing on, tapping a row shares it instead of opening it; the tests then expect
		// the alias dialog.
		tap(612, 37); // share
		tap((Shape) text(name).getParent());
		return name;
	}

	@Test
	public void sharedLevelsListSixToAPageByPlays() throws Exception {
		// Plays of 1000000001 to 1000000007 put these seven above the other stored levels when
		// sorted by plays descending.
		for (int i = 1; i <= 7; i++)
			share("Ranked " + i, 1000000000 + i, 0);
		// The count covers every stored GameLevel, not only these seven, at six to a page: for
		// example, 13 records give ceil(13/6) = 3 pages.
		int pages = (int) Math.ceil(new ParseQuery("GameLevel").count() / 6f);
		toCommunity();
		assertEquals(6, startingWith("Plays:").size());
		tap(790, 30); // sort: plays ascending
		idle(1);
		tap(790, 30); // plays descending
		idle(1);
		assertTrue(texts().contains("by popularity"));
		assertEquals(List.of("Ranked 7", "Ranked 6", "Ranked 5", "Ranked 4", "Ranked 3", "Ranked 2"), startingWith("Ranked"));
		assertTrue(texts().contains("Plays:1000000007"));
		assertEquals(List.of("1/" + pages), startingWith("1/"));
		tap(187, 37); // next page
		idle(1);
		// The seventh ranked level falls to page two.
		assertEquals(List.of("Ranked 1"), startingWith("Ranked"));
		assertEquals(List.of("2/" + pages), startingWith("2/"));
	}

	@Test
	public void playedLevelCountsItsPlayAndWinAndRating() throws Exception {
		// Opening a level counts a play at once, so plays goes from 4 to 5 before the level is
		// won.
		String id = share("Play me", 4, 1000000);
		toCommunity();
		GameScene game = play("Play me");
		assertEquals(LEVEL, game.levelCode);
		// Both blocks of LEVEL reach the board; the first is the type-14 piece.
		assertEquals(2, game.boardTiles.size());
		assertEquals(14, ((Piece) game.boardTiles.get(0)).type);
		assertEquals(5, new ParseQuery("GameLevel").get(id).getInt("plays"));

		winAndRate(game, 3);
		CloudRecord level = new ParseQuery("GameLevel").get(id);
		// Winning leaves plays unchanged; only wins, votes and score move.
		assertEquals(5, level.getInt("plays"));
		assertEquals(4, level.getInt("wins"));
		assertEquals(3, level.getInt("votes"));
		assertEquals(16, level.getInt("score"));
		assertTrue(scene() instanceof LevelSelectScene);
		assertTrue(texts().contains("Plays:5"));
	}

	@Test
	public void ratingsSetTheOrderOfTheListSortedByRating() throws Exception {
		// Stored alike; only the votes below tell them apart.
		share("One star", 1, 1000001);
		share("Five stars", 1, 1000001);
		toCommunity();
		winAndRate(play("One star"), 1);
		winAndRate(play("Five stars"), 5);
		// After voting, the list is sorted by rating, and the five-star vote lifts "Five stars"
		// above "One star".
		assertTrue(texts().contains("by rating"));
		assertEquals(List.of("Five stars", "One star"), startingWith("Five stars", "One star"));
	}

	@Test
	public void aLevelGoneFromTheServiceIsReportedAndTheListAnswersAgain() throws Exception {
		share("Gone", 1, 2000000);
		share("Still here", 1, 2000000);
		toCommunity();
		// Removed from the service after the list was fetched.
		for (Object level : LevelSelectScene.getInstance().levels)
			if (((RemoteLevel) level).name.equals("Gone"))
				((RemoteLevel) level).objectId = "removed";
		// The row's objectId no longer matches a stored record, so loading fails.
		tap((Shape) text("Gone").getParent());
		idle(1);
		// The toast is "Level loading failed: " followed by the service's message.
		assertEquals("Level loading failed: object not found: removed", ShadowToast.getTextOfLatestToast());
		// The loading dialog is closed after the failure, and the next line shows the list still
		// opens levels.
		assertFalse(LevelSelectScene.getInstance().loadingDialog.isShowing());
		assertEquals(LEVEL, play("Still here").levelCode);
	}

	@Test
	public void sharingAsksForTheAliasThenStoresTheLevelWithItsData() throws Exception {
		String name = shareOwnLevel();
		// The latest dialog is the alias prompt that sharing raised.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText("Sharer");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		// The assertion matches the toast text exactly, spelling included.
		assertEquals("Shared Level Successfuly", ShadowToast.getTextOfLatestToast());

		ParseQuery query = new ParseQuery("GameLevel");
		// Asks for each level's GameLevelData to come back with it, so its data field can be read.
		query.include("levelData");
		CloudRecord shared = null;
		// If several records had the name, the last one found would be kept.
		for (Object record : query.find())
			if (name.equals(((CloudRecord) record).getString("name")))
				shared = (CloudRecord) record;
		assertEquals("Sharer", shared.getString("playerName"));
		// A freshly shared level starts with no plays.
		assertEquals(0, shared.getInt("plays"));
		assertEquals(LEVEL, shared.getParseObject("levelData").getString("data"));
	}

	@Test
	public void aCancelledAliasDropsTheHeldShareAndTheListAnswersAgain() throws Exception {
		String name = shareOwnLevel();
		// Cancelling the prompt clears the pending flag, so the held share is dropped.
		answer(null);
		assertFalse(Main.aliasPending);
		int stored = new ParseQuery("GameLevel").count();
		// Setting the alias afterwards does not send the dropped share; the record count stays the
		// same.
		tap(362, 37); // alias
		answer("Later");
		assertEquals(stored, new ParseQuery("GameLevel").count());

		// Tapping the row again, now with an alias set, stores exactly one new level.
		tap((Shape) text(name).getParent());
		idle(1);
		assertEquals(stored + 1, new ParseQuery("GameLevel").count());
	}

	/** Records what the client reports, as the browser would receive it. */
	static class Heard implements LevelCallback {
		/**
		 * Calls are kept in arrival order, so the assertions check order as well as content.
		 */
		final List<String> calls = new ArrayList<String>();
		public void onDone() { calls.add("done"); }
		public void onSuccess() { calls.add("success"); }
		public void onParseError(String m) { calls.add("parse error: " + m); }
		public void onQueryError(String m) { calls.add("query error: " + m); }
		public void onLevelsListed(ArrayList list) { calls.add("listed"); }
		public void onLevelReady(LevelEntry level) { calls.add("ready"); }
		public void onMessage(String m) { calls.add("message: " + m); }
	}

	@Test
	public void failuresReachTheBrowserAsErrorsAndMessages() throws Exception {
		Heard heard = new Heard();
		RemoteLevel gone = new RemoteLevel("Gone");
		gone.objectId = "nosuchlevel";
		gone.load(heard);
		// The short idle lets the background load report back.
		idle(0.1f);
		// An unknown objectId reaches the browser only as a query error carrying the service's
		// message.
		assertEquals(List.of("query error: object not found: nosuchlevel"), heard.calls);

		heard.calls.clear();
		// A failed save is reported as the fixed message "Parse Error", not the exception's own
		// text.
		new ParseSaveCallback(gone, heard).onResult(new CloudException(100, "timeout"));
		assertEquals(List.of("message: Parse Error"), heard.calls);

		heard.calls.clear();
		int stored = new ParseQuery("GameLevel").count();
		// Clearing the active network makes the device look offline.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RemoteLevel offline = new RemoteLevel("Offline");
		offline.data = LEVEL;
		offline.save(heard);
		new LevelListLoader().fetchLevels(heard, 1, 6, 1, 0);
		idle(0.1f);
		// The save reports through onMessage and the list fetch through onParseError, both before
		// anything is sent, so the store keeps its count.
		assertEquals(List.of("message: No internet connection", "parse error: No internet connection"), heard.calls);
		assertEquals(stored, new ParseQuery("GameLevel").count());
	}
}
