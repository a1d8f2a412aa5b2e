package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Halves or doubles the speed of a ball depending on its direction
 * relative to the piece, and stops balls moving across it.
 */
public class RotationEffect
    extends BaseEffect {

  public RotationEffect(Piece owner) {
    super(owner);
  }

  @Override
  public boolean apply(Ball ball) {

    super.apply(ball);

    int[] dir = ball.getDirection();
    // Converts the ball direction into the piece's frame with one left turn per 90°. At rotation
    // 180 a ball moving (1, 0) becomes (-1, 0) and is halved.
    int rotations = owner.rotation;
    int[] newDir = new int[]{dir[0], dir[1]};
    while (rotations > 0) {
      newDir = rotateLeft(newDir);
      rotations -= 90;
    }

    if (newDir[0] < 0) {
      ball.speed /= 2;
    }
    else {
      ball.speed *= 2;
    }

    // prevent sideways movement
    if (newDir[0] == 0 && newDir[1] != 0) {
      ball.release();
    }

    return true;
  }

  /**
   * Rotates the piece by 90 degrees.
   */
  @Override
  public void advance() {
    owner.rotation = (owner.rotation + 90) % 360;
    owner.mainSprite.setRotation(owner.rotation);
    owner.glowSprite.setRotation(owner.rotation);
  }
}
