package com.quametec.colorfusion.pieces;

import android.util.Log;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameScene;

import org.andengine.entity.modifier.AlphaModifier;

/**
 * Each reset adds this target to scene.touchCol, and each first matching hit adds to
 * scene.touchRow. All targets are hit once the two are equal.
 */
public class TargetBehavior extends DirectionalEffect {

	private boolean triggered=false;
	
	public TargetBehavior(Piece s) {
		super(s);
	}
	
	@Override
	public void reset() {
		//count the targets in the level
		GameScene scene = GameScene.getInstance();
		// touchCol is never lowered here, so resetting the same target twice counts it twice.
		scene.touchCol++;
		Log.d("RETRO", "There are now "+scene.touchCol+" targets");
	}
	
	@Override
	public boolean handleHit(Ball ball, float elapsedSeconds) {
		// A wrong color, or any hit after the first, blocks the ball, but the hit still counts as
		// handled.
		if(ball.colorIndex != piece.colorIndex || triggered) {
			ball.block();
			return true;
		}
			
		piece.glowSprite.setScale(1f);
		piece.glowSprite.setColor(Piece.COLOR_R[piece.colorIndex], Piece.COLOR_G[piece.colorIndex], Piece.COLOR_B[piece.colorIndex]);
		piece.glowSprite.setVisible(true);
		piece.glowSprite.clearEntityModifiers();
		piece.glowSprite.registerEntityModifier(new AlphaModifier(0.1f, 0f, 0.7f));
		
		GameScene scene = GameScene.getInstance();
		
		if(scene.musicOn) {
			// moveCount cycles through 0..5, so targetSounds needs 6 entries. stop before play
			// restarts a sound that is already playing.
			scene.targetSounds[scene.moveCount].stop();
			scene.targetSounds[scene.moveCount].play();
			scene.moveCount = (scene.moveCount+1)%6;
		}
		
		ball.hitTarget();
		
		triggered=true;
		if(++scene.touchRow == scene.touchCol) {
			scene.onAllTargetsHit();
		}
		return true;
	}
	
	@Override
	public void advance(){
		// Cycles through 0..6 and never reaches 7. For example, 6 goes to 0.
		piece.colorIndex = (piece.colorIndex + 1)%7;
		piece.mainSprite.setColor(Piece.COLOR_R[piece.colorIndex], Piece.COLOR_G[piece.colorIndex], Piece.COLOR_B[piece.colorIndex]);
	}
	
	@Override
	public void onLevelStart() {
		// Fades the glow out only if it was lit last level.
		if(piece.glowSprite.getAlpha() > 0f) {
			piece.glowSprite.registerEntityModifier(new AlphaModifier(0.5f, 0.7f, 0f));
		}
		
		//reset the count of targets hit
		GameScene.getInstance().touchRow = 0;
		triggered=false;
	}
}
