// Stand-in for AndEngine's Camera: the visible rectangle of the scene; nothing is drawn.
package org.andengine.engine.camera;

import org.andengine.opengl.util.GLState;

public class Camera {
    private final float mWidth, mHeight;

    /** The rectangle's origin only matters to drawing, so it is not kept. */
    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /** The camera has no HUD here, so nothing is drawn. */
    public void onDrawHUD(GLState pGLState) {
    }
}
