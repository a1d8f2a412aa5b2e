/*
 * Launches a ball from the piece's centre when a touch starts or ends, depending on emitOnStart.
 * The ball takes the piece's color, the direction given by its rotation and ballPower lives.
 * Emitting locks the tiles and flashes the screen. Any ball that reaches an emitter is released.
 */
package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameScene;

import org.andengine.entity.modifier.AlphaModifier;

public class EmitterEffect extends BaseEffect {

  private boolean emitOnStart;
  /**
   * Copied into each emitted ball's lifeCount; the shorter constructors use 1.
   */
  private int ballPower;

  public EmitterEffect(Piece owner, boolean emitOnStart, int ballPower) {
    super(owner);
    this.emitOnStart = emitOnStart;
    this.ballPower = ballPower;
  }

  public EmitterEffect(Piece owner, boolean emitOnStart) {
    this(owner, emitOnStart, 1);
  }

  public EmitterEffect(Piece owner) {
    this(owner, true);
  }

  @Override
  public void reset() {

    if (!emitOnStart) {
      owner.mainSprite.setColor(
          Piece.COLOR_R[owner.colorIndex],
          Piece.COLOR_G[owner.colorIndex],
          Piece.COLOR_B[owner.colorIndex]);
    }
  }

  private void emitBall() {

    // create new ball sprite to move across play field
    int[] dir = new int[2];
    // Only 0, 90, 180 and 270 map to a direction; any other rotation leaves {0, 0}.
    switch (owner.rotation) {
      case 0:
        dir = new int[]{1, 0};
        break;
      case 90:
        dir = new int[]{0, 1};
        break;
      case 180:
        dir = new int[]{-1, 0};
        break;
      case 270:
        dir = new int[]{0, -1};
        break;
    }

    GameScene.getInstance().activeBallCount++;

    Ball ball = ((Ball) GameScene.getInstance().pool.obtainPoolItem())
        .launch(dir[0], dir[1], owner.colorIndex);
    // The +36 offset matches the centre that DirectionalEffect tests against.
    ball.setPosition(owner.getX() + 36, owner.getY() + 36);
    ball.lifeCount = ballPower;
    ball.lastCellId = owner.id;
    // Previous and target positions start at the emit point, so the first step measures from
    // there.
    ball.prevX = ball.getX();
    ball.prevY = ball.getY();
    ball.targetX = ball.prevX;
    ball.targetY = ball.prevY;

    // A pooled ball may still be attached, and attaching it again is skipped.
    if (!ball.hasParent()) {
      GameScene.getInstance().boardRect.attachChild(ball);
    }

    // return color to normal
    owner.mainSprite.setColor(
        Piece.COLOR_R[owner.colorIndex],
        Piece.COLOR_G[owner.colorIndex],
        Piece.COLOR_B[owner.colorIndex]);

    // emit ball
    GameScene.getInstance().effects.add(ball);
    GameScene.getInstance().tilesLocked = true;

    // flash the screen
    if (GameScene.getInstance().flashRect.getAlpha() == 0f) {

      GameScene.getInstance().flashRect.setAlpha(0.5f);

      GameScene.getInstance().flashRect.registerEntityModifier(
          new AlphaModifier(0.2f, 0.0f, 0.6f));      
    }
    
  }

  @Override
  public void onTouchStart() {

    if (emitOnStart) {
      emitBall();
    }
  }

  @Override
  public void onTouchEnd() {

    if (!emitOnStart) {
      emitBall();
    }
  }

  /**
   * Advances the color (but not state) of the piece.
   */
  @Override
  public void advance() {
    // Cycles through seven colors, e.g. 6 becomes 0.
    owner.colorIndex = (++owner.colorIndex) % 7;
    owner.mainSprite.setColor(
        Piece.COLOR_R[owner.colorIndex],
        Piece.COLOR_G[owner.colorIndex],
        Piece.COLOR_B[owner.colorIndex]);
  }

  @Override
  public boolean apply(Ball ball) {

    ball.release();
    return true;
  }
}
