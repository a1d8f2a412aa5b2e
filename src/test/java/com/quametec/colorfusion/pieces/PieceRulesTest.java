package com.quametec.colorfusion.pieces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameScene;
import com.quametec.colorfusion.GameTest;
import com.quametec.colorfusion.LevelData;
import com.quametec.colorfusion.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Small boards played as a custom level; every emitter fires when the arrow is pressed. */
public class PieceRulesTest extends GameTest {
	static final int RED = 4, GREEN = 5, BLUE = 6, MAGENTA = 3;
	static final int[] NORTH = {0, -1}, SOUTH = {0, 1};

	private GameScene scene;

	static PieceState piece(int type, int colour, int rotation, int row, int column) {
		PieceState state = new PieceState(type, colour, rotation);
		state.row = row;
		state.column = column;
		return state;
	}

	/** An emitter of the colour at the board's left edge, shooting east along the column. */
	static PieceState emitter(int colour, int column) {
		return piece(2, colour, 0, 0, column);
	}

	/** Starts the level as the custom levels do, presses the arrow and returns the balls in firing order. */
	private List<Ball> launch(List<PieceState> inventory, PieceState... blocks) {
		toIntro();
		scene = GameScene.getInstance();
		scene.isEditable = false;
		scene.isOfficial = false;
		scene.levelName = "rules";
		scene.levelCode = new LevelData(new ArrayList<PieceState>(Arrays.asList(blocks)),
				new ArrayList<PieceState>(inventory)).toJson();
		scene.prepareLaunch();
		Main.instance.replaceScene(scene);
		idle(1);
		tap(scene.arrowSprite);
		return new ArrayList<Ball>(scene.effects);
	}

	private List<Ball> launch(PieceState... blocks) {
		return launch(new ArrayList<PieceState>(), blocks);
	}

	private boolean flying(Ball ball) {
		return scene.effects.contains(ball);
	}

	@Test
	public void levelDataCarriesBlocksAndInventoryToTheBoard() {
		launch(Arrays.asList(piece(9, 0, 90, 3, 3)), emitter(RED, 2), piece(3, RED, 0, 5, 2));
		assertEquals(2, scene.pieceAt(0, 2).type);
		assertEquals(RED, scene.pieceAt(5, 2).colorIndex);
		Piece inTray = (Piece) scene.trayTiles.get(0);
		assertEquals(Arrays.asList(9, 90), Arrays.asList(inTray.type, inTray.rotation));
	}

	@Test
	public void mirrorsTurnOrHaltBallsByTheirRotation() {
		List<Ball> balls = launch(
				emitter(RED, 0), piece(8, 0, 180, 2, 0), // two-sided: turns north
				emitter(RED, 1), piece(1, 0, 0, 3, 1), // one-sided at 0: turns north
				emitter(RED, 3), piece(1, 0, 90, 2, 3), // one-sided at 90: halts
				emitter(RED, 4), piece(1, 0, 180, 2, 4), // one-sided at 180: halts
				emitter(RED, 5), piece(1, 0, 270, 3, 5)); // one-sided at 270: turns south
		idle(0.6f);
		assertArrayEquals(NORTH, balls.get(0).getDirection());
		assertArrayEquals(NORTH, balls.get(1).getDirection());
		assertFalse(flying(balls.get(2)));
		assertFalse(flying(balls.get(3)));
		assertArrayEquals(SOUTH, balls.get(4).getDirection());
		assertTrue(flying(balls.get(4)));
	}

	@Test
	public void gatesShiftsAndTargetsGoByColour() {
		List<Ball> balls = launch(
				emitter(RED, 0), piece(5, RED, 0, 2, 0), // gate of its colour: passes
				emitter(GREEN, 1), piece(5, RED, 0, 2, 1), // gate of another colour: stops
				emitter(RED, 2), piece(5, RED, 90, 2, 2), // gate across the path: stops
				emitter(RED, 3), piece(0, BLUE, 0, 2, 3), // red through blue: magenta
				emitter(GREEN, 4), piece(3, RED, 0, 2, 4)); // target of another colour: blocks
		idle(0.6f);
		assertTrue(flying(balls.get(0)));
		assertTrue(balls.get(0).getX() > 216);
		assertFalse(flying(balls.get(1)));
		assertFalse(flying(balls.get(2)));
		assertEquals(MAGENTA, balls.get(3).colorIndex);
		assertFalse(flying(balls.get(4)));
		assertEquals(0, scene.targetsHit);
	}

	@Test
	public void dampingHalvesTheSpeedAndAVanishingPieceStopsOnlyTheFirstBall() {
		List<Ball> balls = launch(
				emitter(RED, 0), piece(16, 0, 0, 2, 0),
				// Both balls reach the vanishing piece on (4, 2): the one from below first.
				emitter(RED, 2), piece(11, 0, 0, 4, 2), piece(2, RED, 270, 4, 5));
		idle(1);
		assertEquals(Ball.BASE_SPEED / 2f, balls.get(0).speed, 0);
		assertFalse(flying(balls.get(2)));
		assertTrue(flying(balls.get(1)));
		assertTrue(balls.get(1).getX() > 360);
	}

	@Test
	public void aStruckNeighbourFiresTheEmitterBesideIt() {
		List<Ball> balls = launch(emitter(RED, 0), piece(13, 0, 0, 3, 0), piece(14, GREEN, 90, 3, 1));
		assertEquals(2, balls.size());
		idle(0.6f);
		List<Ball> fired = new ArrayList<Ball>(scene.effects);
		fired.removeAll(balls);
		assertEquals(1, fired.size());
		assertEquals(GREEN, fired.get(0).colorIndex);
		assertArrayEquals(SOUTH, fired.get(0).getDirection());
	}
}
