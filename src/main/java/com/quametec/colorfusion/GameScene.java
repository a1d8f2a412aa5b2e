/*
 * Runs one puzzle level on a 9 by 6 board of 72-pixel cells next to a scrollable side tray of
 * pieces. onActivate parses levelCode into LevelData, and populateBoard places the pieces;
 * createMenus then builds the pause, win and quit menus, whose clicks onMenuItemClicked routes by
 * item ID. onSceneTouchEvent records each press, picks a piece or scrolls the tray, and moves the
 * piece; releaseDraggedPiece then snaps it to a cell or returns it, and keeps boardTiles and
 * trayTiles in step with the entity tree. Each frame, onManagedUpdate ticks every board piece and
 * drives the win countdown started by startWinDelay and the restart sequence. In edit mode the
 * tray is a fixed palette, and saveLevel turns the board back into level JSON.
 */
package com.quametec.colorfusion;

import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.quametec.colorfusion.levels.LevelCallback;
import com.quametec.colorfusion.levels.LevelEntry;
import com.quametec.colorfusion.levels.RemoteLevel;
import com.quametec.colorfusion.pieces.Piece;
import com.quametec.colorfusion.pieces.PieceState;
import com.quametec.ui.GameMenuScene;
import com.quametec.ui.MusicPlayer;
import com.quametec.ui.RatingBar;
import com.quametec.ui.SpriteToggle;
import com.quametec.utils.MenuItemArea;
import com.quametec.utils.Preferences;
import com.quametec.utils.SceneManager;
import com.quametec.utils.TextButtonItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.animator.DirectMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.text.Text;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.pool.GenericPool;
import org.andengine.util.debug.Debug;

/**
 * The scene is its own touch listener, menu click listener and LevelCallback, so input, menu item
 * IDs and save results all arrive on this one object.
 */
public class GameScene extends com.quametec.utils.GameScene implements LevelCallback, Scene.IOnSceneTouchListener, IOnMenuItemClickListener {
	/**
	 * Used only when isShared is true: onActivate counts a play on it, and the win menu's Select
	 * level and Main menu items send the result or rating to it.
	 */
	public RemoteLevel sharedLevel;

	/**
	 * Six hit sounds and three reflect sounds are loaded in initScene; if loading throws, that
	 * entry and every later one stays null.
	 */
	public Sound[] hitSounds;
	public Sound[] reflectSounds;
	public Sound destroySound;
	public Sound winSound;

	public TexturePackTextureRegionLibrary textures;
	public Entity rootEntity;

	public Rectangle boardRect;
	public Rectangle flashRect;
	/**
	 * Pieces currently on the board. pieceAt scans this list, so each piece's row and column must
	 * match its snapped position.
	 */
	public Vector boardTiles;

	public Entity boardEntity;

	public Entity trayEntity;
	public Rectangle trayRect;
	/**
	 * Pieces in the tray, in slot order: a piece at list index i sits at tray-local y = i * (72 +
	 * 10).
	 */
	public Vector trayTiles;

	public Sprite arrowSprite;
	public Sprite trayShadowSprite;
	public SpriteGroup tileGroup;

	public Rectangle selectionBox;
	public Sprite backgroundSprite;
	

	/**
	 * Set by the Restart item so that onActivate logs a restart instead of a start; onActivate
	 * clears it again.
	 */
	public boolean isRestart = false;
	
	/**
	 * Editor mode: the tray becomes a palette that hands out copies, any board piece can be
	 * lifted, a long press toggles a piece's active flag, and the pause menu gains the Save items.
	 */
	public boolean isEditable = true;
	private LevelData levelData;
	public boolean isShared = false;
	public boolean soundOn;
	public boolean musicOn;
	public boolean isOfficial = false;
	/**
	 * When true, initScene puts the tray at the left edge and the board in the space to its right;
	 * otherwise the tray is at the right edge.
	 */
	public static boolean mirrored = false; 
	
	protected GameMenuScene winMenu;
	protected MenuScene quitMenu;
	protected Rectangle dimOverlay;
	protected MenuScene pauseMenu;
	protected RatingBar ratingBar;
	public SpriteToggle pressedToggle;
	protected SpriteToggle soundToggle;
	protected SpriteToggle musicToggle;
	/**
	 * Level text parsed into LevelData on every activation; an empty value sends the player back
	 * to level select.
	 */
	public String levelCode = "";
	public GenericPool pool;

	/**
	 * Piece held between touch down and touch up; null when nothing is held.
	 */
	Piece dragTile;
	/**
	 * True while a press that began on the tray may still scroll it; it is cleared once the finger
	 * moves more than 100 px sideways.
	 */
	private boolean draggingTray;
	/**
	 * Rectangle the current press began on (boardRect or trayRect). Release compares it to tell a
	 * board tap from a palette copy.
	 */
	private Entity dragParent;

	/**
	 * Wall-clock time of the last touch down, checked against the 250 ms tap limit and the 500 ms
	 * long-press limit.
	 */
	private long pressTimeMs;
	/**
	 * Set once the finger moves more than 20 px on either axis. It stays set until the next touch
	 * down, so a long press can no longer fire.
	 */
	private boolean dragged;
	public String levelName;
	public int levelIndex;
	public String savedFileName;
	/**
	 * Last touch point in board-local or tray-local coordinates. When a touch is on neither, it
	 * keeps the value from the previous event.
	 */
	float[] touchLocal = new float[2];

	public Vector effects;
	public Vector effectsToRemove;

	/**
	 * Hit flags recomputed on every touch event; a point can lie on the arrow and the tray at
	 * once.
	 */
	boolean touchOnTray;
	boolean touchOnBoard;
	boolean touchOnArrow;
	private float pressX;
	private float pressY;


	/**
	 * Running play time in milliseconds, summed over segments: each pause adds now minus
	 * startTimeMs, and each resume starts a new segment.
	 */
	private int playTimeMs;
	private long startTimeMs;

	/**
	 * Shared scene used by getInstance and by the touch code's pieceAt lookups; releaseInstance
	 * clears it.
	 */
	public static GameScene instance;
	private Vibrator vibrator;
	private boolean hapticEnabled;

	private float dragStartX;
	private float dragStartY;

	boolean pausedDuringDrag;
	/**
	 * Makes a long press toggle a piece's active flag at most once per press.
	 */
	boolean longPressFired;
	public String levelLabel;
	float touchX;
	float touchY;
	Entity hintEntity;

	/**
	 * Set by menu item 5 together with levelNamePending.
	 */
	boolean exitPending;

	/**
	 * initScene builds the permanent entity tree here, once; the level's content arrives later, in
	 * onActivate.
	 */
	public GameScene(SceneManager manager) {
		super(manager);
		initScene();
	}

	/**
	 * Linear scan that returns the first board piece at the given cell, or null. row is the
	 * horizontal index and column the vertical one, matching the x = row * 72 and y = column * 72
	 * positions used throughout.
	 */
	public Piece pieceAt(int row, int column) {
		for (Iterator<Piece> i = (Iterator<Piece>) boardTiles.iterator(); i.hasNext();) {
			Piece tile = i.next();
			if (tile.row == row && tile.column == column)
				return tile;
		}
		return null;
	}

	/**
	 * Sets the same three Main fields that onActivate sets again when the scene becomes active.
	 */
	public void prepareLaunch() {
		Main.pendingDialog = levelIndex;
		Main.updateAvailable = true;
		Main.debugMode = false;
	}

	/**
	 * Builds the scene lazily, with Main.instance as its manager. After releaseInstance clears the
	 * field, the next call builds a fresh scene.
	 */
	public static GameScene getInstance() {
		if (instance == null)
			instance = new GameScene(Main.instance);
		return instance;
	}
	
