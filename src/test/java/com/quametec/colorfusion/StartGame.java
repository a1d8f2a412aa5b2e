package com.quametec.colorfusion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q -Pstart test): runs Main for start.seconds and prints each scene the
 * engine shows with the texts on it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		float seconds = Float.parseFloat(System.getProperty("start.seconds", "10"));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Scene shown = null;
		for (int ms = 0; ms < seconds * 1000; ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Scene scene = main.getEngine().getScene();
			if (scene != shown) {
				shown = scene;
				System.out.printf("%.1f s: %s%n", ms / 1000f, scene.getClass().getSimpleName());
				printTexts(scene);
			}
		}
	}

	private static void printTexts(IEntity entity) {
		if (entity instanceof Text && entity.isVisible())
			System.out.println("    \"" + ((Text) entity).getText() + "\"");
		for (int i = 0; i < entity.getChildCount(); i++)
			printTexts(entity.getChild(i));
	}
}
