// Stand-in for AndEngine's Particle: one particle and the entity that shows it (none are spawned here).
package org.andengine.entity.particle;

import org.andengine.entity.IEntity;

public class Particle<T extends IEntity> {
    private final T mEntity;

    public Particle(T pEntity) {
        mEntity = pEntity;
    }

    public T getEntity() {
        return mEntity;
    }
}
