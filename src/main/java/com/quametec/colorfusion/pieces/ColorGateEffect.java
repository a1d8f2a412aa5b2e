package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Halts balls moving perpendicular to gate.
 * Allows them to pass if they match the color index of the tile.
 */
public class ColorGateEffect
    extends DirectionalEffect {

  public ColorGateEffect(Piece owner) {
    super(owner);
  }

  @Override
  public boolean handleHit(Ball ball, float overshoot) {

    // A crossing ball passes only when its colour index matches the gate's.
    if (ball.colorIndex != owner.colorIndex) {
      ball.release();
    }
    return true;
  }

  @Override
  public boolean handleBlocked(Ball ball) {

    // Rotate the direction to compare
    int[] dir = ball.getDirection();
    int rotations = owner.rotation;
    int[] newDir = new int[]{dir[0], dir[1]};
    while (rotations > 0) {
      newDir = rotateLeft(newDir);
      rotations -= 90;
    }
    // A ball that does not cross the centre is halted if, in the piece's frame, it moves along the
    // y axis.
    if (newDir[0] == 0) {
      ball.release();
    }
    return false; // ignore
  }

    /**
     * Advances the color (but not state) of the piece.
     */
    @Override
    public void advance() {
        // Cycles through 7 colours, so index 6 wraps to 0.
        owner.colorIndex = (++owner.colorIndex) % 7;
        owner.mainSprite.setColor(
                Piece.COLOR_R[owner.colorIndex],
                Piece.COLOR_G[owner.colorIndex],
                Piece.COLOR_B[owner.colorIndex]);
    }
}
