/*
 * A menu scene whose items are added by hand and whose touches are split by type: rating bars go
 * to their own handler, and every other area goes to the inherited menu handling.
 */
package com.quametec.ui;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class GameMenuScene extends MenuScene {

    public GameMenuScene(Camera camera) {
        super(camera);
    }

    /**
     * We attach the menu item as well as register it.
     */
    public void attachMenuItem(IMenuItem pMenuItem) {
        // Attaching makes the item part of the drawn scene, and registering it is what lets the
        // scene pass touches to it.
        this.attachChild(pMenuItem);
        this.registerTouchArea(pMenuItem);
    }
    
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // A rating bar is not a menu item, so its touches skip the menu's item click handling.
        if(pTouchArea instanceof RatingBar ){
            return ((RatingBar)pTouchArea).onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        }
        else{
            return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        }
    }
}
