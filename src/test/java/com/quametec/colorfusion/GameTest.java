/*
 * Base for the game's Robolectric tests: each test gets a freshly built Main with the game's
 * singletons reset, and drives it only through the activity's view, key dispatch and the main
 * looper's clock. Positions are given in 800 by 480 scene units and scaled to the view's pixels.
 * Every touch, tap, drag, key and answer lets looper time pass afterwards, so the engine handles
 * the input before the next step. text and texts read what is on screen by walking the visible
 * entities, child scenes included.
 */
package com.quametec.colorfusion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quametec.ui.MusicPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts Main as Android would and plays it as a person would: touches on the activity's view,
 * keys, and time passing on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void startGame() throws Exception {
		// The game's singletons outlive an activity; a new process would start without them.
		clear(GameResources.class, "instance");
		clear(MusicPlayer.class, "instance");
		clear(GameScene.class, "instance");
		clear(com.quametec.colorfusion.levels.LevelSelectScene.class, "instance");
		clear(com.quametec.utils.Preferences.class, "instance");
		// AsyncTasks run inline on the calling thread, so background loading completes without a
		// separate executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	protected void idle(float seconds) {
		// Advances the paused main looper's clock and runs whatever falls due; 0.05 s becomes 50
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Waits through the splash to the intro menu. */
	protected void toIntro() {
		idle(5.5f);
	}

	protected Scene scene() {
		return main.getEngine().getScene();
	}

	/** The scene that takes touches: the engine's scene or its innermost child scene. */
	protected Scene top() {
		Scene scene = scene();
		// Follows child scenes down to the innermost one, such as a pause menu over the board.
		while (scene.hasChildScene())
			scene = scene.getChildScene();
		return scene;
	}

	protected List<String> texts() {
		List<Text> found = new ArrayList<Text>();
		collect(scene(), found);
		List<String> result = new ArrayList<String>();
		for (Text text : found)
			result.add(text.getText().toString());
		return result;
	}

	protected Text text(String content) {
		List<Text> found = new ArrayList<Text>();
		collect(scene(), found);
		// The search runs from the end, so when labels repeat, the one collected last wins; that
		// favours a child scene over the scene beneath it.
		for (int i = found.size() - 1; i >= 0; i--)
			if (found.get(i).getText().toString().equals(content))
				return found.get(i);
		fail("no text \"" + content + "\" in " + texts());
		return null;
	}

	private static void collect(IEntity entity, List<Text> found) {
		// An invisible entity hides its whole subtree, so hidden labels never match.
		if (!entity.isVisible())
			return;
		if (entity instanceof Text)
			found.add((Text) entity);
		for (int i = 0; i < entity.getChildCount(); i++)
			collect(entity.getChild(i), found);
		// The child scene is walked after the scene's own children.
		if (entity instanceof Scene && ((Scene) entity).hasChildScene())
			collect(((Scene) entity).getChildScene(), found);
	}

	protected void touch(int action, float x, float y) {
		View view = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Scene units are scaled to view pixels: with a 1600 by 960 view, x 400 becomes 800.
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * view.getWidth() / 800f, y * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Each touch lets 50 ms pass, so the steps of a drag reach the engine as separate events.
		idle(0.05f);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.1f);
	}

	/** Taps the middle of a shape, in scene coordinates. */
	protected void tap(Shape shape) {
		float[] centre = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
		tap(centre[0], centre[1]);
	}

	protected void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		for (int step = 1; step <= 5; step++)
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5);
		touch(MotionEvent.ACTION_UP, toX, toY);
		idle(0.1f);
	}

	protected void key(int keyCode) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(0.1f);
	}

	/** Answers the text dialog on screen: types text and presses OK, or presses Cancel for null. */
	protected void answer(String text) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (!dialog.isShowing())
			fail("no dialog on screen");
		if (text != null)
			((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(text != null ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0.1f);
	}
}
