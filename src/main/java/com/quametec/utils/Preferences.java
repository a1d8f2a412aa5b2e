package com.quametec.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps string and boolean settings as one JSON object in colorfusion/preferences.json on external
 * storage. Every get and put rereads the whole file and every put rewrites it, so nothing is
 * cached between calls.
 */
public class Preferences {
	private static Preferences instance;
	private static String fileName = "preferences.json";
	
	/**
	 * The instance is built on first use, which is also when the directory is created.
	 */
	private static Preferences getInstance() {
		if (instance == null)
			instance = new Preferences();
		return instance;
	}
	
	private Preferences() {
		// Attempt to create the colorfusion directory on the filesystem
		File baseDir = Environment.getExternalStorageDirectory();
		File dir = new File(baseDir.getAbsoluteFile() + "/colorfusion/");
		// FileWriter does not create parent directories, so later saves and resets depend on this
		// call.
		dir.mkdirs();
		
		// Nothing needs to be done initially. If the preference file isn't
		//  found, it is created.
	}
	
	// Reads the preferences file into a string.
	private String readFile() {
		// Lines are joined without separators; JSON written by toString holds no raw newlines, so
		// nothing is lost.
		String output = "";
		
		// Attempt to read the preferences file.
		try {
			File baseDir = Environment.getExternalStorageDirectory();
			File prefFile = new File(baseDir.getAbsoluteFile() + "/colorfusion/" + fileName);
			FileInputStream in = new FileInputStream(prefFile);
			BufferedReader input = new BufferedReader(new InputStreamReader(in));
			String strLine;
			
			while ((strLine = input.readLine()) != null) {
				output += strLine;
			}
			input.close();
		}
		catch (IOException e) {
			// Failed to read the preferences file, this should result in
			//  a re-created file.
			Log.d("RETRO","Error loading preferences file. Re-creating");
			// A missing file ends up here. It is rewritten as {}, but this call still returns an
			// empty string, so loadJson resets the file a second time and starts from an empty
			// object.
			resetFile();
		}
		
		return output;
	}
	
	private void resetFile() {
		File baseDir = Environment.getExternalStorageDirectory();
		File prefFile = new File(baseDir.getAbsoluteFile() + "/colorfusion/" + fileName);
		try {
			FileWriter output = new FileWriter(prefFile);
			output.write("{}");
			output.close();
		}
		catch (IOException e) {
			// Something went wrong with the preference code. An error
			// will be output, but the resource loading will continue.
			// No preferences will be available.
			Log.d("RETRO","Error resetting file:" + e);
		}
	}
	
	// Loads a JSONObject from the preferences file. If the file cannot be parsed,
	//  a default empty JSONObject is created, which will overwrite the file
	//  when the data is written.
	private JSONObject loadJson() {
		JSONObject data;
		
		// Get a string representation of the preference file
		String strData = readFile();
		
		// If the data should be empty (or the preference file could not be read)
		//  a JSONException will be thrown. Create a default JSONObject to be parsed instead
		try {
			data = new JSONObject(strData);
		}
		catch (JSONException jse) {
			// JSONObject is invalid (either it is corrupted, or it is empty).
			// The file is re-created as a cheap fix for this.
			Log.d("RETRO","Preference file corrupted. Re-creating file");
			resetFile();
		
			// Initialize the data to an empty JSONObject
			data = new JSONObject();
		}

		return data;
	}
	
	private void saveJson(JSONObject data) {
		String strData = data.toString();
		File baseDir = Environment.getExternalStorageDirectory();
		File prefFile = new File(baseDir.getAbsoluteFile() + "/colorfusion/" + fileName);
		
		Log.d("RETRO","Trying to save preferences");
		// Attempt to write the String to the file, creating the file if needed
		try {
			FileWriter output = new FileWriter(prefFile);
			output.write(strData);
			output.close();
		}
		catch (IOException e) {
			// Something went wrong with the preference code. An error
			// will be output, but the resource loading will continue.
			// Preferences will not be persisted.
			Log.d("RETRO","Error saving preferences file:" + e);
		}
	}
	
	/***************
	 * STATIC GETTER/SETTER METHODS
	 *   These statics methods are wrappers around the JSON parsing.
	 *   The only public methods. Preferences does not support objects.
	 */
	
	public static String getString(String tag, String defaultVal) {
		String retVal;
		
		JSONObject json = Preferences.getInstance().loadJson();
		try {
			// An absent tag falls back to defaultVal, and reads never write the file.
			retVal = json.getString(tag);
		}
		
		catch (JSONException jse) {
			// Return the default value, as the json is missing the data
			retVal = defaultVal;
		}
		
		return retVal;
	}
	
	// Puts the given string into the preference file under the given tag.
	//  Replaces any existing value present.
	public static void putString(String tag, String value) {
		JSONObject json = Preferences.getInstance().loadJson();
		
		Log.d("RETRO","Trying to save " + tag + " as " + value);
		// Put the data into the json
		try {
			// If put fails, the unchanged object is still written back.
			json.put(tag,  value);
		}
		catch (JSONException e) {
			// Something crazy went wrong
			Log.d("RETRO","Error saving preferences:" + e);
		}
		
		Preferences.getInstance().saveJson(json);
	}
	
	// Gets the value from the preference file. If the tag is missing, a default value is returned.
	public static boolean getBoolean(String tag, boolean defaultVal) {
		boolean retVal;
		
		JSONObject json = Preferences.getInstance().loadJson();
		try {
			retVal = json.getBoolean(tag);
		}
		
		catch (JSONException jse) {
			// Return the default value, as the json is missing the data
			retVal = defaultVal;
		}
		
		return retVal;
	}
	
	// Puts the given boolean into the preference file under the given tag.
	//  Replaces any existing value present.
	public static void putBoolean(String tag, boolean value) {
		JSONObject json = Preferences.getInstance().loadJson();
		
		Log.d("RETRO","Trying to save " + tag + " as " + value);
		// Put the data into the json
		try {
			json.put(tag,  value);
		}
		catch (JSONException e) {
			// Something crazy went wrong
			Log.d("RETRO","Error saving preferences:" + e);
		}
		
		Preferences.getInstance().saveJson(json);
	}
}
