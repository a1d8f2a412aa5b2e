/*
 * A board tile that draws itself from a packed texture and hands game events to a swappable
 * behavior object. create sets type, position and color from a PieceState and picks the texture
 * regions and behavior for that type. It then calls reset, which builds the sprite group and
 * resets the behavior. apply, touch, level-start, level-end and advance calls go straight to
 * behavior, and tick turns the scene's tile lock into a single onLevelStart per lock. The color
 * tables are shared by all pieces and indexed by colorIndex.
 */
package com.quametec.colorfusion.pieces;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.quametec.colorfusion.Ball;
import com.quametec.colorfusion.GameResources;
import com.quametec.colorfusion.GameScene;

public class Piece extends Entity implements EffectListener{
	public int row, column;
	/**
	 * Tile edge in pixels used to centre sprites: a 64-pixel sprite sits at (72-64)/2 = 4.
	 */
	public static int TILE_SIZE = 72;
	public static int INNER_SIZE=64;
	/**
	 * Shared counter; each reset takes the next value as id, so a piece that is reset twice gets a
	 * new id.
	 */
	public static int pieceCount=0;
	
	public static String[] TYPE_NAMES = {"gem", "mirror", "emitter", "target", "blocker" , 
		"filter", "splitter", "merger", "doublemirror", "shiftingmirror",
		"spacer"};
	public static String[] COLOR_NAMES = {"white", "yellow", "cyan", "magenta", "red", "green", "blue", "black"};
	
	public int type = 0;
	public int colorIndex=0;
	public int rotation=0;
	
	public boolean locked=false;
	public boolean active=false;
	
	public int id;
	
	/**
	 * Types with no case in create keep this HaltEffect.
	 */
	public EffectListener behavior = new HaltEffect(this);
	
	public SpriteGroup group;
	public Sprite mainSprite, overlaySprite, flashSprite, glowSprite;
	public TextureRegion mainRegion, overlayRegion, glowRegion;
	protected boolean enabled=true;
	private boolean started=false;
	
	public VertexBufferObjectManager bufferManager;
	
	/*
	 * RGB components for each entry of COLOR_NAMES.
	 */
	public static float[] COLOR_R = new float[] {1, 1, 0, 1, 1, 0, 0, 0};
	public static float[] COLOR_G = new float[] {1, 1, 1, 0, 0.2f, 1, 0.5f, 0};
	public static float[] COLOR_B = new float[] {1, 0, 1, 1, 0, 0.2f, 1, 0};
	
	/**
	 * Built on the first call to create and shared afterwards.
	 */
	public static int[][] interactionTable=null;
	
	/*
	 * Builds the 8x8 color interaction lookup table.
	 */
	private static void initInteractionTable() {
		// Entries not set below stay 0, so every cell in row or column 0 or 7 is 0, and each index
		// from 1 to 6 maps to itself on the diagonal, for example [4][4] = 4.
		interactionTable = new int[8][8];
		interactionTable[4][6] = 3;
		interactionTable[4][5] = 1;
		interactionTable[4][3] = 3;
		interactionTable[4][1] = 1;
		interactionTable[4][2] = 0;
		
		interactionTable[6][4] = 3;
		interactionTable[6][5] = 2;
		interactionTable[6][3] = 3;
		interactionTable[6][2] = 2;
		interactionTable[6][1] = 0;
		
		interactionTable[5][4] = 1;
		interactionTable[5][6] = 2;
		interactionTable[5][1] = 1;
		interactionTable[5][2] = 2;
		interactionTable[5][3] = 0;
		
		interactionTable[3][4] = 3;
		interactionTable[3][6] = 3;
		interactionTable[3][1] = 0;
		interactionTable[3][2] = 0;
		interactionTable[3][5] = 0;
		
		interactionTable[1][4] = 1;
		interactionTable[1][5] = 1;
		interactionTable[1][3] = 0;
		interactionTable[1][2] = 0;
		interactionTable[1][6] = 0;
		
		interactionTable[2][5] = 2;
		interactionTable[2][6] = 2;
		interactionTable[2][3] = 0;
		interactionTable[2][1] = 0;
		interactionTable[2][4] = 0;
		
		interactionTable[4][4] = 4;
		interactionTable[5][5] = 5;
		interactionTable[6][6] = 6;
		interactionTable[3][3] = 3;
		interactionTable[1][1] = 1;
		interactionTable[2][2] = 2;
	}
	
