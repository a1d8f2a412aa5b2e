package com.quametec.colorfusion;

import com.quametec.ui.SpriteToggle;

import org.andengine.entity.sprite.Sprite;

class MusicToggle extends SpriteToggle {
    final GameScene owner;

    MusicToggle(GameScene scene, float x, float y, Sprite on, Sprite off) {
        super(x, y, on, off);
        owner = scene;
    }

    @Override
    public void pressEffect() {
        owner.extraToggle = this;
        super.pressEffect();
    }

    @Override
    public void onStateChanged(boolean newState) {
        if (owner.extraToggle != null && owner.extraToggle != this) {
            owner.extraToggle.setScale(1f, 1f);
        }
        // The press is complete, so the pause menu has no toggle left to release.
        owner.extraToggle = null;
        GameResources.getInstance().setSoundEnabled(newState);
        // musicOn copies what GameResources reports back, not the argument passed in.
        owner.musicOn = GameResources.getInstance().isSoundEnabled();
    }
}
