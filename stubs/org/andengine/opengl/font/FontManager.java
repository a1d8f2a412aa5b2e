// Stand-in for AndEngine's FontManager: the fonts loaded into the engine.
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.Collections;

public class FontManager {
    private final ArrayList<Font> mFonts = new ArrayList<Font>();

    public void loadFonts(Font... pFonts) {
        Collections.addAll(mFonts, pFonts);
    }
}
