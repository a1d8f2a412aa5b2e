// Stand-in for AndEngine's TexturePackLoader: reads a descriptor from the assets,
// <texture file="x.png" width=".." height=".."><textureregion id=".." x=".." y=".." width=".." height=".."/></texture>,
// and checks that its image is there.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TexturePackLoader {
    private final TextureManager mTextureManager;
    private final String mAssetBasePath;

    public TexturePackLoader(TextureManager pTextureManager, String pAssetBasePath) {
        mTextureManager = pTextureManager;
        mAssetBasePath = pAssetBasePath;
    }

    public TexturePack loadFromAsset(AssetManager pAssetManager, String pAssetPath) throws IOException {
        BitmapTextureAtlas texture = null;
        TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
        try (InputStream in = pAssetManager.open(mAssetBasePath + pAssetPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                if (parser.getName().equals("texture")) {
                    // Only checks that the image opens; no pixels reach the atlas, whereas
                    // AndEngine's loader builds the texture from the image.
                    pAssetManager.open(mAssetBasePath + parser.getAttributeValue(null, "file")).close();
                    // Fixed options; AndEngine's loader takes filtering and wrapping from the
                    // texture tag's attributes.
                    texture = new BitmapTextureAtlas(mTextureManager, intAttribute(parser, "width"),
                            intAttribute(parser, "height"), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                } else if (parser.getName().equals("textureregion")) {
                    library.put(intAttribute(parser, "id"), new TextureRegion(texture, intAttribute(parser, "x"),
                            intAttribute(parser, "y"), intAttribute(parser, "width"), intAttribute(parser, "height")));
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Bad texture pack " + pAssetPath, e);
        }
        return new TexturePack(texture, library);
    }

    private static int intAttribute(XmlPullParser pParser, String pName) {
        return Integer.parseInt(pParser.getAttributeValue(null, pName));
    }
}
