// Stand-in for AndEngine's FontFactory: opens the font asset (a missing one fails as Typeface.createFromAsset does).
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager,
            String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
        String path = sAssetBasePath + pAssetPath;
        try {
            pAssetManager.open(path).close();
        } catch (IOException e) {
            throw new RuntimeException("Font asset not found " + path, e);
        }
        // Texture, manager and anti-alias are ignored; AndEngine builds the font's glyphs on that
        // texture.
        return new Font(pSize, pColor);
    }
}
