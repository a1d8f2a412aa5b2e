// Stand-in for AndEngine's TexturePackTextureRegionLibrary: a pack's regions by id.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;

import org.andengine.opengl.texture.region.TextureRegion;

public class TexturePackTextureRegionLibrary {
    private final HashMap<Integer, TextureRegion> mTextureRegions = new HashMap<Integer, TextureRegion>();

    void put(int pID, TextureRegion pTextureRegion) {
        mTextureRegions.put(pID, pTextureRegion);
    }

    /** null when the pack has no region of that id. */
    public TextureRegion get(int pID) {
        return mTextureRegions.get(pID);
    }
}
