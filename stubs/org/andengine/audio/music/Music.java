// Stand-in for AndEngine's Music: keeps playing, volume and looping state; no sound is made.
package org.andengine.audio.music;

public class Music {
    private final String mAssetPath;
    private boolean mPlaying;
    private boolean mLooping;
    private boolean mReleased;
    private float mVolume = 1;

    Music(String pAssetPath) {
        mAssetPath = pAssetPath;
    }

    public void play() {
        if (mReleased)
            throw new IllegalStateException("Music released: " + mAssetPath);
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setVolume(float pVolume) {
        mVolume = pVolume;
    }

    public float getVolume() {
        return mVolume;
    }

    /**
     * Looping is only stored here, unlike AndEngine, which passes it to its MediaPlayer.
     */
    public void setLooping(boolean pLooping) {
        mLooping = pLooping;
    }

    public void release() {
        mPlaying = false;
        mReleased = true;
    }
}
