// Stand-in for AndEngine's TextureOptions: the filter and wrap modes, which matter only to GL.
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions REPEATING_NEAREST_PREMULTIPLYALPHA = new TextureOptions();
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

    private TextureOptions() {
    }
}
