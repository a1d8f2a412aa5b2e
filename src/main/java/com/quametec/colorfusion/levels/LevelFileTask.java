/*
 * Level entry backed by files on external storage. The level body is kept in
 * colorfusion/levels/<fileName>, and levels.txt in the same folder holds a JSON "levels" array of
 * objects with file, name and created keys. load reads the body into data and calls onLevelReady
 * before returning. save writes the body and then adds or updates this entry in the manifest.
 * remove drops only the manifest entry for this file name and leaves the level file on disk.
 */
package com.quametec.colorfusion.levels;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelFileTask extends LevelEntry
{
	public String	fileName;

	/**
	 * created is stored as given; the manifest gets its own created stamp, in seconds, from
	 * saveLevelList instead of this value.
	 */
	public LevelFileTask(String name, String file, Long created)
	{
		super(name);
		fileName = file;
		this.created = created;
	}

	@Override
	public void load(LevelCallback callback)
	{
		this.callback = callback;
		// loaded is set before the read, so it is true even when readLevel fails and data ends up
		// empty.
		loaded = true;
		data = readLevel(fileName);
		callback.onLevelReady(this);
	}

	@Override
	public void save(LevelCallback callback)
	{
		// The level file is written before the manifest. A level file that can't be written is
		// reported through onMessage and leaves the manifest alone; manifest failures are only
		// logged.
		this.callback = callback;
		if (!saveLevel(fileName))
		{
			callback.onMessage("Could not write the level file");
			return;
		}
		saveLevelList();
		callback.onSuccess();

	}

	private void saveLevelList()
	{
		try
		{
			Log.d("RETRO", "Saving level");

			File sdCard = Environment.getExternalStorageDirectory();
			File manifest = new File(sdCard.getAbsoluteFile() + "/colorfusion/levels/levels.txt");

			JSONObject root = new JSONObject();
			JSONArray levelListJson = new JSONArray();
			JSONObject levelJson = new JSONObject();
			// createNewFile returns true only when it made the file, so a missing or zero-byte
			// manifest starts a fresh root holding a one-entry list. The folder exists here
			// because saveLevel has already run mkdirs.
			boolean newManifest = manifest.createNewFile();
			if (newManifest || manifest.length() == 0)
			{
				levelListJson.put(levelJson);
				// Timestamps are seconds: a currentTimeMillis of 12345678 stores 12345.
				levelJson.put("created", System.currentTimeMillis() / 1000);
				root.put("levels", levelListJson);
			}
			else
			{
				InputStream inputStream = new FileInputStream(manifest);

				String str = "";
				if (inputStream != null)
				{

					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String receiveString = "";

					// Line breaks are dropped; JSON treats them as whitespace between tokens, so
					// the parsed result is unchanged.
					while ((receiveString = bufferedReader.readLine()) != null)
					{
						str += receiveString;
					}
					inputStream.close();
				}

				root = new JSONObject(str);
				// A manifest without a levels array makes getJSONArray throw, so the catch below
				// logs it and the manifest is not rewritten.
				levelListJson = root.getJSONArray("levels");

				levelJson = new JSONObject();
				boolean foundLevel = false;
				for (int i = 0; i < levelListJson.length(); i++)
				{
					JSONObject currLevel = levelListJson.getJSONObject(i);
					// An entry that lacks a file key makes getString throw, which also aborts the
					// whole manifest update.
					if (currLevel.getString("file").equals(fileName))
					{
						foundLevel = true;
						levelJson = currLevel;
						break;
					}

				}
				// An existing entry keeps its created stamp; only a new entry gets one and is
				// appended at the end of the array.
				if (!foundLevel)
				{
					levelListJson.put(levelJson);
					levelJson.put("created", System.currentTimeMillis() / 1000);
				}

				Log.d("RETRO", "Marking level");
			}
			// levelJson is the object held in the array, so these puts land in root. A renamed
			// level therefore updates its existing entry in place.
			levelJson.put("file", fileName);
			levelJson.put("name", name);

			File directory = new File(sdCard.getAbsoluteFile() + "/colorfusion/levels");
			directory.mkdirs();

			// save level list
			File file = new File(directory, "levels.txt");
			file.createNewFile();
			// write to it
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(root.toString());
			out.close();

		}
		catch (Exception e)
		{
			Log.d("RETRO", "Error reading file" + e.getMessage());

		}
	}

	/**
	 * Writes data verbatim and replaces any existing file of that name. Returns false if the file
	 * could not be written.
	 */
	private boolean saveLevel(String fileName)
	{
		try
		{
			String contents = data;
			File sdCard = Environment.getExternalStorageDirectory();

			File directory = new File(sdCard.getAbsoluteFile() + "/colorfusion/levels");

			directory.mkdirs();

			File file = new File(directory, fileName);
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(contents);
			out.close();
			// The parameter shadows the field; this keeps the two equal after a successful write.
			this.fileName = fileName;
			return true;
		}
		catch (Exception e)
		{
			Log.d("RCBUG", e.getLocalizedMessage());
			return false;
		}

	}

	private String readLevel(String fileName)
	{
		// Returns the empty string when the file is missing or unreadable, so a failed read looks
		// the same as an empty level.
		String ret = "";
		try
		{
			File sdCard = Environment.getExternalStorageDirectory();

			File levelFile = new File(sdCard.getAbsoluteFile() + "/colorfusion/levels/" + fileName);

			InputStream inputStream = new FileInputStream(levelFile);

			if (inputStream != null)
			{

				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";

				while ((receiveString = bufferedReader.readLine()) != null)
				{
					ret += receiveString;
				}
				inputStream.close();
			}
		}
		catch (Exception e)
		{
			Log.d("RETRO", "Error reading file");
		}
		return ret;

	}

	@Override
	public void remove(LevelCallback callback)
	{
		try
		{
			String str = "";

			Log.d("RETRO", "Saving level");

			File sdCard = Environment.getExternalStorageDirectory();
			File manifest = new File(sdCard.getAbsoluteFile() + "/colorfusion/levels/levels.txt");

			JSONObject root = new JSONObject();
			JSONArray levelListJson = new JSONArray();
			JSONObject levelJson = new JSONObject();
			// As in save, createNewFile throws if the levels folder does not exist yet, and the
			// catch then skips the rewrite.
			boolean newManifest = manifest.createNewFile();
			// A missing or empty manifest lists nothing, so it is written as an empty list.
			if (newManifest || manifest.length() == 0)
			{
				root.put("levels", levelListJson);
			}
			else
			{
				InputStream inputStream = new FileInputStream(manifest);

				if (inputStream != null)
				{

					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String receiveString = "";

					while ((receiveString = bufferedReader.readLine()) != null)
					{
						str += receiveString;
					}
					inputStream.close();
				}

				root = new JSONObject(str);
				levelListJson = root.getJSONArray("levels");

				// Filtering into a new array drops every entry with this file name, duplicates
				// included, and keeps the rest in their order.
				JSONArray newLevelList = new JSONArray();
				levelJson = new JSONObject();
				for (int i = 0; i < levelListJson.length(); i++)
				{
					JSONObject currLevel = levelListJson.getJSONObject(i);
					if (!(currLevel.getString("file").equals(fileName)))
					{
						newLevelList.put(currLevel);
					}
				}

				// putOpt replaces the old array under the same key because newLevelList is
				// non-null.
				root.putOpt("levels", newLevelList);

				Log.d("RETRO", "Marking level");
			}

			File directory = new File(sdCard.getAbsoluteFile() + "/colorfusion/levels");
			directory.mkdirs();

			// save level list
			File file = new File(directory, "levels.txt");
			file.createNewFile();
			// write to it
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(root.toString());
			out.close();

		}
		catch (Exception e)
		{
			Log.d("RETRO", "Error reading file" + e.getMessage());
		}
		// onDone is called after both a completed update and a caught failure, so the callback
		// cannot tell the two apart.
		callback.onDone();

	}

}
