package com.quametec.colorfusion.pieces;

import java.util.Random;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameResources;
import com.quametec.colorfusion.GameScene;

public class RotateBehavior extends DirectionalEffect {

	/**
	 * Read once, when the behavior is built. Later changes to owner.rotation do not reach it.
	 */
	private int initialRotation = owner.rotation;
	
	public RotateBehavior(Piece owner) {
		super(owner);
	}
	
	@Override
	public boolean handleHit(Ball ball, float overshoot) {
		super.handleHit(ball, overshoot);
		
		// send the ball back: turn its direction twice
		int[] incoming = ball.getDirection();
		int[] dir = new int[] {incoming[0], incoming[1]};
		for(int r = initialRotation; r >0; r-=90) {
			dir = rotateLeft(dir);
		}
		dir = rotateLeft(rotateLeft(incoming));
		
		ball.setTarget(dir[0], dir[1]);
		
		// Takes back the overshoot along the old direction and then steps as far along the new one.
		// For example, with an overshoot of 0.1, (1,0) in and (-1,0) out, x moves back 0.1 and
		// then another 0.1.
		ball.setPosition(ball.getX()-(overshoot*incoming[0]), ball.getY()-(overshoot*incoming[1]));
		ball.setPosition(ball.getX()+(overshoot*dir[0]), ball.getY()+(overshoot*dir[1]));
		
		GameScene scene = GameScene.getInstance();
		
		if(scene.soundOn) {
			Random rng = GameResources.getInstance().random;
			// Picks one of three sounds, so reflectSounds needs at least 3 entries.
			int choose = rng.nextInt(3);
			scene.reflectSounds[choose].play();
		}
		
		return true;
	}

}
