package com.quametec.colorfusion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quametec.utils.CrashReporter;
import com.quametec.utils.SceneManager;

import org.andengine.engine.options.EngineOptions.ScreenOrientation;

/**
 * The game's activity: a landscape, full screen SceneManager that starts with the splash.
 * Dialog 2 asks for a level name, dialog 3 for the player's alias.
 */
public class Main extends SceneManager {
	public static Main instance;
	public static LevelSceneProvider sceneFactory;
	public static GoogleAnalyticsTracker tracker;
	public static int pendingDialog;
	public static boolean updateAvailable;
	public static boolean debugMode;
	public static boolean levelNamePending;
	public static boolean aliasPending;

	public Main() {
		super(ScreenOrientation.LANDSCAPE_FIXED, true, 8);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		sceneFactory = new LevelSceneProvider();
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(sceneFactory.getName(), this);
		// One reporter a process: a new start would wrap the one installed before it.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter))
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadResources() {
		GameResources.getInstance();
	}

	@Override
	protected com.quametec.utils.GameScene createStartScene() {
		return new SplashScene(this);
	}

	// A dialog is built anew each time it is asked for, and only while its flag is set.
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 2 ? !levelNamePending : !aliasPending)
			return null;
		EditText input = new EditText(this);
		TextDialogListener listener = new TextDialogListener(id, input);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(id == 2 ? "Level name" : "Your alias")
				.setView(input)
				.setPositiveButton("OK", listener)
				.setNegativeButton("Cancel", null)
				.create();
		dialog.setOnDismissListener(listener);
		return dialog;
	}

	public static boolean hasNetwork() {
		ConnectivityManager manager = (ConnectivityManager) instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// The client needs no keys or setup here, so it is ready from the start.
	public static boolean initParse() {
		return true;
	}
}
