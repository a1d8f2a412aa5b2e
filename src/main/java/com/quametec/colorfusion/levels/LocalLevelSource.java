/*
 * Serves pages of levels from a JSON file on external storage. Each loadPage call rereads and
 * parses the whole file, builds LevelFileTask entries for the requested slice, updates the page
 * count from the total, and passes the list straight to the callback on the calling thread.
 */
package com.quametec.colorfusion.levels;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalLevelSource implements LevelPageSource {

	//levels JSON last read from the file
	private JSONObject levelsJson;
	
	private int pageCount=1;

	@Override
	public void loadPage(LevelCallback callback, int page, final int pageSize) {
		
		// Pages are numbered from 1: page 2 with pageSize 10 starts at index 10.
		int startIndex = (page-1)*pageSize;
		
		ArrayList localLevels = readLevels(startIndex, pageSize);
	
		callback.onLevelsListed(localLevels);
	}
	
	private ArrayList readLevels(int startAt, int count) {
		String ret = "";
		try {
			File root = Environment.getExternalStorageDirectory();
			File f = new File(root.getAbsoluteFile() + "/colorfusion/levels/levels.txt");
			InputStream is = new FileInputStream(f);
			if ( is!=null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line = "";
				while ((line = reader.readLine()) != null) {
					ret+=line;
				}
				is.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("RETRO", "Error reading file");
		}
		
		// Read and parse failures are only logged; the caller still gets a list, possibly empty.
		ArrayList levels = new ArrayList();
		
		try {
			levelsJson = new JSONObject(ret);
			JSONArray jArray = levelsJson.getJSONArray("levels");
			
			// Rounds up: 25 levels at 10 per page gives ceil(2.5) = 3 pages. When parsing fails
			// the count keeps its previous value, 1 at first.
			setPageCount((int)Math.ceil((float)jArray.length()/(float)count));
			
			// Stops at the end of the array or after count entries, whichever comes first.
			for(int i=startAt; i<jArray.length() && i-startAt < count; i++) {
				JSONObject levelEntry = jArray.getJSONObject(i);
				String name = levelEntry.getString("name");
				String levelFile = levelEntry.getString("file");
				long created = levelEntry.getLong("created");
				levels.add(new LevelFileTask(name, levelFile, created));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("RETRO", "Error loading level");
		}
		
		return levels;
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}
}
