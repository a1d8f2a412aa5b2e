/*
 * Only the first ball is released, and the sprite fades over 0.3 seconds; later balls pass, though
 * apply still returns true.
 */
package com.quametec.colorfusion.pieces;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameScene;

import org.andengine.entity.modifier.AlphaModifier;

/**
 * Stops the first ball that hits the tile, then fades the tile out.
 */
public class VanishEffect
    extends BaseEffect {

  public VanishEffect(Piece owner) {
    super(owner);
  }
  private boolean vanished = false;

  @Override
  public boolean apply(Ball ball) {

    if (!vanished) {
      ball.release();
      vanished = true;
      owner.mainSprite.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f));
      GameScene scene = GameScene.getInstance();
      if (scene.soundOn) {
        scene.destroySound.play();
      }
    }

    return true;
  }

  @Override
  public void onLevelStart() {
    vanished = false;
    owner.mainSprite.setAlpha(1.0f);
    // Clearing modifiers stops a running fade from undoing the restored alpha.
    owner.mainSprite.clearEntityModifiers();
  }
}
