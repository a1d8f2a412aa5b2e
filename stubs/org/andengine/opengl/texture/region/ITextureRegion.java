// Stand-in for AndEngine's ITextureRegion: a part of a texture with its size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    void setTextureWidth(float pTextureWidth);

    void setTextureHeight(float pTextureHeight);
}
