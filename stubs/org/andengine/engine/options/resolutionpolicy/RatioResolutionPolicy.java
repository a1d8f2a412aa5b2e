// Stand-in for AndEngine's RatioResolutionPolicy: it would keep the GL surface at this ratio; there is no surface here.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
    public RatioResolutionPolicy(float pCameraWidth, float pCameraHeight) {
    }
}
