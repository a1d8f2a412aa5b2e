/*
 * Pulses each existing piece next to the owner, along rows and columns, when a ball crosses its
 * centre.
 */
package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameScene;

/**
 * Piece triggers adjacent pieces when struck.
 */
public class NeighborEffect
    extends DirectionalEffect {

  public NeighborEffect(Piece owner) {
    super(owner);
  }

  @Override
  public boolean handleHit(Ball ball, float overshoot) {

    // Cells where pieceAt returns null are skipped; the ball is neither released nor glowed here.
    Piece east = GameScene.getInstance().pieceAt(owner.row, owner.column + 1);
    if (east != null) {
      east.pulse();
    }
    Piece north = GameScene.getInstance().pieceAt(owner.row + 1, owner.column);
    if (north != null) {
      north.pulse();
    }
    Piece west = GameScene.getInstance().pieceAt(owner.row, owner.column - 1);
    if (west != null) {
      west.pulse();
    }
    Piece south = GameScene.getInstance().pieceAt(owner.row - 1, owner.column);
    if (south != null) {
      south.pulse();
    }

    return true;
  }
}
