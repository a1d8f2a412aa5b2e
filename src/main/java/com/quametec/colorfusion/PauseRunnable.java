/*
 * Runnable that asks the owning GameScene to release its dragged tile, and does nothing when no
 * tile is being dragged.
 */
package com.quametec.colorfusion;

class PauseRunnable implements Runnable {
    final GameScene owner;

    PauseRunnable(GameScene pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void run() {
        if (owner.dragTile != null) {
            owner.releaseDraggedPiece();
        }
    }
}
