// Stand-in for AndEngine's ColorParticleInitializer: gives each new particle one colour.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

/**
 * Bound to Sprite particles, where AndEngine's version is generic over any entity.
 */
public class ColorParticleInitializer implements IParticleInitializer<Sprite> {
    private final float mRed, mGreen, mBlue;

    public ColorParticleInitializer(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    @Override
    public void onInitializeParticle(Particle<Sprite> pParticle) {
        pParticle.getEntity().setColor(mRed, mGreen, mBlue);
    }
}
