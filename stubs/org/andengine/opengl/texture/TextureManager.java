// Stand-in for AndEngine's TextureManager: the set of textures loaded into the engine.
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
    private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

    public boolean loadTexture(ITexture pTexture) {
        return mTexturesLoaded.add(pTexture);
    }

    public boolean unloadTexture(ITexture pTexture) {
        return mTexturesLoaded.remove(pTexture);
    }
}
