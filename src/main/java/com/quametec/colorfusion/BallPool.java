/*
 * Pool that creates Balls when the pool is empty, giving each new ball the scene manager's vertex
 * buffer manager and camera, so setCamera runs once per ball.
 */
package com.quametec.colorfusion;

import org.andengine.util.adt.pool.GenericPool;

class BallPool extends GenericPool<Ball> {
    
    final GameScene owner;

    BallPool(GameScene pOwner, int initialSize) {
        super(initialSize);
        this.owner = pOwner;
    }

    @Override 
    protected Ball onAllocatePoolItem() { 
        Ball b = new Ball(this.owner.getManager().getVertexBufferObjectManager());
        b.setCamera(this.owner.getManager().getCamera());
        return b;
    }
    
}
