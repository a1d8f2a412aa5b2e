// Stand-in for AndEngine's OffCameraExpireParticleModifier: keeps the camera outside which particles expire.
package org.andengine.entity.particle.modifier;

import org.andengine.engine.camera.Camera;

public class OffCameraExpireParticleModifier implements IParticleModifier {
    private final Camera mCamera;

    public OffCameraExpireParticleModifier(Camera pCamera) {
        mCamera = pCamera;
    }
}
