/*
 * Shows the splash logo from its own texture atlas, centred on screen, and starts the timed
 * sequence that leaves the splash. onShow loads the scene factory, builds and loads the atlas and
 * sprite, and registers a 1 s fade-in whose listener chain adds a 3 s hold, a 1 s fade-out and
 * then the switch to the next scene. It also records a page view for the splash and dispatches it.
 * onDispose unloads the atlas, so onShow must run before it.
 */
package com.quametec.colorfusion;

import android.opengl.GLES20;

import com.quametec.utils.SceneManager;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SplashScene extends com.quametec.utils.GameScene {

    public ITextureRegion splashRegion;
    private BitmapTextureAtlas splashAtlas;
    private Sprite logoSprite;

    public SplashScene(SceneManager manager) {
        super(manager);
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDispose() {
        // splashAtlas is created only in onShow, so before onShow it is null here.
        splashAtlas.unload();
    }

    @Override
    public void resume() {
        super.resume();
    }

    
    @Override
    public void onShow() {
        
        // The scene factory is loaded first, before the splash builds its own resources.
        Main.sceneFactory.load();
        
        this.splashAtlas = new BitmapTextureAtlas(Main.instance.getTextureManager(), 512, 512,
                BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
        this.splashRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                this.splashAtlas, Main.instance, "rsg_logo.png", 0, 0);
        this.splashAtlas.load();

        logoSprite = new Sprite(0, 0, this.splashRegion, getManager().getVertexBufferObjectManager());
        // Centred from the screen and sprite sizes; for example, a 400 px wide logo on a 720 px
        // wide screen gets x 160.
        logoSprite.setPosition((getManager().getScreenWidth() - logoSprite.getWidth()) / 2, 
                (getManager().getScreenHeight() - logoSprite.getHeight()) / 2);
        attachChild(logoSprite);
        // The logo starts fully transparent, so the first modifier fades it in from nothing.
        logoSprite.setAlpha(0f);
        logoSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        logoSprite.registerEntityModifier(new AlphaModifier(1.0f, 0f, 1f, new SplashDelayListener(this)));

        Main.tracker.trackPageView("/splash");
        Main.tracker.dispatch();
        
    }

}
