package com.quametec.ui;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class SpriteToggle extends Entity implements ITouchArea{
    private boolean frontActive;
    private Sprite frontSprite;
    private Sprite backSprite;
    
    /**
     * Constructs a sprite toggle which displays one of two sprites in the same location.
     * Begins with the front sprite displayed by default.
     * 
     * @param pX x position of toggle.
     * @param pY y position of toggle.
     * @param front The front sprite, displayed by default.
     * @param back The back sprite.
     */
    public SpriteToggle(float pX, float pY, Sprite front, Sprite back){
        super(pX, pY);
        frontSprite = front;
        backSprite = back;
        frontActive = true;
        // swapSprites is true so the front sprite is attached, and notifyChange is false so
        // onStateChanged is not fired during construction.
        this.setActive(true, true, false);
    }
    
    public void setActive(boolean active, boolean swapSprites, boolean notifyChange){
        // With swapSprites false, only frontActive changes. The attached sprite stays as it was,
        // while contains() follows the new flag.
        if(swapSprites){
            if(active){
                if(backSprite.hasParent()){
                    backSprite.detachSelf();
                }
                if(!frontSprite.hasParent()){
                    attachChild(frontSprite);
                }
                // The incoming sprite takes the outgoing sprite's scale, so a press already scaled
                // to 1.3 carries over to it.
                frontSprite.setScale(backSprite.getScaleX(), backSprite.getScaleY());
            }
            else{
                if(frontSprite.hasParent()){
                    frontSprite.detachSelf();
                }
                if(!backSprite.hasParent()){
                    attachChild(backSprite);
                }
                backSprite.setScale(frontSprite.getScaleX(), frontSprite.getScaleY());
            }
        }
        frontActive = active;

        if(notifyChange){
            onStateChanged(frontActive);
        }
    }
    
    public void pressEffect(){
        if(frontActive){
            // Only starts the grow if the sprite is not already at full press scale.
            if(frontSprite.getScaleX() < 1.3f){
                frontSprite.registerEntityModifier(new ScaleModifier(0.1f, 1.0f, 1.3f));
            }
        }
        else{
            if(backSprite.getScaleX() < 1.3f){
                backSprite.registerEntityModifier(new ScaleModifier(0.1f, 1.0f, 1.3f));
            }
        }
            
    }
    
    public void releaseEffect(){
        // Toggle the state.
        setActive(!frontActive, true, true);
        
        // Reverse the scaling.
        if(frontActive){
            if(frontSprite.getScaleX() > 1.0f){
                frontSprite.registerEntityModifier(new ScaleModifier(0.1f, 1.3f, 1.0f));
            }
        }
        else{
            if(backSprite.getScaleX() > 1.0f){
                backSprite.registerEntityModifier(new ScaleModifier(0.1f, 1.3f, 1.0f));
            }
        }       
    }

    /**
     * Called in the touch event handler to change the state.
     * 
     * @param active true if front icon button.
     */
    public void onStateChanged(boolean active){
        
    }
    
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {
        if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
            pressEffect();
        }
        else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
            releaseEffect();
        }
        // Every touch on the area is reported as handled, including moves.
        return true;
    }
    
    /**
     * Only the currently displayed sprite counts as the touch area.
     */
    public boolean contains(float pX, float pY) {
        if(frontActive){
            return frontSprite.contains(pX,pY);
        }
        else{
            return backSprite.contains(pX,pY);
        }
    }
}
