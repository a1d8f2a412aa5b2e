package com.quametec.colorfusion;

import android.util.Log;

import com.quametec.ui.MusicPlayer;
import com.quametec.ui.SpriteToggle;

import org.andengine.entity.sprite.Sprite;

class PauseMusicToggle extends SpriteToggle {
    final GameScene owner;

    PauseMusicToggle(GameScene scene, float x, float y, Sprite on, Sprite off) {
        super(x, y, on, off);
        owner = scene;
    }

    @Override
    public void pressEffect() {
        owner.pressedToggle = this;
        super.pressEffect();
    }

    @Override
    public void onStateChanged(boolean newState) {
        // Drives the music player, not sound effects, and saves the enabled state before playing
        // or pausing.
        MusicPlayer.getInstance().setMusicEnabled(newState);

        if (newState) {
            Log.d("RETRO", "play music!");
            MusicPlayer.getInstance().forcePlay(false, true);
        } else {
            Log.d("RETRO", "do not play music!");
            MusicPlayer.getInstance().pauseMusic(true, true);
        }
        // Restores the scale of a different toggle still shown as pressed; the press is complete,
        // so the pause menu has no toggle left to release.
        if (owner.pressedToggle != null && owner.pressedToggle != this) {
            owner.pressedToggle.setScale(1f, 1f);
        }
        owner.pressedToggle = null;
    }
}
