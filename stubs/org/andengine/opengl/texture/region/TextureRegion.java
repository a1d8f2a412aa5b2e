// Stand-in for AndEngine's TextureRegion: a rectangle of a texture; its size can be changed.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final ITexture mTexture;
    private final float mTextureX, mTextureY;
    private float mTextureWidth, mTextureHeight;

    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mTextureWidth = pTextureWidth;
        mTextureHeight = pTextureHeight;
    }

    /**
     * Returns the stored width as is; AndEngine scales it and swaps width and height for rotated
     * regions.
     */
    @Override
    public float getWidth() {
        return mTextureWidth;
    }

    @Override
    public float getHeight() {
        return mTextureHeight;
    }

    @Override
    public void setTextureWidth(float pTextureWidth) {
        mTextureWidth = pTextureWidth;
    }

    @Override
    public void setTextureHeight(float pTextureHeight) {
        mTextureHeight = pTextureHeight;
    }
}
