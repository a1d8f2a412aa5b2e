package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Slows incoming ball to half speed.
 * This is applied every time the ball passes through the square.
 */
public class DampingEffect
    extends BaseEffect {

  public DampingEffect(Piece owner) {
    super(owner);
  }

  @Override
  public boolean apply(Ball ball) {

    // Applied on every pass, so two passes leave a quarter of the speed.
    ball.speed /= 2.0f;
    return true;
    
  }
}
