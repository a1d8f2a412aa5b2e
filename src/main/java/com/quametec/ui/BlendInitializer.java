package com.quametec.ui;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.sprite.Sprite;

/**
 * Blend Initializer for particle systems. Sets the given blend function
 * on the sprite of each particle.
 */
public class BlendInitializer implements IParticleInitializer<Sprite>{
	/**
	 * These are GLES20 blend factors, such as GL_ONE, passed through unchanged to each particle's
	 * sprite.
	 */
	private int sourceBlend;
	private int destinationBlend;
	
	public BlendInitializer(int sourceBlend, int destinationBlend){
		this.sourceBlend = sourceBlend;
		this.destinationBlend = destinationBlend;
	}
	
	@Override
	public void onInitializeParticle(Particle<Sprite> pParticle) {
		pParticle.getEntity().setBlendFunction(this.sourceBlend, this.destinationBlend);
	}

}
