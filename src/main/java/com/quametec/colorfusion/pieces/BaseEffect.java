package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

import org.andengine.entity.modifier.AlphaModifier;

/**
 * No-op defaults for every callback. apply only shows the glow fade.
 */
public class BaseEffect
    implements EffectListener {

  protected Piece owner;

  public BaseEffect(Piece owner) {
    this.owner = owner;
  }

  @Override
  public void reset() {
  }

  @Override
  public void onTouchStart() {
  }

  @Override
  public void onLevelStart() {
  }

  /**
   * Called directly by game when the ball hits a piece.
   * Default implementation performs a visual indication
   * that we've hit.
   */
  @Override
  public boolean apply(Ball ball) {
    owner.glowSprite.setVisible(true);
    // Clearing first makes a repeated hit restart the fade instead of stacking a second modifier.
    owner.glowSprite.clearEntityModifiers();
    owner.glowSprite.registerEntityModifier(new AlphaModifier(1f, 1f, 0f));
    return false;
  }

  @Override
  public void onLevelEnd() {
  }

  /**
   * Returns a new direction matrix describing the input array
   * rotated 90 degrees to the left (counter-clockwise).
   */
  public int[] rotateLeft(int[] dir) {
    // For example, (1, 0) becomes (0, -1).
    return new int[]{dir[1], -1 * dir[0]};
  }

  /**
   * Returns a new direction matrix describing the input array
   * rotated 90 degrees to the right (clock-wise).
   */
  public int[] rotateRight(int[] dir) {
    // For example, (1, 0) becomes (0, 1).
    return new int[]{-1 * dir[1], dir[0]};
  }

  @Override
  public void advance() {
  }

  @Override
  public void onTouchEnd() {
  }
}
