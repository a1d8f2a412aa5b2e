/*
 * Turns balls through 90 degrees at the piece's centre, working in the piece's rotated frame.
 * DirectionalEffect.apply calls handleHit when a ball crosses the centre and handleBlocked
 * otherwise. Both rotate the ball's direction left once for every 90 degrees of owner.rotation.
 * One-sided pieces release balls that have a negative component in that frame. Pieces built with
 * rotatesOnSingle turn 90 degrees at level end if exactly one distinct ball struck them.
 */
package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameResources;
import com.quametec.colorfusion.GameScene;

/**
 * Turns balls by 90 degrees against a unit vector (1,0) or (0,1).
 */
public class BounceEffect
    extends DirectionalEffect {

  /**
   * The rotation is captured here so onLevelStart can restore it after rotatesOnSingle turns.
   */
  public BounceEffect(Piece owner, boolean bidirectional, boolean rotatesOnSingle) {
    super(owner);
    this.bidirectional = bidirectional;
    this.rotatesOnSingle = rotatesOnSingle;
    this.initialRotation = owner.rotation;
  }
  private int initialRotation;
  private boolean bidirectional;
  private boolean rotatesOnSingle;

  @Override
  public void onLevelStart() {
    owner.rotation = initialRotation;
    owner.mainSprite.setRotation(initialRotation);
    owner.setPosition(
        owner.row * Piece.TILE_SIZE,
        owner.column * Piece.TILE_SIZE);
  }

  @Override
  public boolean handleBlocked(Ball ball) {

    // bounce not possible while moving parallel to line
    if (!bidirectional) {

      // Rotate the direction to compare
      int[] dir = ball.getDirection();
      // One left rotation per 90 degrees converts the ball's direction into the piece frame.
      int rotations = owner.rotation;
      int[] newDir = new int[]{dir[0], dir[1]};
      while (rotations > 0) {
        newDir = rotateLeft(newDir);
        rotations -= 90;
      }

      if (newDir[0] < 0) {
        ball.release();
      }
      if (newDir[1] < 0) {
        ball.release();
      }
      return false;
    }
    else {
      return false;
    }

  }
  
  /**
   * With rotation 0, an eastbound (1,0) ball becomes (0,-1). A westbound ball gets a new direction
   * only when the piece is bidirectional and is otherwise released. The return value is always
   * true.
   */
  @Override
  public boolean handleHit(Ball ball, float overshoot) {


    // find the new direction; stop the ball if there is none
    int[] dir = ball.getDirection();
    int[] newDir = null;
    int rotations = owner.rotation;
    int[] localDir = new int[]{dir[0], dir[1]};
    while (rotations > 0) {
      localDir = rotateLeft(localDir);
      rotations -= 90;
    }

    if (localDir[0] > 0) {
      newDir = rotateLeft(dir);
    }
    if (localDir[1] > 0) {
      newDir = rotateRight(dir);
    }
    if (bidirectional) {
      if (localDir[0] < 0) {
        newDir = rotateLeft(dir);
      }
      if (localDir[1] < 0) {
        newDir = rotateRight(dir);
      }
    }

    if (newDir != null) {

      // perform bounce
      ball.setTarget(newDir[0], newDir[1]);

      // Steps back along the old direction by the overshoot to the centre, then forward the same
      // distance along the new one.
      ball.setPosition(
          ball.getX() - dir[0] * overshoot,
          ball.getY() - dir[1] * overshoot);
      ball.setPosition(
          ball.getX() + newDir[0] * overshoot,
          ball.getY() + newDir[1] * overshoot);

      GameScene scene = GameScene.getInstance();
      if (scene.soundOn) {
        int idx = GameResources.getInstance().random.nextInt(3);
        scene.reflectSounds[idx].play();
      }
    }
    else {
      ball.release();
    }
    return true;
  }

  @Override
  public void onLevelEnd() {
    // (270 + 90) % 360 wraps the rotation to 0; hitBalls is cleared at every level end.
    if (rotatesOnSingle && hitBalls.size() == 1) {
      owner.rotation = (owner.rotation + 90) % 360;
      owner.mainSprite.setRotation(owner.rotation);
      owner.setPosition(
          owner.row * Piece.TILE_SIZE,
          owner.column * Piece.TILE_SIZE);
    }
    hitBalls.clear();
  }
}
