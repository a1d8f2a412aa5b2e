/*
 * When a tile is being dragged, marks the owning scene as paused during a drag before releasing
 * the piece; otherwise it does nothing.
 */
package com.quametec.colorfusion;

class ResumeRunnable implements Runnable {
    final GameScene owner;

    ResumeRunnable(GameScene pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void run() {
        if (owner.dragTile != null) {
            owner.pausedDuringDrag = true;
            owner.releaseDraggedPiece();
        }
    }
}
