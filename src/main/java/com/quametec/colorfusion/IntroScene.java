/*
 * Main menu scene: when shown it loads intro textures, lays out a logo and three text buttons at
 * fixed fractions of the screen height, and adds credits, sound and music toggles along the
 * bottom. The buttons call back into openYourLevels and openCommunityLevels or replace the scene
 * themselves. Disposal defers detaching to the update thread.
 */
package com.quametec.colorfusion;

import android.util.Log;
import android.view.KeyEvent;

import com.quametec.ui.MusicPlayer;
import com.quametec.ui.SpriteToggle;
import com.quametec.utils.GameScene;
import com.quametec.utils.SceneManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class IntroScene extends GameScene {

	protected Text playButton;

	protected Text yourLevelsButton;
	protected Text communityLevelsButton;

	/**
	 * The text button currently enlarged by a press, or null; written by the button classes so
	 * that pressing one shrinks the previous.
	 */
	Text selectedButton = null;

	public IntroScene(SceneManager manager) {
		super(manager);
	}

	@Override
	public void onActivate() {
		Log.d("RETRO", "IN INTROSTATE");
	}

	@Override
	public void onShow() {

		Log.d("RETRO", "preloading IN INTROSTATE");

		MusicPlayer.getInstance().playMenuMusic();

		// Only returns true if the intro pack is already loaded, so repeated shows do not reload
		// it.
		GameResources.getInstance().loadIntroTextures();
		// Stretches the grid region to the full screen; its atlas repeats, so the 32-pixel tile is
		// drawn many times instead of scaled up.
		GameResources.getInstance().gridRegion.setTextureWidth(getManager()
				.getScreenWidth());
		GameResources.getInstance().gridRegion.setTextureHeight(getManager()
				.getScreenHeight());

		// if big enough for large background, add background
		if (GameResources.getInstance().screenHeight >= 480) {
			// Index 0 puts the background under everything attached afterwards.
			attachChild(new Sprite(0, 0, getManager().getScreenWidth(),
					getManager().getScreenHeight(),
					GameResources.getInstance().gridRegion, getManager()
							.getVertexBufferObjectManager()), 0);
		}
		Sprite logoSprite = new Sprite(0, 0, GameResources.getInstance().introRegions
				.get(1), getManager().getVertexBufferObjectManager());
		// Centers the logo horizontally with its middle a quarter of the way down; the buttons
		// center at 2.5/4, 3/4 and 3.5/4 of the height, so an 800-pixel screen gives centers at y
		// 200, 500, 600 and 700.
		logoSprite.setPosition(getManager().getScreenWidth() / 2
				- logoSprite.getWidth() / 2, getManager().getScreenHeight() / 4
				- logoSprite.getHeight() / 2);

		this.attachChild(logoSprite);

		playButton = new PlayButton(this, 0, 0,
				GameResources.getInstance().largeFont, "Play Game", getManager()
						.getVertexBufferObjectManager());
		playButton.setPosition(getManager().getScreenWidth() / 2
				- playButton.getWidth() / 2, 2.5F
				* (getManager().getScreenHeight() / 4) - playButton.getHeight()
				/ 2);

		yourLevelsButton = new YourLevelsButton(this, 0, 0,
				GameResources.getInstance().largeFont, "Your levels", getManager()
						.getVertexBufferObjectManager());
		yourLevelsButton.setPosition(getManager().getScreenWidth() / 2
				- yourLevelsButton.getWidth() / 2, getManager()
				.getScreenHeight()
				/ 4
				* 3
				- yourLevelsButton.getHeight()
				/ 2);

		communityLevelsButton = new CommunityLevelsButton(this, 0, 0,
				GameResources.getInstance().largeFont, "Community Levels",
				getManager().getVertexBufferObjectManager());
		communityLevelsButton.setPosition(getManager().getScreenWidth() / 2
				- communityLevelsButton.getWidth() / 2, 3.5F
				* (getManager().getScreenHeight() / 4)
				- communityLevelsButton.getHeight() / 2);

		attachChild(playButton);
		registerTouchArea(playButton);

		attachChild(yourLevelsButton);
		registerTouchArea(yourLevelsButton);

		attachChild(communityLevelsButton);
		registerTouchArea(communityLevelsButton);

		// Placed 90 pixels in from the bottom-right corner. Both states use the same sprite, and
		// CreditsToggle ignores its state, so the initial state has no visible effect.
		SpriteToggle creditsToggle = new CreditsToggle(
				this,
				getManager().getScreenWidth() - 90,
				getManager().getScreenHeight() - 90,
				new Sprite(0, 0, GameResources.getInstance().mainRegions.get(5),
						getManager().getVertexBufferObjectManager()),
				new Sprite(0, 0, GameResources.getInstance().mainRegions.get(5),
						getManager().getVertexBufferObjectManager()));

		creditsToggle.setActive(GameResources.getInstance().isSoundEnabled(),
				true, false);

		this.attachChild(creditsToggle);
		registerTouchArea(creditsToggle);

		// The sound toggle sits 10 pixels from the left and 90 from the bottom; the music toggle
		// goes 60 pixels above it.
		SpriteToggle soundToggle = new IntroSoundToggle(
				this,
				10,
				getManager().getScreenHeight() - 90,
				new Sprite(0, 0, GameResources.getInstance().mainRegions
						.get(27), getManager()
						.getVertexBufferObjectManager()),
				new Sprite(0, 0, GameResources.getInstance().mainRegions.get(26),
						getManager().getVertexBufferObjectManager()));
		soundToggle.setActive(GameResources.getInstance().isSoundEnabled(),
				true, false);
		this.attachChild(soundToggle);
		registerTouchArea(soundToggle);

		SpriteToggle musicToggle = new IntroMusicToggle(
				this,
				10,
				getManager().getScreenHeight() - 90 - 60,
				new Sprite(0, 0, GameResources.getInstance().mainRegions
						.get(22), getManager()
						.getVertexBufferObjectManager()),
				new Sprite(0, 0, GameResources.getInstance().mainRegions.get(21),
						getManager().getVertexBufferObjectManager()));
		// Initial state comes from MusicPlayer's own flag, which IntroMusicToggle updates.
		musicToggle.setActive(MusicPlayer.getInstance().isMusicEnabled(),
				true, false);
		MusicPlayer.getInstance().playMenuMusic();

		this.attachChild(musicToggle);
		registerTouchArea(musicToggle);

		// Binds the move and up events after a press to the area that got the press, so a button
		// still receives ACTION_UP when the finger ends outside it.
		setTouchAreaBindingOnActionDownEnabled(true);

		Main.tracker.trackPageView("/introstate");
		Main.tracker.dispatch();
		Log.d("RETRO", "finished IntroState Preload");
	}

	protected void openYourLevels() {
		if (GameResources.getInstance().isSoundEnabled())
		{
			GameResources.getInstance().clickSound.play();
		}
		// Both level entry points get the same next scene from the factory; the community variant
		// also passes it through configure(true).
		getManager().replaceScene(Main.sceneFactory.createNextScene(getManager()));
	}

	protected void openCommunityLevels() {
		if (GameResources.getInstance().isSoundEnabled())
		{
			GameResources.getInstance().clickSound.play();
		}
		getManager().replaceScene(Main.sceneFactory.createNextScene(getManager()).configure(true));
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		boolean result = false;

		// Acts only on the key-down action, so the matching key-up does not finish the
		// activity a second time.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			getManager().finish();
			result = true;
		} else
			result = super.onKeyPressed(keyCode, event);

		return result;
	}

	@Override
	public void pause() {
		MusicPlayer.getInstance().pauseMenuMusic();
		super.pause();
	}

	@Override
	public void resume() {
		MusicPlayer.getInstance().playMenuMusic();
		super.resume();
	}

	/**
	 * Detaching from the scene graph is queued onto the engine's update thread instead of done on
	 * the calling thread, so it cannot run in the middle of an update pass.
	 */
	@Override
	public void onDispose() {
		getManager().runOnUpdateThread(new SceneDetachRunnable(this));
	}
}
