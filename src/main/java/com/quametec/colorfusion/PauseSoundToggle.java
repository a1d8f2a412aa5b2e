/*
 * Sound on/off toggle for the pause menu. A press records it as the scene's pressed toggle. A
 * state change resets the scale of any other pressed toggle, clears that record, stores the new
 * sound setting and copies it into the scene's soundOn.
 */
package com.quametec.colorfusion;

import com.quametec.ui.SpriteToggle;

import org.andengine.entity.sprite.Sprite;

class PauseSoundToggle extends SpriteToggle {
    final GameScene owner;

    PauseSoundToggle(GameScene scene, float x, float y, Sprite on, Sprite off) {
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
        if (owner.pressedToggle != null && owner.pressedToggle != this) {
            owner.pressedToggle.setScale(1f, 1f);
        }
        // The press is complete, so the pause menu has no toggle left to release.
        owner.pressedToggle = null;
        GameResources.getInstance().setSoundEnabled(newState);
        // soundOn is read back from GameResources rather than taken from newState, so it matches
        // what GameResources reports.
        owner.soundOn = GameResources.getInstance().isSoundEnabled();
    }
}
