package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;

import java.util.Vector;

/**
 * Effect that fires when a ball crosses the centre of the piece.
 */
public class DirectionalEffect
    extends BaseEffect {

  /**
   * Constructor for a new directional effect.
   */
  public DirectionalEffect(Piece owner) {
    super(owner);
  }

  /**
   * Each ball that crossed the centre is recorded once. BounceEffect reads this list and clears it
   * at level end.
   */
  protected Vector hitBalls = new Vector();

  /**
   * Called when we detect ball movement along the given direction.
   */
  protected boolean handleHit(Ball ball, float overshoot) {

    // Default hit behaviour: show the glow and let processing continue.
    super.apply(ball); // add ring
    return false; // keep processing
  }

  /**
   * Called when the ball has not crossed the centre of the piece.
   */
  protected boolean handleBlocked(Ball ball) {

    return false;
  }

  /**
   * A hit is when the piece centre lies past the ball's origin and at or before its current
   * position, along the ball's direction. The overshoot is passed to handleHit. For example, a
   * centre at x = 108 with an eastbound ball at 120 gives 12.
   */
  @Override
  public final boolean apply(Ball ball) {

    int[] dir = ball.getDirection();
    float x = owner.getX() + 36;
    float y = owner.getY() + 36;

    boolean stop = false;
    if (dir[0] > 0 && x > ball.prevX && x <= ball.getX()) {

      // hit west edge
      if (!hitBalls.contains(ball)) {
        hitBalls.add(ball);
      }
      stop = handleHit(ball, ball.getX() - x);
    }
    else if (dir[0] < 0 && x <= ball.prevX && x > ball.getX()) {

      // hit east edge
      if (!hitBalls.contains(ball)) {
        hitBalls.add(ball);
      }
      stop = handleHit(ball, x - ball.getX());
    }
    else if (dir[1] > 0 && y > ball.prevY && y <= ball.getY()) {

      // hit north edge
      if (!hitBalls.contains(ball)) {
        hitBalls.add(ball);
      }
      stop = handleHit(ball, ball.getY() - y);
    }
    else if (dir[1] < 0 && y <= ball.prevY && y > ball.getY()) {

      // hit south edge
      if (!hitBalls.contains(ball)) {
        hitBalls.add(ball);
      }
      stop = handleHit(ball, y - ball.getY());
    }
    else {
      stop = handleBlocked(ball);
    }

    return stop;
  }
}
