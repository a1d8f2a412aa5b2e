/*
 * Builds the credits screen each time it is shown: two texts centred on the screen, then a
 * 4-second delay modifier that gets a listener holding this scene. Disposal is queued on the
 * engine's update thread.
 */
package com.quametec.colorfusion;

import com.quametec.utils.SceneManager;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.text.Text;

/**
 * Shows the game's name and version, then hands over to the intro after a few seconds.
 */
public class CreditsScene extends com.quametec.utils.GameScene {

	public CreditsScene(SceneManager manager) {
		super(manager);
	}

	@Override
	public void onActivate() {
	}

	@Override
	public void onShow() {
		Text title = new Text(0, 0, GameResources.getInstance().largeFont,
				getManager().getString(R.string.app_name), getManager().getVertexBufferObjectManager());
		Text version = new Text(0, 0, GameResources.getInstance().smallFont,
				"Version " + GameResources.getInstance().versionName, getManager().getVertexBufferObjectManager());
		// The title's bottom edge sits at mid-screen; on a 480-high screen with a 40-high title, y
		// = 240 - 40 = 200.
		title.setPosition((getManager().getScreenWidth() - title.getWidth()) / 2,
				getManager().getScreenHeight() / 2 - title.getHeight());
		// Starts 10 pixels below mid-screen, so it stays clear of the title above.
		version.setPosition((getManager().getScreenWidth() - version.getWidth()) / 2,
				getManager().getScreenHeight() / 2 + 10);
		attachChild(title);
		attachChild(version);
		registerEntityModifier(new DelayModifier(4f, new TransitionListener(this)));
	}

	@Override
	public void onDispose() {
		// Queued for the update thread, not run on the calling thread.
		getManager().runOnUpdateThread(new SceneDetachRunnable(this));
	}
}
