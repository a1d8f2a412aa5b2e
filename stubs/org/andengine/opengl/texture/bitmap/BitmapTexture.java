// Stand-in for AndEngine's BitmapTexture, for its pixel formats.
package org.andengine.opengl.texture.bitmap;

public abstract class BitmapTexture {
    public enum BitmapTextureFormat {
        RGBA_8888
    }
}
