package com.quametec.utils;

import android.util.Log;
import android.view.KeyEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface.OnCreateResourcesCallback;
import org.andengine.ui.IGameInterface.OnCreateSceneCallback;
import org.andengine.ui.IGameInterface.OnPopulateSceneCallback;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Activity base that owns a stack of GameScenes and drives a FadeEngine. Stack entries and the
 * engine's scene are cast to GameScene, so only GameScenes may be pushed.
 */
public abstract class SceneManager extends BaseGameActivity {
	// Scene stack of open scenes. The top scene is the engine's active scene.
	private Stack sceneStack = new Stack();
	
	// Rendering elements
	private Camera camera; // Camera for rendering the scene
	private int screenWidth, screenHeight; // Used only during initialization of the EngineOptions
	private float scale;
	private ScreenOrientation orientation; // Requested screen orientation
	private boolean fullscreen; // Requested screen fullscreen property
	private Map sceneMap;
	
	// Constructor for Andengine SceneManager and custom scene stack.
	// INPUT: Requested screen orientation
	//        Requested fullscreen property
	//        Initial capacity of the scene map
	public SceneManager(ScreenOrientation orientation, boolean fullscreen, int mapSize) {
		// Initialize the scene map
		sceneMap = Collections.synchronizedMap(new HashMap(mapSize));
				
		// Set up basic rendering values
		setCamera(null);
		screenWidth = -1;
		screenHeight = -1;
		this.orientation = orientation;
		this.fullscreen = fullscreen;
		setScale(1.0f);
	}
	
	public Camera getCamera() {
		return camera;
	}
	
	public void setCamera(Camera newCamera) {
		camera = newCamera;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}
	
	public void setScale(float newScale) {
		scale = newScale;
	}
	
	// Replaces the current top scene on the scene stack with a new scene
	public final void replaceScene(GameScene scene) {
		swapScene(scene, true);
	}
	
	// Replaces the current top scene on the scene stack with a new scene.
	//  If fadeOut is set, the replaced scene is faded out and disposed after
	//  the fade; otherwise it is disposed at once.
	public final void swapScene(GameScene scene, boolean fadeOut) {
		// Order matters: the new scene gets onShow before the old one is disposed, and it becomes
		// the engine scene last. With fadeOut, FadeEngine disposes the old scene once the fade
		// passes its darkest point.
		GameScene replacedScene = null;
		
		// If the scene stack is empty, skip any pops
		if (!sceneStack.empty()) {
			replacedScene = (GameScene)sceneStack.pop();
			if (fadeOut)
				((FadeEngine)getEngine()).changeScene(replacedScene);
		}
		
		sceneStack.push(scene);	// Add new scene
		((GameScene)(sceneStack.peek())).onShow();
		
		// Allow replaced scene (if any) a chance to cleanup
		if (!fadeOut && replacedScene != null)
			replacedScene.onDispose();
		
		// Make the new scene the active scene
		Log.d("RETRO","setting firstScene");
		((FadeEngine)getEngine()).setSceneDirect(scene);
	}
	
	// Adds a new scene onto the top of the scene stack and makes it active
	public final void pushScene(GameScene scene) {
		// If the scene stack is not empty, pause the top scene and fade it
		//  out without disposing it
		if (!sceneStack.empty()) {
			((GameScene)(sceneStack.peek())).pause();
			((FadeEngine)getEngine()).fadeToScene((GameScene)(sceneStack.peek()), false);
		}
			
		// The previous top was faded with dispose set to false, so it stays on the stack, paused,
		// under the new scene.
		sceneStack.push(scene);	// Add new scene
		((GameScene)(sceneStack.peek())).onShow();
		((FadeEngine)getEngine()).setSceneDirect((GameScene)sceneStack.peek());
	}
	

	@Override
	public EngineOptions onCreateEngineOptions() {
		getWindowManager().getDefaultDisplay();
		
		// Fixed 800x480 logical size for both the camera and RatioResolutionPolicy, so the view
		// keeps a 5:3 ratio on any screen.
		screenWidth = 800;
		screenHeight = 480;
		
		camera = new Camera(0, 0, getScreenWidth(), getScreenHeight());
		EngineOptions options = new EngineOptions(fullscreen, orientation,
				new RatioResolutionPolicy(getScreenWidth(), getScreenHeight()), camera);
		
		options.getAudioOptions().setNeedsSound(true);
		options.getAudioOptions().setNeedsMusic(true);
		return options;
	}
	
	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new FadeEngine(pEngineOptions);
	}
	
	// Override the implementation of onKeyDown to pass the key input to
	//  the active scene
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The cast assumes the active scene was set through this manager; the returned value tells
		// Android whether the key was consumed.
		GameScene scene = (GameScene) mEngine.getScene();
		
		// Pass input to current scene
		if(scene != null){
		return scene.onKeyPressed(keyCode, event);
		} 
		else {
		return false;
		}
	}
			
	protected abstract void loadResources();
	protected abstract GameScene createStartScene();
	
	//**********Boilerplate methods, do not override ********* //
	@Override
	public final void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// The callback must come after loading, since AndEngine waits for it before calling
		// onCreateScene.
		loadResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	@Override
	public final void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		// The stack is empty here, so pushScene starts no fade and the start scene only gets
		// onShow.
		GameScene startScene = createStartScene();
		pushScene(startScene);
		pOnCreateSceneCallback.onCreateSceneFinished(startScene);
	}
	
	@Override
	public final void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// Do nothing
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// The engine resumes before the top scene does; onPause mirrors this by pausing the scene
		// first.
		if (!sceneStack.empty())
			((GameScene)sceneStack.peek()).resume();
	}
	
	@Override
	public void onPause() {
		if (!sceneStack.empty())
			((GameScene)sceneStack.peek()).pause();
		super.onPause();
	}
}
