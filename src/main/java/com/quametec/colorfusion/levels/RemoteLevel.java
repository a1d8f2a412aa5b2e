package com.quametec.colorfusion.levels;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.quametec.colorfusion.Main;

public class RemoteLevel extends LevelEntry {
	public ParseObject parseObject;
	public String fileKey;
	public double rating = -1;
	public int position=-1;
	public RemoteLevel(
			String name
			) {
		super(name);
		// The literal "name" stays as the player name until something replaces it.
		playerName = "name";
	}
	
	/**
	 * Does the same field steps as the rated branch of recordResult.
	 */
	public void addRating(int rating) {
		Log.d("RETRO", "INCREMENTING RATING BY "+rating);
		parseObject.a("score", rating);
		parseObject.e("votes");
		parseObject.a("dirty", true);
		parseObject.q();
	}
	
	public void incrementPlays() {
		// Failures are only logged, so callers never see them.
		try {
			parseObject.e("plays");
			parseObject.q();
		}catch(Exception e) {
			Log.d("RETRO", "Error incrementing play count");
		}
	}
	
	public void recordResult(boolean win, boolean rated,  int rating) {
		try {
			if(win) {
				parseObject.e("wins");
			}
			
			if(rated) {
				Log.d("RETRO", "INCREMENTING RATING BY "+rating);
				parseObject.a("score", rating);
				parseObject.e("votes");
				parseObject.a("dirty", true);
			}
			
			// Win and rating changes go through one q call at the end.
			parseObject.q();
		}catch(Exception ex) {
			Log.d("RETRO", "Error incrementing win/rate count");
		}
	}
	
	public String playerName;
	
	@Override
	public void load(LevelCallback callback) {
		this.callback = callback;
		ParseQuery query = new ParseQuery("GameLevel");
		query.b("levelData");
		// fileKey must already be set, as ParseLevelQueryCallback does.
		query.a(fileKey, new ParseLevelQueryCallback(this, callback));
	}

	@Override
	public void save(LevelCallback callback) {
		ParseObject object = new ParseObject("GameLevel");
		object.a("name", name);
		object.a("playerName", playerName);
		object.a("playerId", "0");
		// The casts send 0 to the Object overload of a.
		object.a("rating", (Object) 0);
		object.a("score", (Object) 0);
		object.a("plays", (Object) 0);
		object.a("wins", (Object) 0);
		object.a("votes", (Object) 0);
		object.a("dirty", false);
		
		ParseObject levelRecord = new ParseObject("GameLevelData");
		levelRecord.a("data", this.data);
		
		object.a("levelData", levelRecord);
		
		this.callback = callback;
		
        ConnectivityManager connMgr = (ConnectivityManager) 
            Main.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Short-circuiting means Main.initParse only runs when a network is connected. Otherwise
        // nothing is sent and only onMessage is called.
        if (networkInfo != null && networkInfo.isConnected() && Main.initParse()) {
  			object.a(new ParseSaveCallback(this, callback));
        } else {
            callback.onMessage("No internet connection");
        }
	}

	/**
	 * Does nothing, and the callback is never called.
	 */
	@Override
	public void remove(LevelCallback callback) {
	}
}
