/*
 * Runs the game at a 60 fps cap and cross-fades scenes through black: the active scene is drawn
 * first, then any outgoing scene over it, then a camera-sized black rectangle whose alpha rises
 * and falls. A fade starts with fadeToScene or changeScene and lasts one second. At its darkest
 * point, the outgoing scene is disposed if requested and the active GameScene gets onActivate.
 * Both scenes must be GameScene instances.
 */
package com.quametec.utils;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.util.GLState;

public class FadeEngine extends LimitedFPSEngine {
	public Rectangle fadeRect;
	private Scene fadingScene;
	private float fadeTime = 0;
	private boolean fading = true;
	private Scene overlayScene;
	private boolean disposeOnFade = true;
	
	public FadeEngine(EngineOptions options) {
		super(options, 60);
		fadeRect = new Rectangle(0,0,getCamera().getWidth(),
				                 getCamera().getHeight(), getVertexBufferObjectManager());
		fadeRect.setColor(0,0,0);
		overlayScene = new Scene();
		overlayScene.attachChild(fadeRect);
		overlayScene.setBackgroundEnabled(false);
		
		fading = false;
	}
	
	@Override
	public Scene getScene() {
		return super.getScene();
	}
	
	@Override
	public void setScene(Scene scene) {
		setSceneDirect(scene);
	}
	
	public void setSceneDirect(Scene scene) {
		super.setScene(scene);
	}
	
	public void fadeToScene(Scene outgoingScene, boolean dispose) {
		fadingScene = outgoingScene;
		fadeRect.setAlpha(0);
		fadeTime = 0;
		fading = true;
		disposeOnFade = dispose;
	}
	
	public void changeScene(Scene outgoingScene) {
		fadeToScene(outgoingScene, true);
	}

	@Override
	protected void onDrawScene(GLState pGLState, Camera pCamera) {
		mScene.onDraw(pGLState, getCamera());
		
		if (fading) {
			if (fadingScene != null)
				fadingScene.onDraw(pGLState, getCamera());
			
			overlayScene.onDraw(pGLState, getCamera());
		}
		getCamera().onDrawHUD(pGLState);
	}
	
	@Override
	protected void onUpdateScene (final float pSecondsElapsed) {
		super.onUpdateScene(pSecondsElapsed);
		
		if (fading) {
			// The timer runs at double speed, so alpha hits 1 after 0.5 s; at 0.3 s, fadeTime 0.6
			// gives alpha 0.6.
			fadeTime += 2 * pSecondsElapsed;
			
			if (fadeTime <= 1) {
				fadeRect.setAlpha(fadeTime);
			}
			else {
				if (fadingScene != null) {
					if (disposeOnFade)
						((GameScene)fadingScene).onDispose();
					fadingScene = null;
					((GameScene)mScene).onActivate();
				}
				
				// Alpha is 2 - fadeTime, so fadeTime 1.2 gives 0.8, and the fade ends once
				// fadeTime reaches 2.
				fadeRect.setAlpha(1 - (fadeTime-1));
				if (fadeRect.getAlpha() <= 0) {
					fading = false;
				}
			}
		}
	}
}
