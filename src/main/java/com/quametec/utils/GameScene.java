/*
 * Abstract base for scenes run by SceneManager, holding a back-reference to that manager and a
 * paused flag that pause and resume toggle. Subclasses supply onShow, called when the scene is
 * pushed or swapped in; onActivate, called by FadeEngine at the midpoint of a fade; and onDispose.
 * Each update also advances the shared MusicPlayer.
 */
package com.quametec.utils;

import android.view.KeyEvent;

import com.quametec.ui.MusicPlayer;

import org.andengine.entity.scene.Scene;

public abstract class GameScene extends Scene {
	private SceneManager manager;
	private boolean paused;
	
	public GameScene(SceneManager pManager) {
		setManager(pManager);
		setPaused(false);
	}
	
	public SceneManager getManager() {
		return manager;
	}
	
	public void setManager(SceneManager newManager) {
		manager = newManager;
	}
	
	public void setPaused(boolean isPaused) {
		paused = isPaused;
	}
	
	public void pause() {
		setPaused(true);
	}
	
	public void resume() {
		setPaused(false);
	}
	
	abstract public void onActivate();
	abstract public void onShow();
	abstract public void onDispose();
	
	/**
	 * Returning false tells SceneManager.onKeyDown that the key was not handled.
	 */
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		// Do nothing
		return false;
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Force music players to perform an update whenever a scene performs an update
		MusicPlayer.getInstance().onUpdate(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}
}
