package com.quametec.colorfusion.pieces;

import android.util.Log;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameScene;

import org.andengine.entity.modifier.AlphaModifier;

/**
 * Each reset adds this target to scene.targetCount, and each first matching hit adds to
 * scene.targetsHit. All targets are hit once the two are equal.
 */
public class TargetBehavior extends DirectionalEffect {

	private boolean triggered=false;
	
	public TargetBehavior(Piece owner) {
		super(owner);
	}
	
	@Override
	public void reset() {
		//count the targets in the level
		GameScene scene = GameScene.getInstance();
		scene.targetCount++;
		Log.d("RETRO", "There are now "+scene.targetCount+" targets");
	}
	
	@Override
	public boolean handleHit(Ball ball, float overshoot) {
		// A wrong color, or any hit after the first, blocks the ball, but the hit still counts as
		// handled.
		if(ball.colorIndex != owner.colorIndex || triggered) {
			ball.release();
			return true;
		}
			
		owner.glowSprite.setScale(1f);
		owner.glowSprite.setColor(Piece.COLOR_R[owner.colorIndex], Piece.COLOR_G[owner.colorIndex], Piece.COLOR_B[owner.colorIndex]);
		owner.glowSprite.setVisible(true);
		owner.glowSprite.clearEntityModifiers();
		owner.glowSprite.registerEntityModifier(new AlphaModifier(0.1f, 0f, 0.7f));
		
		GameScene scene = GameScene.getInstance();
		
		if(scene.soundOn) {
			// hitSoundIndex cycles through 0..5, so hitSounds needs 6 entries. stop before play
			// restarts a sound that is already playing.
			scene.hitSounds[scene.hitSoundIndex].stop();
			scene.hitSounds[scene.hitSoundIndex].play();
			scene.hitSoundIndex = (scene.hitSoundIndex+1)%6;
		}
		
		ball.release();
		
		triggered=true;
		if(++scene.targetsHit == scene.targetCount) {
			scene.startWinDelay();
		}
		return true;
	}
	
	@Override
	public void advance(){
		// Cycles through 0..6 and never reaches 7. For example, 6 goes to 0.
		owner.colorIndex = (owner.colorIndex + 1)%7;
		owner.mainSprite.setColor(Piece.COLOR_R[owner.colorIndex], Piece.COLOR_G[owner.colorIndex], Piece.COLOR_B[owner.colorIndex]);
	}
	
	@Override
	public void onLevelStart() {
		// Fades the glow out only if it was lit last level.
		if(owner.glowSprite.getAlpha() > 0f) {
			owner.glowSprite.registerEntityModifier(new AlphaModifier(0.5f, 0.7f, 0f));
		}
		
		//reset the count of targets hit
		GameScene.getInstance().targetsHit = 0;
		triggered=false;
	}
}
