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
        owner.activeToggle = this;
        super.pressEffect();
    }

    @Override
    public void onStateChanged(boolean condition) {
        // Unlike SoundToggle, this leaves activeToggle set to the other toggle.
        if (owner.activeToggle != null && owner.activeToggle != this) {
            owner.activeToggle.setScale(1f, 1f);
        }
        GameResources.getInstance().setSoundEnabled(condition);
        // soundOn copies what GameResources reports back, not the argument passed in.
        owner.soundOn = GameResources.getInstance().isSoundEnabled();
    }
}
