package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

/**
 * Listeners that alter game objects when a ball reaches a piece.
 */
public interface EffectListener {

  /**
   * Fires when level is reset. This can be used for
   * operations such as resetting the color of emitters.
   */
  void reset();

  /**
   * Fires when the ball makes contact with the piece.
   * 
   * @param ball  The ball object
   * 
   * @return  true if the piece handled the ball.
   */
  boolean apply(Ball ball);

  /**
   * Advances the current state of the piece, such as its color or rotation.
   */
  void advance();

  /**
   * Touch callbacks on the piece. EmitterEffect fires on one or the other depending on its flag.
   */
  void onTouchStart();

  void onTouchEnd();

  /**
   * Callback for when the puzzle starts.
   */
  void onLevelStart();

  /**
   * Callback for when the puzzle ends.
   */
  void onLevelEnd();
}
