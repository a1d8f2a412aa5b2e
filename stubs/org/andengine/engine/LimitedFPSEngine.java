// Stand-in for AndEngine's LimitedFPSEngine: an Engine updating the given number of times a second.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
    public LimitedFPSEngine(EngineOptions pEngineOptions, int pFramesPerSecond) {
        super(pEngineOptions);
        mUpdatePeriodMillis = 1000 / pFramesPerSecond;
    }
}
