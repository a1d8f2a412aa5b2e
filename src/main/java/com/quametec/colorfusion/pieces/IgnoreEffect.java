/*
 * Lets every ball through without the glow that BaseEffect.apply shows.
 */
package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Ignores the ball.
 */
public class IgnoreEffect
    extends BaseEffect {

  public IgnoreEffect(Piece owner) {
    super(owner);
  }

  @Override
  public boolean apply(Ball ball) {
    return false;
  }
}
