package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Stops every ball that hits the piece.
 */
public class HaltEffect
    extends BaseEffect {

  public HaltEffect(Piece owner) {
    super(owner);
  }

  @Override
  public boolean apply(Ball ball) {
    // Stops every ball, whatever its direction or colour, and reports it as handled.
    ball.release();
    return true;
  }
}
