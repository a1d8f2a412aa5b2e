/*
 * A 64 by 64 black square on the level select screen that shows a lock or base icon, plus, when
 * unlocked, a zero-padded level number or, for a negative number, another icon. Only unlocked
 * buttons react to touch. Lifting a finger while the level list is not being dragged plays the
 * flute sound if sound is enabled, flags LevelSelectScene to snap and asks it to load this level.
 */
package com.quametec.colorfusion;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

class LevelButton extends Rectangle {
    Sprite overlay;
    BaseGameActivity activity;
    Entity parent;
    int levelNumber;
    boolean unlocked;
    Sprite icon;
    Text label;

    /**
     * Maps the button state to an introRegions index through a string key: locked gives 4 whatever
     * win is, unlocked and won gives 3, and unlocked and not won gives 2.
     */
    private static int getLockStyle(boolean win, boolean unlocked) {
        String key = "ls_";
        if (!unlocked) {
            key = key + "locker";
        } else {
            key = key + "base_item";
            if (win) {
                key = key + "_ok";
            }
        }
        return (key.equals("ls_locker")) ? 4 
                : (key.equals("ls_base_item_ok")) ? 3 
                : 2;
    }

    public LevelButton(Entity parent, BaseGameActivity activity, float x, float y, int levelNumber,
            boolean win, boolean unlocked, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(x, y, 64, 64, pVertexBufferObjectManager);
        this.activity = activity;
        this.parent = parent;
        this.levelNumber = levelNumber;
        this.unlocked = unlocked;

        // The icon is attached before the label or the extra sprite, so those draw on top of it.
        icon = new Sprite(0, 0, GameResources.getInstance().introRegions.get(getLockStyle(win, unlocked)), pVertexBufferObjectManager);
        attachChild(icon);
        if(unlocked) {
            // A negative levelNumber shows introRegions entry 6 instead of a number.
            if(this.levelNumber >= 0) {
                // The ternary yields 0 or an empty string, giving two-digit text: 7 becomes 07, 0
                // becomes 00 and 12 stays 12.
                label = new Text(7, 24, GameResources.getInstance().smallFont,
                        ""+(levelNumber < 10 ? 0 : "")+levelNumber, pVertexBufferObjectManager);
                // The label is centred after its text is measured, so the (7, 24) start point
                // lasts only until this line.
                label.setPosition((64 - label.getWidth()) / 2, (64 - label.getHeight()) / 2);
                attachChild(label);
            } else {
                attachChild(new Sprite(27.5f, 27.5f, GameResources.getInstance().introRegions.get(6), pVertexBufferObjectManager));
            }
        }

        // Sets only the rectangle's own fill to black; the icon and label keep their colors.
        setColor(0f, 0f, 0f);
    }

    public void removeOverlay() {
        // Only unlocked buttons detach the overlay from parent.
        if (unlocked) {
            this.parent.detachChild(overlay);
        }
    }

    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (unlocked) {
            switch (pSceneTouchEvent.getAction()) {
            // Press-down is accepted without acting; the level loads on release.
            case TouchEvent.ACTION_DOWN:
                break;
            case TouchEvent.ACTION_UP:
                // Stops without loading while the list is dragged, so a scroll that ends on a
                // button does not open a level.
                if(LevelSelectScene.isDragging) {
                    return false;
                }
                if (GameResources.getInstance().isSoundEnabled())
                    GameResources.getInstance().fluteSound.play();
                LevelSelectScene.snapPending = true;
                LevelSelectScene.loadLevel(levelNumber);
                // Returning true consumes the touch; locked buttons and other actions return
                // false.
                return true;
            }
        }
        return false;
    }
}
