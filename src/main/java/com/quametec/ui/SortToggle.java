/*
 * A sort button drawn as an arrow and a label on a transparent background, right-aligned at its
 * own position. Each press advances a four-step cycle through arrow direction (flipped) and sort
 * mode. It also flashes a highlight for 0.2 seconds, during which further presses do not advance
 * the cycle.
 */
package com.quametec.ui;

import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.quametec.colorfusion.GameResources;

public class SortToggle extends Entity implements ITouchArea {

    private float buttonWidth = 200f, buttonHeight = 64f;
    private Rectangle background;
    Rectangle highlight;
    protected Text label;
    protected Sprite arrow;
    int flipped = 1;
    int sortMode = 0;
    /**
     * Starts at 1 to match the initial flipped 1 and sortMode 0, so the first press moves to state
     * 2.
     */
    private int stateIndex = 1;
    // 0 = false/0 -> Rating
    // 1 = true/1 -> Rating
    // 2 = false/0 -> Popularity
    // 3 = true/1 -> Popularity
    public boolean enabled = true;
    private VertexBufferObjectManager bufferManager;

    public SortToggle(float x, float y, VertexBufferObjectManager bufferManager) {
        super(x, y);
        this.bufferManager = bufferManager;

        background = new Rectangle(0, 0, buttonWidth, buttonHeight, bufferManager);
        background.setColor(0, 0, 0, 0);
        highlight = new Rectangle(0, 0, buttonWidth, buttonHeight, bufferManager);
        highlight.setColor(1, 0.5f, 0, 1);
        highlight.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
        highlight.setVisible(false);

        background.attachChild(new Sprite(0, 0, GameResources.getInstance().levelListRegions.get(0), bufferManager));
        arrow = new Sprite(0, 0, GameResources.getInstance().levelListRegions.get(4), bufferManager);
        arrow.setPosition(5, 19);
        background.attachChild(arrow);
        this.label = new org.andengine.entity.text.Text(0, 0, GameResources.getInstance().smallFont, "by rating", 35, bufferManager);
        // Vertically centers the label within the button height less 10 and places it 10 pixels
        // past the arrow's width.
        label.setPosition(10 + arrow.getWidth(), (buttonHeight - 10 - label.getHeight()) / 2f);

        background.attachChild(label);
        // Attached last so the highlight draws over the arrow and label.
        background.attachChild(highlight);

        attachChild(background);
        // Sizes and right-aligns the background for the initial label.
        updateDisplay(flipped, sortMode);
    }

    public void updateDisplay(int flipped, int mode) {
        // Any nonzero flipped points the arrow the other way.
        if (flipped == 0) {
            arrow.setRotation(0);
        } else {
            arrow.setRotation(180);
        }
        // Modes other than 0 and 1 leave the label text unchanged.
        switch (mode) {
            case 0:
                label.setText("by rating");
                break;
            case 1:
                label.setText("by popularity");
                break;
        }
        // The background's x becomes minus its own width, so it ends at the entity's origin. For
        // example, a 120 wide label and a 30 wide arrow give width 170 at x -170.
        background.setWidth(label.getWidth() + arrow.getWidth() + 20);
        background.setPosition(-background.getWidth(), background.getY());

        // The highlight and the touch bounds used by contains follow this width.
        highlight.setWidth(background.getWidth());
    }

    public void hideHighlight() {
        highlight.setVisible(false);
    }

    public void onSelectionChanged(int flipped, int mode) {
    }

    @Override
    public boolean contains(float pX, float pY) {
        return background.contains(pX, pY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        Log.d("RETRO", "TOUCHING in SOMETHING SORTY");
        // While disabled, touches are ignored.
        if (enabled) {
            Log.d("RETRO", "AND ACTIVE SORTY");
            if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // A visible highlight means a press is still being shown, so the state does not
                // advance again until the highlight is hidden.
                if (!highlight.isVisible()) {
                    // The order is 1, 2, 3, 0, then back to 1, and the result is left in flipped
                    // and sortMode.
                    stateIndex = (++stateIndex) % 4;
                    switch (stateIndex) {
                        case 0:
                            flipped = 0;
                            sortMode = 0;
                            break;

                        case 1:
                            flipped = 1;
                            sortMode = 0;
                            break;
                        case 2:
                            flipped = 0;
                            sortMode = 1;
                            break;
                        case 3:
                            flipped = 1;
                            sortMode = 1;
                            break;
                        default:
                            stateIndex = 0;
                            break;
                    }
                    highlight.setVisible(true);
                    this.registerEntityModifier(new DelayModifier(0.2f, new ResetListener(this)));
                }
            } else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
                // Hides the highlight on release, which lets the next press advance the state
                // again.
                hideHighlight();
            }
        }
        // Always returns false, so the touch is reported as not handled.
        return false;
    }
}
