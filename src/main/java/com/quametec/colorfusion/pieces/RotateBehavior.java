package com.quametec.colorfusion.pieces;

import java.util.Random;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameResources;
import com.quametec.colorfusion.GameScene;

public class RotateBehavior extends DirectionalEffect {

	/**
	 * Read once, when the behavior is built. Later changes to owner.rotation do not reach it.
	 */
	private int rotationSteps = owner.rotation;
	
	public RotateBehavior(Piece s) {
		super(s);
	}
	
	@Override
	public boolean handleHit(Ball ball, float elapsedSeconds) {
		super.handleHit(ball, elapsedSeconds);
		
		// send the ball back: turn its direction twice
		int[] opposite = ball.getGridPosition();
		int[] dir = new int[] {opposite[0], opposite[1]};
		for(int r = rotationSteps; r >0; r-=90) {
			dir = rotateLeft(dir);
		}
		dir = rotateLeft(rotateLeft(opposite));
		
		ball.setTarget(dir[0], dir[1]);
		
		// Takes back this frame's step along the old direction and then steps along the new one.
		// For example, with 0.1 s elapsed, (1,0) in and (-1,0) out, x moves back 0.1 and then
		// another 0.1.
		ball.setPosition(ball.getX()-(elapsedSeconds*opposite[0]), ball.getY()-(elapsedSeconds*opposite[1]));
		ball.setPosition(ball.getX()+(elapsedSeconds*dir[0]), ball.getY()+(elapsedSeconds*dir[1]));
		
		GameScene scene = GameScene.getInstance();
		
		if(scene.musicOn) {
			Random rng = GameResources.getInstance().random;
			// Picks one of three sounds, so reflectSounds needs at least 3 entries.
			int choose = rng.nextInt(3);
			scene.reflectSounds[choose].play();
		}
		
		return true;
	}

}
