// Stand-in for AndEngine's IParticleModifier: what a particle system changes on its live particles (none live here).
package org.andengine.entity.particle.modifier;

public interface IParticleModifier {
}
