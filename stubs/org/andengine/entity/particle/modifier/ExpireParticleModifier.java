// Stand-in for AndEngine's ExpireParticleModifier: keeps a particle's lifetime.
package org.andengine.entity.particle.modifier;

public class ExpireParticleModifier implements IParticleModifier {
    private final float mLifeTime;

    public ExpireParticleModifier(float pLifeTime) {
        mLifeTime = pLifeTime;
    }
}
