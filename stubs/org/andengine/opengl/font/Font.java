// Stand-in for AndEngine's Font: measures text by its size (an advance of 0.6 size a character).
package org.andengine.opengl.font;

public class Font implements IFont {
    private final float mSize;
    private final int mColor;

    Font(float pSize, int pColor) {
        mSize = pSize;
        mColor = pColor;
    }

    @Override
    public float getLineHeight() {
        return mSize;
    }

    @Override
    public float measureText(CharSequence pText) {
        return pText.length() * mSize * 0.6f;
    }
}
