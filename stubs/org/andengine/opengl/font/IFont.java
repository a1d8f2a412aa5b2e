// Stand-in for AndEngine's IFont: what a Text asks of its font.
package org.andengine.opengl.font;

public interface IFont {
    float getLineHeight();

    /** Width of one line of text. */
    float measureText(CharSequence pText);
}
