// Stand-in for AndEngine's AlphaParticleModifier: keeps its time span and alpha span.
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier implements IParticleModifier {
    private final float mFromTime, mToTime, mFromAlpha, mToAlpha;

    public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromAlpha = pFromAlpha;
        mToAlpha = pToAlpha;
    }
}
