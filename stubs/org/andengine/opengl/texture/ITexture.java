// Stand-in for AndEngine's ITexture: a texture that is loaded into and unloaded from the engine.
package org.andengine.opengl.texture;

public interface ITexture {
    void load();

    void unload();
}
