// Stand-in for AndEngine's Engine: no renderer; while started it updates on the main looper,
// running queued Runnables, then queued touches, then the scene.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
    protected Scene mScene;
    private final Camera mCamera;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager;
    private final MusicManager mMusicManager;
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
    /**
     * Each tick is posted to the main thread's looper through this handler, unlike AndEngine,
     * which runs its updates on a separate update thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::onTick;
    long mUpdatePeriodMillis = 1000 / 60;
    private boolean mRunning;
    private long mLastTickMillis;

    public Engine(EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
        mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
        mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        if (mSoundManager == null)
            throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        if (mMusicManager == null)
            throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
        return mMusicManager;
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, mUpdatePeriodMillis);
        }
    }

    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** Converts view pixels to camera coordinates and queues the touch for the next update. */
    @Override
    public boolean onTouch(View pView, MotionEvent pEvent) {
        // Scales by the ratio of camera size to view size, with no camera origin added, so a touch
        // at (400,240) in an 800x480 view on a 400x240 camera gives (200,120); AndEngine's camera
        // adds its origin, so the two agree only for a camera starting at 0,0.
        float x = pEvent.getX() * mCamera.getWidth() / pView.getWidth();
        float y = pEvent.getY() * mCamera.getHeight() / pView.getHeight();
        synchronized (mTouchEvents) {
            mTouchEvents.add(TouchEvent.obtain(x, y, pEvent.getActionMasked()));
        }
        return true;
    }

    private void onTick() {
        long now = SystemClock.uptimeMillis();
        float secondsElapsed = (now - mLastTickMillis) / 1000f;
        mLastTickMillis = now;

        Runnable[] runnables;
        synchronized (mUpdateThreadRunnables) {
            runnables = mUpdateThreadRunnables.toArray(new Runnable[0]);
            mUpdateThreadRunnables.clear();
        }
        for (Runnable runnable : runnables)
            runnable.run();

        TouchEvent[] touchEvents;
        synchronized (mTouchEvents) {
            touchEvents = mTouchEvents.toArray(new TouchEvent[0]);
            mTouchEvents.clear();
        }
        for (TouchEvent touchEvent : touchEvents)
            if (mScene != null)
                mScene.onSceneTouchEvent(touchEvent);

        onUpdateScene(secondsElapsed);

        synchronized (this) {
            if (mRunning)
                mHandler.postDelayed(mTick, mUpdatePeriodMillis);
        }
    }

    /**
     * Only the scene is updated each tick; AndEngine's Engine also updates its registered update
     * handlers.
     */
    protected void onUpdateScene(float pSecondsElapsed) {
        if (mScene != null)
            mScene.onUpdate(pSecondsElapsed);
    }

    /** Nothing calls it: there is no renderer. */
    protected void onDrawScene(GLState pGLState, Camera pCamera) {
        if (mScene != null)
            mScene.onDraw(pGLState, pCamera);
    }
}
