/*
 * Lazily builds one shared holder of graphics, fonts, sounds and version data, loading the main
 * texture pack, a repeating grid and border tile, three sizes of one font and two sounds when
 * first requested. Smaller packs for the tutorial, intro and level list are loaded and unloaded on
 * demand through paired methods, and each unload clears its region library so later code can tell
 * the pack is gone. Sound and music switches are read from stored preferences on every call rather
 * than cached.
 */
package com.quametec.colorfusion;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;

import com.quametec.utils.Preferences;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;

public class GameResources {

	public final boolean initialized;

	private static GameResources instance = null;

	public int defaultIndex;

	public BitmapTextureAtlas largeFontAtlas;
	public Font largeFont;
	public BitmapTextureAtlas mediumFontAtlas;
	public Font mediumFont;
	public BitmapTextureAtlas smallFontAtlas;
	public Font smallFont;

	private BitmapTextureAtlas gridAtlas;
	private BitmapTextureAtlas borderAtlas;

	public TexturePack mainPack;
	public TexturePack tutorialPack;
	public TexturePack introPack;
	public TexturePack levelListPack;

	public ITexture mainTexture;
	public ITexture tutorialTexture;
	public ITexture introTexture;
	public ITexture levelListTexture;

	public TexturePackTextureRegionLibrary mainRegions;
	public TexturePackTextureRegionLibrary tutorialRegions;
	public TexturePackTextureRegionLibrary introRegions;
	public TexturePackTextureRegionLibrary levelListRegions;

	public ITextureRegion gridRegion;
	public ITextureRegion borderRegion;
	public Sound clickSound;
	public Sound fluteSound;
	/**
	 * Display height in pixels, captured once in the constructor and compared against 480 by
	 * isSmallScreen and IntroScene.
	 */
	public float screenHeight;
	public Random random;

	public String versionName;
	public int versionCode;

