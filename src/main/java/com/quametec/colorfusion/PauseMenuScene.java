/*
 * A menu scene for the paused GameScene. On each touch it first runs the normal MenuScene
 * handling, then restores any toggle still marked as pressed on the owner and clears that mark.
 */
package com.quametec.colorfusion;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.input.touch.TouchEvent;

class PauseMenuScene extends MenuScene {
    final GameScene owner;

    PauseMenuScene(GameScene pOwner, Camera pCamera) {
        super(pCamera);
        owner = pOwner;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        super.onSceneTouchEvent(pScene, pSceneTouchEvent);
        // Release the currently pressed toggle, if any
        if (owner.pressedToggle != null) {
            owner.pressedToggle.releaseEffect();
            owner.pressedToggle = null;
        }
        // Always returns false, whatever the menu handled.
        return false;
    }
}
