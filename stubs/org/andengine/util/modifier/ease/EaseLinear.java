// Stand-in for AndEngine's EaseLinear: progress proportional to time.
package org.andengine.util.modifier.ease;

public class EaseLinear {
    private static final EaseLinear INSTANCE = new EaseLinear();

    public static EaseLinear getInstance() {
        return INSTANCE;
    }

    public float getPercentage(float pSecondsElapsed, float pDuration) {
        return pSecondsElapsed / pDuration;
    }
}
