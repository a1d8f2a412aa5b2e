// Stand-in for AndEngine's Sound: play and stop are logged; no sound is made.
package org.andengine.audio.sound;

import android.util.Log;

public class Sound {
    private final String mAssetPath;

    Sound(String pAssetPath) {
        mAssetPath = pAssetPath;
    }

    public void play() {
        Log.d("RETRO", "Sound play " + mAssetPath);
    }

    public void stop() {
        Log.d("RETRO", "Sound stop " + mAssetPath);
    }
}
