/*
 * A centered text entity that shows an alias after a fixed "your alias:" prefix. It carries a
 * hidden w by h highlight rectangle that serves as its touch area and flashes on press.
 */
package com.quametec.ui;

import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class AliasText extends org.andengine.entity.text.Text implements ITouchArea {

    public Rectangle highlight;
    public CharSequence alias;
    public boolean enabled = true;

    public AliasText(float pX, float pY, int w, int h, Font pFont, String pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
        // The 12 extra characters hold the "your alias:\n" prefix that setText adds; e.g. a
        // maximum of 10 gives a capacity of 22.
        super(pX, pY, pFont, pText, pCharactersMaximum + 12, pVertexBufferObjectManager);
        this.setHorizontalAlign(HorizontalAlign.CENTER);
        alias = pText;
        highlight = new Rectangle(0, 0, w, h, pVertexBufferObjectManager);
        attachChild(highlight);
        // Blending with GL_ONE and GL_ONE_MINUS_SRC_COLOR brightens what lies below, screen-style,
        // instead of painting the orange over it.
        highlight.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
        highlight.setColor(1, 0.5f, 0, 0.5f);
        highlight.setVisible(false);
        // Centers the highlight vertically on the text.
        highlight.setPosition(0, (getHeight() - h) / 2f);
    }

    public void onAliasSelected() {
    }

    @Override
    public void setText(CharSequence pText) {
        alias = pText;
        String sText = "your alias:\n" + pText.toString();
        // Truncation keeps the result two characters under the capacity. With capacity 22 the
        // string is cut to 20: the 12-character prefix plus 8 alias characters, while alias itself
        // still holds the full text.
        if (sText.length() > this.mCharactersMaximum - 2) {
            sText = sText.substring(0, mCharactersMaximum - 2);
        }
        Log.d("RETRO", "SETALIAS: " + sText + " -- " + sText.length() + " max:" + mCharactersMaximum);
        super.setText(sText);
    }

    @Override
    public boolean contains(float pX, float pY) {
        // Hits are tested against the highlight rectangle, even while it is invisible, rather than
        // against the glyph bounds.
        return highlight.contains(pX, pY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            highlight.setVisible(true);
            enabled = false;
            // The highlight stays up until the 0.2 second delay ends and its listener runs;
            // onAliasSelected is the hook for subclasses.
            this.registerEntityModifier(new DelayModifier(0.2f, new HideOnFinishListener(this)));
            onAliasSelected();
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
