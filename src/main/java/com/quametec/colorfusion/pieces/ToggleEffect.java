package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Chameleon effect - stops the first ball and takes its color.
 * A second ball gets the mix of that color and its own.
 */
public class ToggleEffect
    extends DirectionalEffect {

  public ToggleEffect(Piece owner) {
    super(owner);
    // The colour captured at construction. It is restored at level start and after each mix.
    this.initialColor = owner.colorIndex;
  }
  private int initialColor;
  private int hitCount = 0;

  @Override
  public void onLevelStart() {

    owner.colorIndex = initialColor;
    owner.mainSprite.setColor(
        Piece.COLOR_R[owner.colorIndex],
        Piece.COLOR_G[owner.colorIndex],
        Piece.COLOR_B[owner.colorIndex]);
    hitCount = 0;
  }

  @Override
  protected boolean handleBlocked(Ball ball) {

    // Works in two steps. The first ball is halted and the piece takes its colour. The next ball
    // gets the table mix of both colours, and the piece then returns to its initial colour.
    if (hitCount > 0) {

      // mix the stored color into the ball
      owner.colorIndex = Piece.interactionTable[owner.colorIndex][ball.colorIndex];
      ball.setColor(
          Piece.COLOR_R[owner.colorIndex],
          Piece.COLOR_G[owner.colorIndex],
          Piece.COLOR_B[owner.colorIndex]);
      ball.colorIndex = owner.colorIndex;

      owner.colorIndex = initialColor;
      hitCount = 0;
    }
    else {

      // take color of new ball
      owner.colorIndex = ball.colorIndex;
      ball.release();
      hitCount++;

    }
    return true;
  }

  @Override
  public void onLevelEnd() {
    // handleBlocked changes colorIndex without repainting, so the sprite is repainted here.
    owner.mainSprite.setColor(
        Piece.COLOR_R[owner.colorIndex],
        Piece.COLOR_G[owner.colorIndex],
        Piece.COLOR_B[owner.colorIndex]);
  }
}
