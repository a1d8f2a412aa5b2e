/*
 * A level stored as GameLevel records in the cloud store. save builds a new record with zeroed
 * counters and puts the level text in a linked GameLevelData record; load fetches one record by
 * objectId and delivers a new RemoteLevel to the callback. The rating, play and win methods change
 * counters on parseObject and queue a save.
 */
package com.quametec.colorfusion.levels;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.parse.CloudRecord;
import com.parse.ParseQuery;
import com.quametec.colorfusion.Main;

public class RemoteLevel extends LevelEntry {
	public CloudRecord parseObject;
	public String objectId;
	public double rating = -1;
	public int plays=-1;
	public RemoteLevel(
			String name
			) {
		super(name);
		playerName = "name";
	}
	
	/**
	 * Needs parseObject set, as it is on the level ParseLevelQueryCallback delivers; the level
	 * that load was called on does not get one.
	 */
	public void addRating(int rating) {
		Log.d("RETRO", "INCREMENTING RATING BY "+rating);
		parseObject.increment("score", rating);
		parseObject.increment("votes");
		parseObject.put("dirty", true);
		parseObject.saveEventually();
	}
	
	public void incrementPlays() {
		try {
			parseObject.increment("plays");
			parseObject.saveEventually();
		}catch(Exception e) {
			Log.d("RETRO", "Error incrementing play count");
		}
	}
	
	/**
	 * Unlike addRating, failures here are caught and logged, including a missing parseObject.
	 */
	public void recordResult(boolean win, boolean rated,  int rating) {
		try {
			if(win) {
				parseObject.increment("wins");
			}
			
			if(rated) {
				Log.d("RETRO", "INCREMENTING RATING BY "+rating);
				parseObject.increment("score", rating);
				parseObject.increment("votes");
				parseObject.put("dirty", true);
			}
			
			// Win and rating changes go through one saveEventually call at the end.
			parseObject.saveEventually();
		}catch(Exception ex) {
			Log.d("RETRO", "Error incrementing win/rate count");
		}
	}
	
	public String playerName;
	
	@Override
	public void load(LevelCallback callback) {
		this.callback = callback;
		ParseQuery query = new ParseQuery("GameLevel");
		query.include("levelData");
		// objectId must already be set, as ParseLevelQueryCallback does.
		query.getInBackground(objectId, new ParseLevelQueryCallback(this, callback));
	}

	@Override
	public void save(LevelCallback callback) {
		// Every save creates a new GameLevel record with all counters at zero, rather than
		// updating parseObject.
		CloudRecord object = new CloudRecord("GameLevel");
		object.put("name", name);
		object.put("playerName", playerName);
		object.put("playerId", "0");
		object.put("rating", 0);
		object.put("score", 0);
		object.put("plays", 0);
		object.put("wins", 0);
		object.put("votes", 0);
		object.put("dirty", false);
		
		CloudRecord levelRecord = new CloudRecord("GameLevelData");
		levelRecord.put("data", this.data);
		
		object.put("levelData", levelRecord);
		
		this.callback = callback;
		
        ConnectivityManager connMgr = (ConnectivityManager) 
            Main.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Without an active connected network, or when Main.initParse returns false, nothing is
        // saved and the callback gets a message instead.
        if (networkInfo != null && networkInfo.isConnected() && Main.initParse()) {
  			object.saveInBackground(new ParseSaveCallback(this, callback));
        } else {
            callback.onMessage("No internet connection");
        }
	}

	@Override
	public void remove(LevelCallback callback) {
	}
}