	/**
	 * Only has an effect in play mode. winDelay becomes a small positive value, which
	 * onManagedUpdate counts up until it passes 2 and won is set; the win sound plays right away
	 * if sound is on.
	 */
	public void startWinDelay() {
		if (!isEditable) {
			won = false;
			winDelay = 0.001f;
			if (soundOn) {
			winSound.play();
			}
		}
	}

	/**
	 * Expects empty tile lists; onActivate clears them first. Blocks always go on the board.
	 * Inventory pieces are stacked in the tray in play mode, but in edit mode they go straight
	 * onto the board marked active, the same flag saveLevel uses to write them back as inventory.
	 */
	private void populateBoard() {
		PieceState state;
		ArrayList<PieceState> states = levelData.blocks;
		for (int i = 0, count = states.size(); i < count; i++) {
			state = states.get(i);
			Piece tile = Piece.create(state,
					getManager().getVertexBufferObjectManager());
			tile.setPosition(state.row * 72, state.column * 72);
			boardRect.attachChild(tile);
			boardTiles.add(tile);
		}
		// Horizontal offset that centres a 72-wide piece in the tray; with the tray's width of 100
		// it is 14.
		float w = (trayRect.getWidth() - 72) / 2;
		int y = 0;
		states = levelData.inventory;

		for (int i = 0, count = states.size(); i < count; i++) {
			state = states.get(i);
			Piece tile = Piece.create(state,
					getManager().getVertexBufferObjectManager());
			if (!isEditable) {
				trayRect.attachChild(tile);
				tile.setPosition(w, y);
				// Each tray slot is 72 px tall plus a 10 px gap, so the third inventory piece
				// lands at y = 164.
				y += 72 + 10;
				// Only locked pieces can be lifted off the board in play mode, so tray pieces stay
				// movable after being placed, while the level's fixed blocks do not.
				tile.locked = true;
				trayTiles.add(tile);
			} else {
				tile.setPosition(state.row * 72, state.column * 72);
				boardRect.attachChild(tile);
				boardTiles.add(tile);
				tile.active = true;
				tile.flashSprite.setVisible(true);
			}
			
		}
		// In edit mode every inventory piece went to the board, so the tray starts empty. Each
		// palette entry is therefore placed at trayTiles.size() * 82, giving slots 0, 82, 164 and
		// so on in list order, 23 entries in all.
		if (isEditable) {
			Piece sprite;
			sprite = Piece
					.create(new PieceState(4, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(10, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(2, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece.create(new PieceState(2, 0, 90),
					getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
		
			sprite = Piece
					.create(new PieceState(2, 0, 180),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(2, 0, 270),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(14, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);

			sprite = Piece
					.create(new PieceState(14, 0, 90),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(14, 0, 180),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(14, 0, 270),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);

			sprite = Piece
					.create(new PieceState(8, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(8, 0, 90),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(9, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(9, 0, 90),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);

			sprite = Piece
					.create(new PieceState(5, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(5, 0, 90),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(7, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);


			sprite = Piece
					.create(new PieceState(3, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(13, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(11, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(15, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(17, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
			
			sprite = Piece
					.create(new PieceState(0, 0, 0),
							getManager().getVertexBufferObjectManager());
			trayRect.attachChild(sprite);
			sprite.setPosition(w, trayTiles.size() * (72 + 10));
			sprite.locked = true;
			trayTiles.add(sprite);
		}
		
		// How far the tray may scroll up, allowing room for one extra slot. Example: 23 palette
		// pieces on a 480 px screen give max(480, 23 * 82 + 82) - 480 = 1968 - 480 = 1488.
		scrollRange = Math
				.max(screenHeight, trayTiles.size() * (72 + 10) + 72 + 10)
				- screenHeight;
		
		// The tray hit test in onSceneTouchEvent uses this height, so it sets how far down a press
		// still counts as being on the tray.
		trayRect.setHeight(Math.max(screenHeight, trayTiles.size() * (72 + 10)) + 72 + 10);
	}

	/**
	 * Keeps a reference to the shared region library; initScene takes the arrow's region from it.
	 */
	private void loadTextures() {
		textures = GameResources.getInstance().mainRegions;
	}

	/**
	 * Rebuilt on every activation, so isEditable, isShared, isOfficial, levelName and levelIndex
	 * must be set before onActivate runs. Item IDs here must match the cases in onMenuItemClicked.
	 * MenuItemArea entries with ID 6 are spacers, and clicks on ID 6 are consumed with no action.
	 */
	protected void createMenus() {

		// LEVEL PAUSE MENU
		pauseMenu = new PauseMenuScene(this, getManager()
				.getCamera());
		pauseMenu.setMenuAnimator(new DirectMenuAnimator());
		// Kept in a field because onKeyPressed sets its colour again before the pause menu is
		// reused.
		dimOverlay = new Rectangle(0, 0, getManager().getScreenWidth(),
				getManager().getScreenHeight(), getManager()
						.getVertexBufferObjectManager());
		dimOverlay.setColor(0, 0, 0, 0.9f);
		pauseMenu.attachChild(dimOverlay);

		// The grid region is resized to the screen before each grid sprite is created, and every
		// menu repeats this.
		GameResources.getInstance().gridRegion.setTextureWidth(getManager()
				.getScreenWidth());
		GameResources.getInstance().gridRegion.setTextureHeight(getManager()
				.getScreenHeight());

		// The grid background is added only when the screen is at least 480 px tall; the same test
		// gates the click sounds.
		if (GameResources.getInstance().screenHeight >= 480) {
			Sprite backgroundSprite = new Sprite(0, 0, getManager()
					.getScreenWidth(), getManager().getScreenHeight(),
					GameResources.getInstance().gridRegion, getManager()
							.getVertexBufferObjectManager());
			pauseMenu.attachChild(backgroundSprite);
		}
		Text levelInfoText;
		  // Custom levels show their name; official levels show the 1-based number, so index 0
		  // reads "Level: 1".
		  if (!isOfficial) {
		   levelInfoText = new Text(10, 10,
		     GameResources.getInstance().largeFont, "Level: "+ levelName,
		     getManager().getVertexBufferObjectManager());
		  }
		  else {
		   levelInfoText = new Text(10, 10,
		     GameResources.getInstance().largeFont, "Level: " + (levelIndex+1),
		     getManager().getVertexBufferObjectManager());
		  }
		  pauseMenu.attachChild(levelInfoText);
		
		
		  // The sound and music toggles sit 90 and 150 px above the bottom-left corner. They are
		  // not menu items, so each is registered as a touch area on its own.
		  soundToggle = new PauseSoundToggle(
	                this,
	                10,
	                getManager().getScreenHeight()-90,
	                new Sprite(0, 0, GameResources.getInstance().mainRegions
	                  .get(27), getManager()
	                  .getVertexBufferObjectManager()),
	                new Sprite(0, 0, GameResources.getInstance().mainRegions
	                  .get(26), getManager()
	                  .getVertexBufferObjectManager()));
	        soundToggle.setActive(
	                GameResources.getInstance().isSoundEnabled(), true, false);
	        pauseMenu.attachChild(soundToggle);
	        pauseMenu.registerTouchArea(soundToggle);

			// Music Toggle
	        musicToggle = new PauseMusicToggle(
	                this,
	                10,
	                getManager().getScreenHeight()-150,
	                new Sprite(0, 0, GameResources.getInstance().mainRegions
	                  .get(22), getManager()
	                  .getVertexBufferObjectManager()),
	                new Sprite(0, 0, GameResources.getInstance().mainRegions
	                  .get(21), getManager()
	                  .getVertexBufferObjectManager()));
	        musicToggle.setActive(
	        		MusicPlayer.getInstance().isMusicEnabled(), true,
	                false);
	        pauseMenu.attachChild(musicToggle);
	        pauseMenu.registerTouchArea(musicToggle);
	        
		pauseMenu.addMenuItem(new TextButtonItem(0, "Resume", getManager()
				.getVertexBufferObjectManager()));
		pauseMenu.addMenuItem(new TextButtonItem(8, "Restart", getManager()
				.getVertexBufferObjectManager()));
		// Editor-only items: ID 3 saves over the current file and ID 4 saves under a new name.
		if (isEditable) {
			pauseMenu
					.addMenuItem(new MenuItemArea(6, 10, getManager()
							.getVertexBufferObjectManager()));
		
			pauseMenu.addMenuItem(new TextButtonItem(3,
					"Save", getManager()
							.getVertexBufferObjectManager()));
			pauseMenu.addMenuItem(new TextButtonItem(4,
					"Save as new", getManager()
							.getVertexBufferObjectManager()));
		}
		pauseMenu
		.addMenuItem(new MenuItemArea(6, 10, getManager()
				.getVertexBufferObjectManager()));
		pauseMenu.addMenuItem(new TextButtonItem(10, "Quit", getManager()
				.getVertexBufferObjectManager()));
		pauseMenu.buildAnimations();
		pauseMenu.setBackgroundEnabled(false);
		pauseMenu.setOnMenuItemClickListener(this);

    	// These run after the setActive calls above, so the final toggle states follow musicOn and
    	// soundOn.
    	updateMusicToggle();
    	updateSoundToggle();
		/* WIN MENU */
		winMenu = new GameMenuScene(getManager().getCamera());
		winMenu.setMenuAnimator(new DirectMenuAnimator());

		Rectangle winDimOverlay = new Rectangle(0, 0, getManager()
				.getScreenWidth(), getManager()
				.getScreenHeight(),
				getManager().getVertexBufferObjectManager());
		winDimOverlay.setColor(0, 0, 0, 0.9f);
		winMenu.attachChild(winDimOverlay);
						GameResources.getInstance().gridRegion.setTextureWidth(getManager()
				.getScreenWidth());
		GameResources.getInstance().gridRegion.setTextureHeight(getManager()
				.getScreenHeight());
		if (GameResources.getInstance().screenHeight >= 480) {
			Sprite backgroundSprite = new Sprite(0, 0, getManager()
					.getScreenWidth(), getManager().getScreenHeight(),
					GameResources.getInstance().gridRegion, getManager()
							.getVertexBufferObjectManager());
			winMenu.attachChild(backgroundSprite);
		}
		winMenu.addMenuItem(new TextMenuItem(6,
				GameResources.getInstance().largeFont, "You Made It!",
				getManager().getVertexBufferObjectManager()));
		winMenu.addMenuItem(new MenuItemArea(6, 50, getManager()
				.getVertexBufferObjectManager()));

		// The rating bar exists only for shared levels; its rating is read when the player leaves
		// through Select level or Main menu.
		if (isShared) {

			winMenu.addMenuItem(new TextMenuItem(6,
					GameResources.getInstance().smallFont,
					"Rate this level:", getManager()
							.getVertexBufferObjectManager()));

			winMenu.addMenuItem(new MenuItemArea(6, 120, getManager()
					.getVertexBufferObjectManager()));
			ratingBar = new RatingBar(0, 230, getManager()
					.getVertexBufferObjectManager());
			ratingBar.setPosition((getManager().getScreenWidth() - ratingBar
					.getRightEdge()) / 2 - 40, 150);
			winMenu.attachChild(ratingBar);
			winMenu.registerTouchArea(ratingBar);
		}

		// Next level (ID 11) is offered only for official levels.
		if (isOfficial) {
			winMenu.addMenuItem(new TextButtonItem(11, "Next level",
					getManager().getVertexBufferObjectManager()));
				winMenu.addMenuItem(new MenuItemArea(6, 10, getManager()
	    				.getVertexBufferObjectManager()));
		}
		winMenu.addMenuItem(new TextButtonItem(7, "Select level",
				getManager().getVertexBufferObjectManager()));

		winMenu.addMenuItem(new TextButtonItem(12, "Main menu", getManager()
				.getVertexBufferObjectManager()));

		winMenu.buildAnimations();
		winMenu.setBackgroundEnabled(false);
		winMenu.setOnMenuItemClickListener(this);

		// Top-right sprite item, ID 14. It closes the win menu and clears won, which stops
		// onManagedUpdate from showing the menu again on the next frame.
		SpriteMenuItem extras = new SpriteMenuItem(14, GameResources
				.getInstance().mainRegions.get(12), getManager()
				.getVertexBufferObjectManager());
		extras.setPosition(getManager().getScreenWidth() - (15 + 75), 10);
		winMenu.attachMenuItem(extras);

		// Confirmation dialog: Yes (ID 2) leaves the level and No (ID 9) closes the dialog.
		quitMenu = new MenuScene(getManager().getCamera());
		quitMenu.setMenuAnimator(new DirectMenuAnimator());

		Rectangle quitDimOverlay = new Rectangle(0, 0, getManager()
				.getScreenWidth(), getManager()
				.getScreenHeight(),
				getManager().getVertexBufferObjectManager());
		quitDimOverlay.setColor(0, 0, 0, 0.9f);
		quitMenu.attachChild(quitDimOverlay);

		
		GameResources.getInstance().gridRegion.setTextureWidth(getManager()
				.getScreenWidth());
		GameResources.getInstance().gridRegion.setTextureHeight(getManager()
				.getScreenHeight());
		Sprite quitBackgroundSprite = new Sprite(0, 0, getManager()
				.getScreenWidth(), getManager().getScreenHeight(),
				GameResources.getInstance().gridRegion, getManager()
						.getVertexBufferObjectManager());
		quitMenu.attachChild(quitBackgroundSprite);
		
		quitMenu.addMenuItem(new TextMenuItem(6,
				GameResources.getInstance().largeFont, "Do you want to quit?",
				getManager().getVertexBufferObjectManager()));
		quitMenu.addMenuItem(new MenuItemArea(6, 20, getManager()
				.getVertexBufferObjectManager()));

		quitMenu.addMenuItem(new TextButtonItem(2, "Yes",
				getManager().getVertexBufferObjectManager()));
		quitMenu.addMenuItem(new TextButtonItem(9, "No",
				getManager().getVertexBufferObjectManager()));

		quitMenu.buildAnimations();
		quitMenu.setBackgroundEnabled(false);
		quitMenu.setOnMenuItemClickListener(this);
	}

	/**
	 * Forces the shown toggle state to match musicOn, overriding the state taken from MusicPlayer
	 * just above.
	 */
	private void updateMusicToggle() {
    	if (musicOn)
    		musicToggle.setActive(true,true,false);
		else
			musicToggle.setActive(false,true,false);
	}

	private void updateSoundToggle() {
    	if (soundOn)
    		soundToggle.setActive(true,true,false);
		else
			soundToggle.setActive(false,true,false);
	}

	/**
	 * Returns true for every ID it handles and false for any other ID, leaving that click
	 * unhandled.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		// Quit confirmed: official levels return to the factory's previous scene, with its custom
		// slot following isEditable; custom levels open a new custom level list for shared or
		// local levels.
		case 2:
			if (isOfficial) {
				Main.tracker.trackEvent("Official Level", "Quit", levelLabel, 0);
				getManager().replaceScene(
						((LevelSelectScene) Main.sceneFactory
						.createPreviousScene(getManager())).setAddCustomSlot(isEditable));
			} else {
				Main.tracker.trackEvent("Custom Level", "Quit", levelName, 0);
				getManager().replaceScene(
						new com.quametec.colorfusion.levels.LevelSelectScene(
								getManager(), isShared));
			}
			return true;
		// With a name, saves over savedFileName (or a new file if there is none yet); without one,
		// marks a name as pending. The dialog is posted to the UI thread in both cases.
		case 3:
			if (levelName != null) {
				saveLevel(true, false);
			} else {
				Main.levelNamePending = true;
			}
			getManager().runOnUiThread(new ShowNameDialogRunnable(this));
			return true;
		// Always asks for a new name; saveAsNewLevel later finishes the save.
		case 4:
			Main.levelNamePending = true;
			 getManager().runOnUiThread(new ShowSaveRunnable(this));
			return true;
		case 5:
			Main.levelNamePending = true;
			exitPending = true;
			getManager().runOnUiThread(
					new ShowSaveRunnable(this));
			return true;
		case 6:
			return true;
		// Select level. A shared level reports completion, with the bar's 1-based rating doubled
		// (3 stars sends 6), or -1 when no star was chosen.
		case 7:
			if (isOfficial) {
				getManager().replaceScene(
						((LevelSelectScene) Main.sceneFactory
						.createPreviousScene(getManager())).setAddCustomSlot(isEditable));
			} else {
				if (isShared) {
					if (ratingBar != null && ratingBar.rating >= 1) 
						sharedLevel.recordResult(true, true, ratingBar.rating*2);
					else
						sharedLevel.recordResult(true, false, -1);
				}
				getManager().replaceScene(
						((com.quametec.colorfusion.levels.LevelSelectScene) Main.sceneFactory
								.createNextScene(getManager())).configure(isShared));
			}
			return true;
		// Copies the level fields onto the object getInstance returns and activates it again; with
		// isRestart set, onActivate logs a restart and rebuilds the board from levelCode.
		case 8:
			Log.d("RETRO" , "RESTARTING");
			GameScene loadScene = GameScene.getInstance();
			loadScene.isEditable = isEditable;
			loadScene.levelCode = levelCode;
			loadScene.levelIndex = levelIndex;
			loadScene.levelName = levelName;
			loadScene.isRestart = true;
			loadScene.prepareLaunch();
			Main.instance.replaceScene(loadScene);
			return true;
		case 9: // no for quit from game
			if (GameResources.getInstance().screenHeight >= 480) {
				Main.sceneFactory.playClick();
			}
			clearChildScene();
			return true;
		// Swaps the pause menu for the quit confirmation.
		case 10:
			clearChildScene();
			setChildScene(quitMenu, false, true, true);
			return true;
		// levelIndex is 0-based while the pause menu shows levelIndex + 1, so levelIndex + 2 is
		// the shown number of the following level; index 4, shown as level 5, passes 6.
		case 11: // Next level
			if (isOfficial) {
				LevelSelectScene.loadLevel(levelIndex + 2);
			}
			return true;
		// Unlike Select level, this only adds a rating, and only when one was chosen.
		case 12:  //Main menu
			if (isOfficial) {
				Main.tracker.trackEvent("Official Level", "Quit", levelLabel, 0);
			}
			else {
				if (isShared) {
					if (ratingBar != null && ratingBar.rating >= 1)
						sharedLevel.addRating((ratingBar.rating)*2);
				}
				Main.tracker.trackEvent("Custom Level", "Quit", levelName, 0);
			}
			
			getManager().replaceScene(Main.sceneFactory.createScene(getManager()));
			return true;
		case 14:
			if (GameResources.getInstance().screenHeight >= 480) {
				Main.sceneFactory.playClick();
			}
			clearChildScene();
			won = false;
			return true;
		// Closes the pause menu and restarts the game music.
		case 0: // RESUME
			if (GameResources.getInstance().screenHeight >= 480) {
				Main.sceneFactory.playClick();
			}
			clearChildScene();
			MusicPlayer.getInstance().playGameMusic();
			return true;
		}
		return false;
	}

	/**
	 * Reset by onActivate, and hitSoundIndex also by each restart.
	 */
	public int hitSoundIndex = 0;
	public int targetCount = 0;
	public int targetsHit = 0;
	public int touchIndex = 0;
	public int activeBallCount = 0;
	
	/**
	 * Hit tests use strict bounds, so a touch exactly on an edge counts as outside. The event is
	 * always consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		touchOnTray = false;
		touchOnBoard = false;
		touchOnArrow = false;

		if (touchX > arrowSprite.getX() && touchX < arrowSprite.getX() + arrowSprite.getWidth()
				&& touchY > arrowSprite.getY() && touchY < arrowSprite.getY() + arrowSprite.getHeight()) {
			touchOnArrow = true;

		}
		if (touchX > trayRect.getX() && touchX < trayRect.getX() + trayRect.getWidth()) {
			if (touchY > trayRect.getY() && touchY < trayRect.getY() + trayRect.getHeight()) {
				touchOnTray = true;
			}
		}
		if (touchX > boardRect.getX() && touchX < boardRect.getX() + boardRect.getWidth()) {
			if (touchY > boardRect.getY() && touchY < boardRect.getY() + boardRect.getHeight()) {
				touchOnBoard = true;
			}
		}

		// The board takes priority over the tray when converting to local coordinates.
		if (touchOnBoard) {
			touchLocal = boardRect
					.convertSceneToLocalCoordinates(new float[] { touchX, touchY });
		} else if (touchOnTray) {
			touchLocal = trayRect
					.convertSceneToLocalCoordinates(new float[] { touchX, touchY });
		}
		
		switch (event.getAction()) {
		case TouchEvent.ACTION_DOWN:
			pressX = touchX;
			pressY = touchY;
			pressTimeMs = System.currentTimeMillis();
			dragged = false;
			longPressFired = false;
			// The arrow is tested first, and it sits at the tray's x, so a press on it never picks
			// up a tray piece.
			if (touchOnArrow) {
				onArrowPressed();
			} else if (tilesLocked && (touchOnTray || touchOnBoard)) {
				// pieces can't be picked up while the board is running
			} else if (touchOnTray) {
				// The tray's origin is saved so that move events can scroll it relative to where
				// the press began.
				dragStartX = trayRect.getX();
				dragStartY = trayRect.getY();
				draggingTray = true;
				dragParent = trayRect;
				// Tray-local slots increase downward, and a piece matches when both local
				// coordinates are at most 72. Example: a touch at tray-local y = 200 skips slot 0
				// (local 200) and slot 1 (local 118) and takes slot 2 (local 36). A touch in the
				// gap at y = 78 takes slot 1, whose local y is -4.
				for (Iterator<Piece> i = (Iterator<Piece>) trayTiles.iterator(); i.hasNext();) {
					Piece tile = i.next();
					float[] tileLocal = tile.convertSceneToLocalCoordinates(touchX, touchY);
					if ((tileLocal[0] <= 72) && (tileLocal[1] <= 72)) {
						dragTile = tile;
						break;
					}
				}
				if (dragTile != null && hapticEnabled)
					vibrator.vibrate(40);
			} else if (touchOnBoard) {
				dragStartX = boardRect.getX();
				dragStartY = boardRect.getY();
				draggingTray = false;
				dragParent = boardRect;
				// The cell is found by truncation: board-local (150, 80) gives pieceAt(2, 1).
				dragTile = GameScene.getInstance().pieceAt(
						(int) (touchLocal[0] / 72),
						(int) (touchLocal[1] / 72));

				if (dragTile != null) {
					
					// The piece is moved to rootEntity at the same scene position, so it can
					// travel over both board and tray while held.
					if (dragTile.locked || isEditable) {
					dragTile.detachSelf();
					rootEntity.attachChild(dragTile);
					float[] scenePosition = boardRect
							.convertLocalToSceneCoordinates(dragTile.getX(),
									dragTile.getY());
					dragTile.setPosition(scenePosition[0], scenePosition[1]);
					if (hapticEnabled)
						vibrator.vibrate(40);
					} else {
						dragTile = null;
					}
				}
			}
			break;
		case TouchEvent.ACTION_UP:
			if (dragTile != null) {
				releaseDraggedPiece();
			}
			break;
		case TouchEvent.ACTION_MOVE:
			if (draggingTray) {
				// If the touch has moved too far from our drag start
				// point, cancel tray drag and pick up the active piece
				if (Math.abs(touchX - pressX) > 100) {
					draggingTray = false;
					if (dragTile != null) {
						dragTile.detachSelf();
						rootEntity.attachChild(dragTile);
					}
				} else {
					// The tray follows the vertical finger offset, clamped to [-scrollRange, 0].
					// Example: start y 0, press at 300, finger at 250 gives -50.
					trayRect.setPosition(dragStartX, dragStartY
							+ (touchY - pressY));
					if (trayRect.getY() < -scrollRange) {
						trayRect.setPosition(trayRect.getX(), -scrollRange);
					}
					if (trayRect.getY() > 0) {
						trayRect.setPosition(trayRect.getX(), 0);
					}
				}
			}

			// A long press is checked only on move events: the press must be on the board, in edit
			// mode, not yet dragged, and held longer than 500 ms.
			if (dragTile != null) {
				if (!(dragged)
						&& ((System.currentTimeMillis() - pressTimeMs) > 500) && isEditable
						&& dragParent != trayRect) {
					if (!longPressFired) {
						dragTile.active = !(dragTile.active);
						if (dragTile.active) {
							dragTile.flashSprite.setVisible(true);
							dragTile.flashSprite.registerEntityModifier(new AlphaModifier(
									0.5f, 0.0f, 1.0f));
							dragTile.flashSprite.registerEntityModifier(new ScaleModifier(0.5f, 2.0f, 1.0f));
						} else {
							dragTile.flashSprite.registerEntityModifier(new AlphaModifier(
									0.5f, 1.0f, 0.0f));
							dragTile.flashSprite.registerEntityModifier(new ScaleModifier(0.5f, 1.0f, 2.0f));

						}
						
						longPressFired = true;
					}
					
				}
				if (	Math.abs(pressX - touchX) > 20 || Math.abs(pressY - touchY) > 20
						|| dragged) {
					// Mark as dragged so that a long press can't be interpreted later
					dragged = true;
					// center the piece under the finger
					float[] local = dragTile
							.getParent()
							.convertSceneToLocalCoordinates(
									new float[] { touchX , touchY});
					// 36 is half a cell, so the piece's centre sits under the finger.
					dragTile.setPosition(local[0] - 36, local[1] - 36);
					// The cell under the piece's centre is found by rounding: local x 150 gives
					// round(1.58) = 2. If that cell is occupied, a 200 px highlight is centred on
					// the piece, offset (200 - 72) / 2 = 64.
					if (touchOnBoard && GameScene.getInstance().pieceAt(Math.round((touchLocal[0] - 36)/72), Math.round((touchLocal[1] - 36)/72)) != null) {
							selectionBox.setSize(200, 200);
							selectionBox.setPosition(dragTile.getX() - (selectionBox.getWidth() - 72)/2,
									dragTile.getY() - (selectionBox.getHeight() - 72)/2);
							selectionBox.setVisible(true);
					} else {
						selectionBox.setVisible(false);
					}
				}
			}
			break;
		}
		return true;
	}

	
	/**
	 * Called on touch up while a piece is held. It attaches the piece to board or tray, updates
	 * both lists and lays out the tray again.
	 */
	final void releaseDraggedPiece() {
		selectionBox.setVisible(false);
		if (isEditable
				&& ((System.currentTimeMillis() - pressTimeMs) < 250)
				&& dragParent == boardRect && !dragged) {
			// A short tap (under 250 ms, not dragged) on a board piece in edit mode advances it;
			// the piece is still re-placed below.
			dragTile.advance();
		}
		// Detached here so that exactly one of the branches below reattaches it, or none does.
		dragTile.detachSelf();
		// A drop is refused when a pause came while this piece was held or when the target cell
		// already holds a piece (pause() and ResumeRunnable set pausedDuringDrag). A dragged
		// board piece still carries its old row and column, so its own starting cell counts as
		// occupied. A refused board piece snaps back to the cell under the press point, and a
		// refused tray piece goes back to the tray.
		if (pausedDuringDrag || (touchOnBoard && (GameScene.getInstance().pieceAt(Math.round((touchLocal[0] - 36)/72), Math.round((touchLocal[1] - 36)/72)) != null))) {
			if (dragParent == boardRect) {
				touchLocal = boardRect
						.convertSceneToLocalCoordinates(pressX, pressY);
			} else {
				touchOnBoard = false;
			}
		}
		if (touchOnBoard) {

			// Dropping a palette piece puts the original back in the tray and places a fresh copy
			// from its state, so the palette never runs out.
			if (isEditable && dragParent == trayRect) {
				trayRect.attachChild(dragTile);
				dragTile = Piece.create(dragTile.getState(), getManager().getVertexBufferObjectManager());
			}

			boardRect.attachChild(dragTile);
			// In play mode, placed pieces show their flash sprite; in edit mode it follows the
			// active flag.
			if (!isEditable)
				dragTile.flashSprite.setVisible(true);
			if (boardTiles.indexOf(dragTile) == -1) {
				trayTiles.remove(dragTile);
				boardTiles.add(dragTile);
			}
			// Snaps to the cell nearest the piece's centre: local (200, 100) gives round(2.28) = 2
			// and round(0.89) = 1, so the position is (144, 72).
			dragTile.setPosition(Math.round((touchLocal[0] - 36)/72)*72,
					Math.round((touchLocal[1] - 36)/72)*72);	
			// Row and column are read back from the snapped position, which keeps pieceAt in step
			// with what is drawn.
			dragTile.row = (int) (dragTile.getX() / 72);
			dragTile.column = (int) (dragTile.getY() / 72);
		} else {
			// In play mode, or for a palette piece, a drop off the board returns the piece to the
			// tray. In edit mode a board piece dropped elsewhere is removed from boardTiles and
			// not reattached, so it leaves the level.
			if (!isEditable || dragParent == trayRect) {
				trayRect.attachChild(dragTile);
				dragTile.flashSprite.setVisible(false);
			}
			if (trayTiles.indexOf(dragTile) == -1) {
				boardTiles.remove(dragTile);
				if (!isEditable || dragParent == trayRect) {
					trayTiles.add(dragTile);
				}
			}
		
		}
		// Rearrange and recalculate tray slots and scroll range
		for (Iterator<Piece> i = (Iterator<Piece>) trayTiles
				.iterator(); i.hasNext();) {
			Piece tile = i.next();
			tile.setPosition((trayRect.getWidth() - 72)/2,
					trayTiles.indexOf(tile) * (72 + 10));
		}
		scrollRange = Math.max(screenHeight,
				trayTiles.size() * (72 + 10) + 72 + 10)
				- screenHeight;
		trayRect.setHeight(Math.max(screenHeight,
				trayTiles.size() * (72 + 10) + 72 + 10));

		if (trayRect.getY() < -scrollRange)
			trayRect.setPosition(trayRect.getX(), -scrollRange);
		// Clears the drag state so the next press starts fresh.
		dragTile = null;
		draggingTray = false;
		pausedDuringDrag = false;
	}
	
	/**
	 * Tray pieces are not saved. Board pieces flagged active become inventory and the rest become
	 * blocks, the reverse of how populateBoard loads a level in edit mode.
	 */
	void saveLevel(boolean overwrite, boolean isPublish) {
		ArrayList<PieceState> blocks = new ArrayList<PieceState>();
		ArrayList<PieceState> inventory = new ArrayList<PieceState>();
		for (Iterator<Piece> i = (Iterator<Piece>) boardTiles
				.iterator(); i.hasNext();) {
			Piece t = i.next();
			PieceState state = new PieceState(t.type);
			state.colorIndex = t.colorIndex;
			state.rotation = t.rotation;
			state.row = t.row;
			state.column = t.column;
			if (t.active) {
				inventory.add(state);
			} else {
				blocks.add(state);
			}
		}
		String filename;
		// A new random file name is used when not overwriting or when nothing has been saved yet.
		// It is remembered, so a later Save writes to the same file.
		if (!overwrite || savedFileName == null) {
			filename = UUID.randomUUID().toString() + ".lvl";
			savedFileName = filename;
		} else
			filename = savedFileName;
		LevelData level = new LevelData(blocks, inventory);
		String json = "";
		// If serialising fails, json stays empty and the save still goes ahead.
		try {
			json = level.toJson();
		} catch (Exception ex) {
		}
		LevelEntry activeLevel;
		// Publishing uploads a RemoteLevel; otherwise a local file entry is written with a
		// timestamp in seconds. Either way the result comes back through onSuccess or onMessage.
		if (isPublish) {
			activeLevel = new RemoteLevel(levelName);
		} else {
			activeLevel = new com.quametec.colorfusion.levels.LevelFileTask(levelName,
					filename, System.currentTimeMillis() / 1000);
		}
		activeLevel.data = json;
		activeLevel.save(this);
	}

	int tileCount = 0;
	/**
	 * Sized to the board's 9 columns by 6 rows.
	 */
	public Rectangle[][] cellRects = new Rectangle[9][6];


	public Piece[][] pieces = new Piece[9][6];
	public boolean tilesDirty = false;
	/**
	 * While true, pieces cannot be picked up and the arrow is ignored; Back requests a restart
	 * instead of opening the quit menu. Cleared when a restart is applied.
	 */
	public boolean tilesLocked = false;

	/**
	 * A one-frame signal that onManagedUpdate handles on its next frame.
	 */
	public boolean restartRequested = false;

	@Override
	public void pause() {
		// Adds the running segment to the total play time before pausing.
		playTimeMs += (int)(Calendar.getInstance().getTimeInMillis() - startTimeMs);
		MusicPlayer.getInstance().pauseGameMusic();
		Log.d("RETRO", "PAAAAUUUUSSEEED");
		// Makes a piece held now snap back on its release; see releaseDraggedPiece.
		pausedDuringDrag = dragTile != null;
		getManager().runOnUpdateThread(new PauseRunnable(this));
		// The pause menu opens only if no menu is already showing, so an open win or quit menu
		// stays up.
		if (!hasChildScene()) {
			setChildScene(pauseMenu, false, true, true);
		}
		super.pause();
	}
	
	@Override
    public void resume() {
		super.resume();
		// Starts a new timing segment; the time already counted stays in playTimeMs.
		startTimeMs = Calendar.getInstance().getTimeInMillis();
		Log.d("RETRO", "GAME RESUMED!");
	}

	@Override
	public boolean onKeyPressed(final int pKeyCode, final KeyEvent pEvent) {
		if ((pKeyCode == KeyEvent.KEYCODE_MENU && (pEvent.getAction() == KeyEvent.ACTION_DOWN))) {
			// Menu closes the open menu unless the level is won, which keeps the win menu up; with
			// no menu open, it opens the pause menu.
			if (hasChildScene()) {
				if (!won) {
					if (GameResources.getInstance().screenHeight >= 480) {
						Main.sceneFactory.playClick();
					}
					clearChildScene();
				}
			} else {
				dimOverlay.setColor(0, 0, 0, 0.9f);
				getManager().runOnUpdateThread(new ResumeRunnable(this));
				Main.sceneFactory.playFlute();
				setChildScene(pauseMenu, false, true, true);
			}
			return true;
		} else if ((pKeyCode == KeyEvent.KEYCODE_BACK && (pEvent.getAction() == KeyEvent.ACTION_DOWN))) {
			// While tilesLocked is set, Back requests a restart on the next frame; otherwise it
			// closes the open menu or opens the quit dialog, and it does nothing once won.
			if (tilesLocked) { 
				restartRequested = true;
			} else
			if (!won) {
				if (hasChildScene()) {
					dimOverlay.setColor(0, 0, 0, 0.9f);
					clearChildScene();
				} else {
					setChildScene(quitMenu, false, true, true);
				}
			}
			return true;
		} else {
			return super.onKeyPressed(pKeyCode, pEvent);
		}
	}

	public boolean interactive = true;

	/**
	 * The tray's y is kept within [-scrollRange, 0].
	 */
	public float scrollRange = 0;
	public float screenHeight = 0;
	/**
	 * Set when the win countdown ends; with no menu open, onManagedUpdate then shows the win menu.
	 */
	private boolean won;
	/**
	 * Only the first win-menu showing per activation records analytics and the completion flag.
	 */
	private int winCount;
	/**
	 * 0 when idle, above 0 while counting, and -1 once the countdown has finished.
	 */
	private float winDelay;
	public float restartTimer = -1;

	/**
	 * Builds the parts that last for the scene's lifetime: rootEntity holds the background, board,
	 * tray, tray shadow, selection box and arrow. The board is 648 by 432 px (9 by 6 cells of 72),
	 * and flashRect sits on the scene itself above the root.
	 */
	public void initScene() {

		rootEntity = new Entity(0, 0);

		boardRect = new Rectangle(0, 0, 72 * 9, 72 * 6, getManager()
				.getVertexBufferObjectManager());
		boardTiles = new Vector();
		boardEntity = new Entity(0, 0);

		trayEntity = new Entity(0, 0);
		trayRect = new Rectangle(0, 0, 100, 100, getManager()
				.getVertexBufferObjectManager());
		trayTiles = new Vector();
		soundOn = MusicPlayer.getInstance().isSoundEnabled();
		musicOn = MusicPlayer.getInstance().isMusicEnabled();
		effects = new Vector();

		effectsToRemove = new Vector();

		loadTextures();

		screenHeight = getManager().getScreenHeight();
		int screenWidth = getManager().getScreenWidth();

		attachChild(rootEntity);

		rootEntity.attachChild(boardRect);
		boardRect.attachChild(boardEntity);
		arrowSprite = new Sprite(0, screenHeight - 80, textures
				.get(3),
				getManager().getVertexBufferObjectManager());
		// The tray starts 100 wide and 50 px shorter than the screen; populateBoard resizes its
		// height.
		trayRect.setSize(100, screenHeight - 50);
		// Board and tray rectangles are fully transparent and serve as containers and hit areas.
		trayRect.setColor(0.0f, 0.0f, 0.0f, (float) 0 / 256);
		boardRect.setColor(0.0f, 0.0f, 0.0f, (float) 0 / 256);

		GameResources.getInstance().borderRegion.setTextureWidth(16);
		GameResources.getInstance().borderRegion
				.setTextureHeight(getManager().getScreenHeight());
		trayShadowSprite = new Sprite(
				91,
				0,
				16,
				getManager().getScreenHeight() - 72,
				GameResources.getInstance().borderRegion, getManager().getVertexBufferObjectManager());

		// A 110 px strip (90 + 20) is kept for the tray, and the board is centred in the rest.
		// Example: an 800 px wide screen gives (800 - 648 - 110) / 2 = 21, so x = 21, or 131 when
		// mirrored. Vertically, a 480 px screen gives (480 - 432) / 2 = 24, except on small
		// screens without the compact layout, where y is 0.
		if (mirrored) {
			boardRect.setPosition(90 + 20
							+ ((screenWidth - boardRect.getWidth() - 90 - 20) / 2),
					!Main.sceneFactory.isCompactLayout() && GameResources.getInstance().isSmallScreen() ? 0 : (screenHeight - boardRect.getHeight())/2);
			trayRect.setPosition(0, 0);
			arrowSprite.setFlippedHorizontal(true);
		} else {
			boardRect.setPosition(0 + ((screenWidth - boardRect.getWidth() - 90 - 20) / 2), 
					!Main.sceneFactory.isCompactLayout() && GameResources.getInstance().isSmallScreen() ? 0 : (screenHeight - boardRect.getHeight())/2);
			trayRect.setPosition(getManager().getScreenWidth()
					- trayRect.getWidth(), 0);
			arrowSprite.setPosition(trayRect.getX(), arrowSprite.getY());
			trayShadowSprite.setPosition(
					getManager().getScreenWidth() - trayRect.getWidth() - 5, 0);
			arrowSprite.setFlippedHorizontal(false);
		}
		rootEntity.attachChild(trayRect);
		rootEntity.attachChild(trayShadowSprite);

		rootEntity.setPosition(0, 0);

		// The 54 board cell backgrounds are batched in one sprite group, added as the board's
		// first child so they are drawn before the pieces.
		tileGroup = new SpriteGroup(
				GameResources.getInstance().mainTexture, 9 * 6,
				getManager().getVertexBufferObjectManager());
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 6; y++) {
				Sprite sprite = new Sprite(x * 72, y * 72,
						GameResources.getInstance().mainRegions.get(1),
						getManager().getVertexBufferObjectManager());
				tileGroup.attachChild(sprite);
			}
		boardRect.attachChild(tileGroup, 0);

		GameResources.getInstance().gridRegion.setTextureWidth(getManager()
				.getScreenWidth());
		GameResources.getInstance().gridRegion.setTextureHeight(getManager()
				.getScreenHeight());
		if (GameResources.getInstance().screenHeight >= 480) {
			backgroundSprite = new Sprite(0, 0, getManager()
					.getScreenWidth(), getManager().getScreenHeight(),
					GameResources.getInstance().gridRegion, getManager()
							.getVertexBufferObjectManager());
			rootEntity.attachChild(backgroundSprite, 0);
		}
		


		pool = new BallPool(this, 5);

		// Created screen-sized but always resized to 200 by 200 before it is shown. It is
		// translucent red with a darker 180 px square inset by 10, which leaves a 10 px border.
		selectionBox = new Rectangle(0, 0,
				getManager().getScreenWidth(), getManager()
						.getScreenHeight(),
				getManager().getVertexBufferObjectManager());
		selectionBox.setColor(1, 0, 0);
		selectionBox.setAlpha(0.25f);
		selectionBox.setVisible(false);
		final Rectangle innerRect = new Rectangle(10, 10,
				180, 180,
				getManager().getVertexBufferObjectManager());
		innerRect.setColor(0, 0, 0, 0.3f);
		selectionBox.attachChild(innerRect);
		rootEntity.attachChild(selectionBox);
		rootEntity.attachChild(arrowSprite);
		this.setOnSceneTouchListener(this);
		
		 hitSounds = new Sound[6];
		 reflectSounds = new Sound[3];
		 // One try block covers every sound, so a failure stops the loading of every sound after
		 // it.
		 try {
		  hitSounds[0] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
		    getManager(), "sfx_target1.ogg");
		  
		  hitSounds[1] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_target2.ogg");
		  hitSounds[2] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_target3.ogg");
		  hitSounds[3] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_target4.ogg");
		  hitSounds[4] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_target5.ogg");
		  hitSounds[5] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_target6.ogg");
		  
		  reflectSounds[0] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_reflect1.ogg");
		  
		  reflectSounds[1] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_reflect2.ogg");
		  reflectSounds[2] = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_reflect3.ogg");
		  
		  winSound = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
		    getManager(), "sfx_win2.ogg");
		  destroySound = SoundFactory.createSoundFromAsset(getManager().getEngine().getSoundManager(), 
				    getManager(), "sfx_destroy.ogg");
		  
		  
		 } catch (IOException e) {
		  Debug.e("Error loading sounds", e);
		 }
		
		// Covers the tray column at the tray's position at build time. It stays transparent until
		// a restart fades it from 0.6 alpha.
		flashRect = new Rectangle(trayRect.getX(), trayRect.getY(),
				trayRect.getWidth(), getManager().getScreenHeight(),
				getManager().getVertexBufferObjectManager());
		flashRect.setColor(0, 0, 0, 0);
		attachChild(flashRect);
	}

	@Override
	public void onShow() {
		// Releases and detaches every ball effect left from the last run, then prunes the effects
		// list.
		for (Iterator<Ball> i = (Iterator<Ball>) effects.iterator(); i.hasNext();) {
			Ball ball = i.next();
			ball.releaseIfOffScreen();
			ball.detachSelf();
		}

		effects.removeAll(effectsToRemove);
		effectsToRemove.removeAllElements();

		clearChildScene();
	}

	/**
	 * Ignored while pieces are locked or the win countdown is running; otherwise every board piece
	 * is pulsed.
	 */
	public void onArrowPressed() {
		if (tilesLocked || (winDelay > 0)) return;
		for (Iterator<Piece> i = (Iterator<Piece>) boardTiles
				.iterator(); i.hasNext();) {
			Piece tile = i.next();
			tile.pulse();
		}

	}

	@Override
	public void onActivate() {
		// Zero-padded 1-based label: index 4 gives "05" and index 11 gives "12".
		levelLabel = (levelIndex+1 < 10?"0":"") + (levelIndex + 1) + "";
		if (GameResources.getInstance().screenHeight >= 480) {
			Main.sceneFactory.playClick();
		}
		// Resets each per-attempt counter and state, so a restart or a new level starts clean.
		targetCount = 0;
		targetsHit = 0;
		tilesLocked = false;
		won = false;
		winCount = 0;
		winDelay = 0;
		restartTimer = -1;
		hitSoundIndex = 0;
		Main.pendingDialog = levelIndex;
		Main.updateAvailable = true;
		Main.debugMode = false;
		clearChildScene();
		if (ratingBar != null)
			ratingBar.rating = -1;
		if (!isOfficial) {
			if (isRestart)
				Main.tracker.trackEvent("Custom Level", "Restart", levelName , 0);
			else {
				Main.tracker.trackEvent("Custom Level", "Start", levelName , 0);
			}
			if (isShared) {
				sharedLevel.incrementPlays();
				Main.tracker.trackPageView("/playgame/shared/" + levelName);
			}
			else {
				Main.tracker.trackPageView("/playgame/custom/" + levelName);
			}
			
		} else {
			levelLabel = (levelIndex+1 < 10?"0":"") + (levelIndex + 1) + "";
			if (isRestart)
				Main.tracker.trackEvent("Official Level", "Restart", levelLabel, 0);
			else
				Main.tracker.trackEvent("Official Level", "Start", levelLabel, 0);
			Main.tracker.trackPageView("/playgame/official/" + levelLabel);
		}
		isRestart = false;

		playTimeMs = 0;
		startTimeMs = Calendar.getInstance().getTimeInMillis();
		vibrator = (Vibrator) getManager().getSystemService("vibrator");
		try {
			// If the setting cannot be read, haptic feedback is treated as enabled.
			hapticEnabled = (Settings.System.getInt(getManager().getContentResolver(), "haptic_feedback_enabled") != 0);
		} catch (Exception e) {
			hapticEnabled = true;
		}

		// An empty level code cannot be played, so control goes back to level select.
		if (levelCode.length() == 0) {		
			getManager().replaceScene(
					((LevelSelectScene) Main.sceneFactory
						.createPreviousScene(getManager())).setAddCustomSlot(isEditable));
		}
		
		// Pieces from the previous run are detached before the lists are cleared, so none stay
		// drawn on the board or tray.
		for (Iterator<Piece> i = (Iterator<Piece>) boardTiles.iterator(); i.hasNext();) {
			i.next().detachSelf();
		}
		for (Iterator<Piece> i = (Iterator<Piece>) trayTiles.iterator(); i.hasNext();) {
			i.next().detachSelf();
		}

		boardTiles.removeAllElements();
		trayTiles.removeAllElements();

		// Scrolls the tray back to the top before the new pieces are stacked.
		trayRect.setPosition(trayRect.getX(), 0);
		levelData = new LevelData(levelCode);
		populateBoard();
		
		flashRect.setZIndex(rootEntity.getChildCount());
		// Runs after the level fields and pieces are set, since menu contents depend on
		// isEditable, isShared, isOfficial and the level's name.
		createMenus();
		
	    // The toggles are forced to the current MusicPlayer settings after the menus are rebuilt.
	    soundOn = MusicPlayer.getInstance().isSoundEnabled();
	    musicOn = MusicPlayer.getInstance().isMusicEnabled();
    	musicToggle.setActive(musicOn,true,false);
		soundToggle.setActive(soundOn,true,false);

		MusicPlayer.getInstance().cycleGameMusic();
		// Any earlier hint is removed and its textures unloaded first; a new hint is built only
		// for the first official level, at board child index 2.
		if (hintEntity != null) {
			hintEntity.detachSelf();	
			 GameResources.getInstance().unloadTutorialTextures();
		}
		
		if (isOfficial && levelIndex == 0) {
			GameResources.getInstance().loadTutorialTextures();
			hintEntity = new HintEntity(this, 0, 0);
			 
			boardRect.attachChild(hintEntity, 2);
		}
		Log.d("RETRO", "---Finished loading game");
	
	}

	@Override
	public void onManagedUpdate(final float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);

		// Counting starts only from a positive value. Starting at 0.001 at 60 fps, it passes 2
		// after about 120 frames, then -1 stops it.
		if (winDelay > 0) {
			winDelay += pSecondsElapsed;
			if (winDelay > 2) {
				winDelay = -1;
				won = true;
			}
		}
		// The win menu is a child scene, so this block does not run again until the menu closes;
		// item 14 also clears won so the block is not re-entered.
		if (won && !hasChildScene()) {
			
			playTimeMs += (int)(Calendar.getInstance().getTimeInMillis() - startTimeMs);
			if (winCount == 0) {
			
				if (!isOfficial) {
					if (GameResources.getInstance().isMusicEnabled())
						Main.tracker.trackEvent("Custom Level", "MusicOn", levelName, 0);
					else
						Main.tracker.trackEvent("Custom Level", "MusicOff", levelName, 0);
					if (GameResources.getInstance().isSoundEnabled())
						Main.tracker.trackEvent("Custom Level", "SoundOn", levelName, 0);
					else
						Main.tracker.trackEvent("Custom Level", "SoundOff", levelName, 0);
					// Completion of a custom level is stored under its name.
					Preferences.putBoolean("custom_"+levelName, true);
					Main.tracker.trackEvent("Custom Level", "averateTime", levelName, (int)(playTimeMs/1000));
					Log.d("RETRO", "time for custom_" + levelName + " :" + (int)(playTimeMs));
				} else {
					if (GameResources.getInstance().isMusicEnabled())
						Main.tracker.trackEvent("Official Level", "MusicOn", levelLabel, 0);
					else
						Main.tracker.trackEvent("Official Level", "MusicOff", levelLabel, 0);
					if (GameResources.getInstance().isSoundEnabled())
						Main.tracker.trackEvent("Official Level", "SoundOn", levelLabel, 0);
					else
						Main.tracker.trackEvent("Official Level", "SoundOff", levelLabel, 0);
					// A custom .lvl file from the grid's custom list is keyed by its file name.
					Preferences.putBoolean(savedFileName != null ? "custom_"+savedFileName : "local_"+levelIndex, true);
					Main.tracker.trackEvent("Official Level", "averateTime", levelLabel, (int)(playTimeMs/1000));
					Log.d("RETRO", "time for local_" + levelIndex + ":" + (int)(playTimeMs));
				}
			}
			
			
			Log.d("RETRO", "Won!");
			winCount++;
			// Sends the queued analytics before the win menu appears.
			Main.tracker.dispatch();
			Main.sceneFactory.playFlute();
			setChildScene(winMenu, false, true, true);
		}
		
		// restartTimer is -1 when idle. Once set above 0 it counts up, and a second later it requests
		// a restart, but not while won or during the win countdown.
		if (restartTimer > 0 && !won && (winDelay <= 0)) {
			restartTimer += pSecondsElapsed;
			if (restartTimer > 1) {
				restartRequested = true;
				restartTimer = -1;
			}
		}

		for (Iterator<Piece> i = (Iterator<Piece>) boardTiles
				.iterator(); i.hasNext();) {
			Piece tile = i.next();
			// restartRequested is applied inside the same loop, so each piece ends its attempt
			// before its tick in this frame.
			if (restartRequested) {
				tile.onLevelEnd();
				tilesLocked = false;
			}
			tile.tick();
		}
		// A restart resets the hit sound index, fades flashRect from 0.6 alpha to 0 over 0.2 s and
		// disposes every ball effect. The flag is cleared last so every tile saw it.
		if (restartRequested) {
			hitSoundIndex = 0;
			flashRect.registerEntityModifier(new AlphaModifier(0.2f, 0.6f, 0.0f));
			for (Iterator<Ball> i = (Iterator<Ball>) effects
					.iterator(); i.hasNext();) {
				Ball ball = i.next();
				ball.releaseIfOffScreen();
			}
			restartRequested = false;
		}
		// Drops the effects queued for removal during this frame.
		effects.removeAll(effectsToRemove);
		effectsToRemove.removeAllElements();

	}

	/**
	 * Called with the name the player chose. It clears the pending flag, and the actual save runs
	 * on the update thread.
	 */
	public void saveAsNewLevel(String levelName) {
		Main.levelNamePending = false;
		this.levelName = levelName;
		getManager().runOnUpdateThread(new SaveAsNewLevelRunnable(this));
	} 

	@Override
	public void onSuccess() {
		clearChildScene();
		getManager().runOnUiThread(new SaveSuccessToast(this));
	}

	@Override
	public void onMessage(String message) {
		clearChildScene();
		getManager().runOnUiThread(new SaveFailedToast(this, message));
	}

	/**
	 * This scene only saves levels, so the list and query callbacks do nothing here.
	 */
	@Override
	public void onLevelsListed(ArrayList levels) {
	}

	@Override
	public void onLevelReady(LevelEntry entry) {
	}

	@Override
	public void onQueryError(String message) {
	}

	@Override
	public void onParseError(String message) {
	}

	/**
	 * Detaching runs on the update thread; clearing the field makes the next getInstance build a
	 * new scene.
	 */
	public void releaseInstance() {
		getManager().runOnUpdateThread(new SceneDetachRunnable(this));
		instance = null;
		
	}

	@Override
	public void onDispose() {
		getManager().runOnUpdateThread(new NoOpRunnable(this));
		
	}

	@Override
	public void onDone() {
		
	}
}