	/*
	 * Builds a piece of the type given by the state,
	 * with its textures and behavior.
	 */
	public static Piece create(PieceState startState, VertexBufferObjectManager bufferManager) {
		if(interactionTable==null) {
			initInteractionTable();
		}
		
		TexturePackTextureRegionLibrary main = GameResources.getInstance().mainRegions;
		
		Piece piece = new Piece(bufferManager);
		piece.type = startState.type;
		piece.row = startState.row;
		piece.column = startState.column;
		// Types without a case, such as 4 or 6, fall to default and keep the HaltEffect with
		// region 0.
		switch(startState.type) {
		case 16:
			/*
			 * Damping/absorption
			 */
			piece.mainRegion = main.get(0);
			piece.behavior = new DampingEffect(piece);
			// Damping ignores the state's color and always uses index 4.
			piece.colorIndex = 4;
			break;
		case 0:
			/*
			 * Colorshift
			 */
			piece.mainRegion = main.get(15);
			piece.colorIndex = startState.colorIndex;
			piece.behavior = new ColorShiftEffect(piece);
			break; 
		case 2:
			/*
			 * Emitter
			 */
			piece.mainRegion = main.get(11);
			piece.colorIndex = startState.colorIndex;
			piece.rotation = startState.rotation;
			// Emitter and fixed emitter differ only in region and in the EmitterEffect arguments.
			piece.behavior = new EmitterEffect(piece, true, 1);
			break;
		case 14:
			/*
			 * Fixed emitter
			 */
			piece.mainRegion = main.get(10);
			piece.colorIndex = startState.colorIndex;
			piece.rotation = startState.rotation;
			piece.behavior = new EmitterEffect(piece, false);
			break;
		case 7:
			/*
			 * Toggle
			 */
			piece.mainRegion = main.get(19);
			piece.behavior = new ToggleEffect(piece);
			break;
		case 8:	
			/* 
			 * Double mirror
			 */
			piece.mainRegion = main.get(9);
			piece.rotation = startState.rotation;
			piece.behavior = new BounceEffect(piece, true, false);
			break;
		case 5: 
			/*
			 * Filter
			 * Color-changer
			 */
			piece.mainRegion = main.get(14);
			piece.colorIndex = startState.colorIndex;
			piece.rotation = startState.rotation;
			piece.overlayRegion = main.get(13);
			piece.behavior = new ColorGateEffect(piece);
			break;
		case 15:
			/*
			 * Rotate
			 */
			piece.mainRegion = main.get(29);
			piece.behavior = new RotationEffect(piece);
			// The rotate piece also ignores the state's color, using index 0.
			piece.colorIndex = 0;
			piece.rotation = startState.rotation;
			break;
		case 9: 
			/*
			 * Shifting mirror
			 */
			piece.mainRegion = main.get(25);
			piece.rotation = startState.rotation;
			piece.behavior = new BounceEffect(piece, true, true);
			break;
		case 17:
			/*
			 * Rotating mirror
			 */
			piece.mainRegion = main.get(2);
			// RotateBehavior reads owner.rotation once when built, and this case leaves rotation
			// at 0.
			piece.behavior = new RotateBehavior(piece);
			break;
		case 1: 
			/* 
			 * Mirror
			 */
			piece.mainRegion = main.get(20);
			piece.rotation = startState.rotation;
			piece.behavior = new BounceEffect(piece, false, false);
			break;
		case 3: 
			/*
			 * Target
			 */
			piece.mainRegion = main.get(34);
			// In create only the target case sets glowRegion; other pieces reuse mainRegion for
			// the glow.
			piece.glowRegion =  main.get(33);
			piece.colorIndex = startState.colorIndex;
			piece.behavior = new TargetBehavior(piece);
			break;
		case 11: 
			/*
			 * Vanishing gem
			 */
			piece.mainRegion = main.get(7);
			piece.behavior = new VanishEffect(piece);
			piece.overlayRegion = main.get(6);
			break;
		case 10:
			/*
			 * Ignore-gem
			 */
			piece.mainRegion = main.get(28);
			piece.behavior = new IgnoreEffect(piece);
			break;	
		case 13:
			/*
			 * Neighbor
			 */
			piece.mainRegion = main.get(35);
			piece.behavior = new NeighborEffect(piece);
			break;
		default: 
			/*
			 * Default
			 */
			piece.mainRegion = main.get(0);
			break;
		}
		
		// reset needs the regions chosen above, so it must run after the switch.
		piece.reset();
		
		return piece;
	}
	