	private GameResources() {
		initialized = true;

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		random = new Random();

		try {
			mainPack = new TexturePackLoader(Main.instance.getTextureManager(),
					"gfx/").loadFromAsset(Main.instance.getAssets(),
					"pieces.xml");
			mainPack.loadTexture();

		} catch (Exception e) {
			e.printStackTrace();
		}

		screenHeight = Main.instance.getWindowManager().getDefaultDisplay()
				.getHeight();

		mainTexture = mainPack.getTexture();
		mainRegions = mainPack.getTexturePackTextureRegionLibrary();

		// The 32x32 grid tile uses a repeating texture option, which lets IntroScene stretch
		// gridRegion to screen size and have the tile repeat instead of scaling.
		gridAtlas = new BitmapTextureAtlas(Main.instance.getTextureManager(),
				32, 32, BitmapTextureFormat.RGBA_8888,
				TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
		gridRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gridAtlas, Main.instance, "gridhex.png", 0, 0);

		borderAtlas = new BitmapTextureAtlas(Main.instance.getTextureManager(),
				16, 16, BitmapTextureFormat.RGBA_8888,
				TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
		borderRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				borderAtlas, Main.instance, "invborder.png", 0, 0);
		gridAtlas.load();
		borderAtlas.load();

		FontFactory.setAssetBasePath("font/");

		// Each font gets its own 256x256 atlas; the same TTF is rendered at sizes 35, 27 and 20 in
		// antialiased white.
		largeFontAtlas = new BitmapTextureAtlas(
				Main.instance.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		largeFont = FontFactory.createFromAsset(
				Main.instance.getFontManager(), largeFontAtlas,
				Main.instance.getAssets(), "uni05_64.ttf", 35, true,
				Color.WHITE);

		mediumFontAtlas = new BitmapTextureAtlas(
				Main.instance.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mediumFont = FontFactory.createFromAsset(
				Main.instance.getFontManager(), mediumFontAtlas,
				Main.instance.getAssets(), "uni05_64.ttf", 27, true,
				Color.WHITE);

		smallFontAtlas = new BitmapTextureAtlas(
				Main.instance.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		smallFont = FontFactory.createFromAsset(
				Main.instance.getFontManager(), smallFontAtlas,
				Main.instance.getAssets(), "uni05_64.ttf", 20, true,
				Color.WHITE);

		// Hands every atlas built above to the engine's texture manager, then registers the three
		// fonts with the font manager.
		Main.instance.getEngine().getTextureManager().loadTexture(mainTexture);
		Main.instance.getEngine().getTextureManager().loadTexture(gridAtlas);
		Main.instance.getEngine().getTextureManager().loadTexture(borderAtlas);
		Main.instance.getEngine().getTextureManager()
				.loadTexture(largeFontAtlas);
		Main.instance.getEngine().getTextureManager()
				.loadTexture(mediumFontAtlas);
		Main.instance.getEngine().getTextureManager()
				.loadTexture(smallFontAtlas);

		Main.instance.getEngine().getFontManager()
				.loadFonts(largeFont, mediumFont, smallFont);

		// An IOException is only logged, leaving whichever sound was not yet created null.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			clickSound = SoundFactory.createSoundFromAsset(Main.instance
					.getEngine().getSoundManager(), Main.instance,
					"menu1click1.ogg");
			fluteSound = SoundFactory.createSoundFromAsset(Main.instance
					.getEngine().getSoundManager(), Main.instance,
					"sfxflute2.ogg");
			Log.d("RETRO", "Sound loaded");
		} catch (final IOException e) {
			Log.d("RETRO", "Sound not loaded:" + e);
		}

		// If the package manager cannot find this app's own package, the version fields fall back
		// to -1 and "-1.0" so they are never left unset.
		try {
			PackageInfo packageInfo = Main.instance.getPackageManager()
					.getPackageInfo(Main.instance.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = -1;
			versionName = "-1.0";
		}

		defaultIndex = -1;
	}

	/**
	 * Returns the same instance until release clears it; the first call after that runs the full
	 * constructor again, reloading every asset.
	 */
	public static GameResources getInstance() {
		if (instance == null)
			instance = new GameResources();

		return instance;
	}

	/**
	 * Always builds a new tutorial pack without checking whether one is loaded; returns true only
	 * if parsing and loading the XML pack succeed, otherwise prints the exception and returns
	 * false.
	 */
	public boolean loadTutorialTextures() {
		boolean result = false;
		try {
			tutorialPack = new TexturePackLoader(Main.instance
					.getTextureManager(), "gfx/").loadFromAsset(
					Main.instance.getAssets(), "tutorial_texture.xml");
			tutorialPack.loadTexture();
			tutorialTexture = tutorialPack.getTexture();
			tutorialRegions = tutorialPack
					.getTexturePackTextureRegionLibrary();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Must follow a successful loadTutorialTextures, since it dereferences tutorialPack;
	 * tutorialTexture keeps its old reference after this.
	 */
	public void unloadTutorialTextures() {
		tutorialPack.unloadTexture();
		tutorialRegions = null;
	}

	/**
	 * While introRegions is set, a second call returns true without reloading. Returns false only
	 * when loading throws, leaving introRegions null so the next call tries again.
	 */
	public boolean loadIntroTextures() {
		boolean result = false;

		if (introRegions == null)
			try {
				introPack = new TexturePackLoader(Main.instance
						.getTextureManager(), "gfx/").loadFromAsset(
						Main.instance.getAssets(), "IntroTextures.xml");
				introPack.loadTexture();
				introTexture = introPack.getTexture();
				introRegions = introPack.getTexturePackTextureRegionLibrary();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		else
			result = true;
		return result;
	}

	/**
	 * Requires a prior successful loadIntroTextures; nulling introRegions is what lets
	 * loadIntroTextures load the pack again later.
	 */
	public void unloadIntroTextures() {
		Log.d("RETRO","unloading INTROTEXTURES");
		introPack.unloadTexture();
		introRegions = null;
	}

	/**
	 * Unlike the intro loader, this always reloads: if a previous level list pack is still
	 * registered it is unloaded first, so repeated calls do not stack textures.
	 */
	public boolean loadLevelListTextures() {
		Log.d("RETRO","LOADING LEVEL LIST TEXTURES");

		if (levelListRegions != null) {
			levelListPack.unloadTexture();
		}

		boolean result = false;
		try {
			levelListPack = new TexturePackLoader(Main.instance
					.getTextureManager(), "gfx/").loadFromAsset(
					Main.instance.getAssets(), "levelListTextures.xml");
			levelListPack.loadTexture();
			levelListTexture = levelListPack.getTexture();
			levelListRegions = levelListPack
					.getTexturePackTextureRegionLibrary();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Requires a loaded level list pack; clearing levelListRegions keeps a later
	 * loadLevelListTextures from unloading it a second time.
	 */
	public void unloadLevelListTextures() {

		Log.d("RETRO","unloading LevelListTEXTURES");
		levelListPack.unloadTexture();
		levelListRegions = null;
	}

	/**
	 * Persists under the "sound" preference key; isSoundEnabled reads the same key, defaulting to
	 * true when it was never stored.
	 */
	public void setSoundEnabled(boolean value) {
		Preferences.putBoolean("sound", value);
	}

	public boolean isSoundEnabled() {
		return Preferences.getBoolean("sound", true);
	}

	public boolean isMusicEnabled() {
		return Preferences.getBoolean("music", true);
	}

	/**
	 * True for heights under 480: a 320-pixel-high display gives true, while a 480 or 800 one
	 * gives false.
	 */
	public boolean isSmallScreen() {
		if (getInstance().screenHeight >= 480) {
			return false;
		}
		return true;
	}

	/**
	 * Unloads the main pack and the grid, border and font atlases, then clears the singleton so
	 * everything reloads on the next getInstance.
	 */
	public void release() {
		// Tutorial, intro and level list packs are left to their own unload methods.
		mainPack.unloadTexture();
		gridAtlas.unload();
		borderAtlas.unload();
		largeFontAtlas.unload();
		mediumFontAtlas.unload();
		smallFontAtlas.unload();
		instance = null;
	}
}
