package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Changes the color of all balls that pass through.
 */
public class ColorShiftEffect
    extends BaseEffect {

  public ColorShiftEffect(Piece owner) {
    super(owner);
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  public boolean apply(Ball ball) {

    super.apply(ball);

    // The new colour is interactionTable[piece colour][ball colour]. It both tints the ball and
    // becomes the ball's colour index.
    int colorIndex = Piece.interactionTable[owner.colorIndex][ball.colorIndex];
    ball.setColor(
        Piece.COLOR_R[colorIndex],
        Piece.COLOR_G[colorIndex],
        Piece.COLOR_B[colorIndex]);
    ball.colorIndex = colorIndex;

    return true;
  }
  
  /**
   * Advances the color (but not state) of the piece.
   */
  @Override
  public void advance(){
    // Cycles through 7 colours, so index 6 wraps to 0.
    owner.colorIndex = (++owner.colorIndex) % 7;
    owner.mainSprite.setColor(
        Piece.COLOR_R[owner.colorIndex],
        Piece.COLOR_G[owner.colorIndex],
        Piece.COLOR_B[owner.colorIndex]);
  }
}