	public Piece(VertexBufferObjectManager manager) {
		this.bufferManager = manager;
	}
	
	/*
	 * Returns a PieceState object that describes
	 * the type, color and rotation of this piece.
	 */
	public PieceState getState() {
		// Row and column are not part of the returned state.
		return new PieceState(type, colorIndex, rotation);
	}
	
	/*
	 * Builds the sprites of this piece and resets its behavior.
	 */
	@Override
	public void reset() {
		// Each call builds a new group and attaches it to this piece. Capacity 5 covers the glow,
		// main, overlay and flash sprites.
		group = new SpriteGroup(GameResources.getInstance().mainTexture, 5, bufferManager);
		TexturePackTextureRegionLibrary main = GameResources.getInstance().mainRegions;
		
		/*
		 * All pieces need a mainsprite.
		 */
		mainSprite = new Sprite(0, 0, mainRegion, bufferManager);
		mainSprite.setRotation(rotation);
		// colorIndex must lie in 0 to 7 to index the color arrays.
		mainSprite.setColor(COLOR_R[colorIndex], COLOR_G[colorIndex], COLOR_B[colorIndex]);
		mainSprite.setPosition(
				(TILE_SIZE-mainSprite.getWidth())/2,
				(TILE_SIZE-mainSprite.getHeight())/2
				);
		
		/*
		 * Flash sprite, hidden at first.
		 */
		flashSprite = new Sprite(0, 0, main.get(8), bufferManager);
		flashSprite.setVisible(false);
		
		id = Piece.pieceCount++;
		
		/*
		 * Additive-blended glow at the main sprite's position, hidden at first.
		 */
		glowSprite = new Sprite(mainSprite.getX(), mainSprite.getY(), (glowRegion==null ? mainRegion : glowRegion), bufferManager);
		// Source alpha with destination factor one makes the glow add light over what is behind
		// it.
		glowSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		glowSprite.setAlpha(0f);
		glowSprite.setRotation(rotation);
		// Scaled to 1.1 so it extends past the edge of the main sprite.
		glowSprite.setScale(1.1f);
		glowSprite.setVisible(false);
		group.attachChild(glowSprite);
		
		/*
		 *  put things in order from background to foreground
		 */
		group.attachChild(mainSprite);
		
		/*
		 * Not all pieces need an overlaysprite.
		 */
		if(overlayRegion!=null) {
			overlaySprite = new Sprite(0, 0, overlayRegion, bufferManager);
			overlaySprite.setRotation(rotation);
			overlaySprite.setPosition(
					(TILE_SIZE-overlaySprite.getWidth())/2,
					(TILE_SIZE-overlaySprite.getHeight())/2
					);
			group.attachChild(overlaySprite);
		}
		// Attached last so the flash is drawn above every other sprite.
		group.attachChild(flashSprite);
		
		this.attachChild(group);
		
		// Runs after the sprites exist; for a target this adds one to the scene's target count
		// each time.
		behavior.reset();
	}	
	
	@Override
	public boolean apply(Ball ball) {
		return behavior.apply(ball);
	}
	
	@Override
	public void onTouchStart() {
		behavior.onTouchStart();
	}
	
	@Override
	public void onLevelStart() {
		behavior.onLevelStart();
	}
	
	@Override
	public void onLevelEnd() {
		behavior.onLevelEnd();
	}
	
	@Override
	public void advance() {
		behavior.advance();
	}
	
	@Override
	public void onTouchEnd() {
		behavior.onTouchEnd();
	}
	
	/*
	 * Fires the piece as a tap would.
	 */
	public void pulse() {
		onTouchStart();
		onTouchEnd();
	}
	
	/*
	 * Called every frame: the first tick after the board locks for a launch starts the attempt.
	 */
	public void tick() {
		// This local shadows the locked field, which tick does not read.
		boolean locked = GameScene.getInstance().tilesLocked;
		// Fires only on the change from unlocked to locked: over frames false, true, true,
		// onLevelStart runs once, on the second; after an unlock, the next lock fires it again.
		if(locked && !started) {
			onLevelStart();
		}
		started = locked;
	}
}
