/*
 * Pages through shared levels in the Parse GameLevel class. loadPage only queues a
 * LevelPageRunnable on the update thread. fetchLevels is the blocking query: it counts all records
 * to set pageCount, then fetches one sorted page and turns each record into a RemoteLevel passed
 * to onLevelsListed. A failure at any step goes to onParseError and ends the fetch.
 */
package com.quametec.colorfusion.levels;

import android.util.Log;

import com.parse.CloudException;
import com.parse.CloudRecord;
import com.parse.ParseQuery;
import com.quametec.colorfusion.Main;

import java.util.ArrayList;
import java.util.List;

public class LevelListLoader implements LevelPageSource
{
	LevelCallback	callback;
	/**
	 * Stays 1 until fetchLevels has counted the records.
	 */
	private int		pageCount	= 1;

	@Override
	public void loadPage(LevelCallback callback, int page, int pageSize)
	{
		Main.instance.runOnUpdateThread(new LevelPageRunnable(this, callback, page, pageSize));
	}

	@Override
	public int getPageCount()
	{
		return pageCount;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	public void fetchLevels(LevelCallback callback, int page, int pageSize, int dir, int sortKey)
	{

		this.callback = callback;
		if (!Main.hasNetwork())
		{
			callback.onParseError("No internet connection");
			return;
		}
		if (!Main.initParse())
		{
			callback.onParseError("No internet connection");
			return;
		}

		ParseQuery query = new ParseQuery("GameLevel");

		// A non-positive size is treated as 1, so the page-count division and the skip arithmetic
		// work on a real size.
		if (pageSize <= 0)
		{
			pageSize = 1;
		}

		try
		{
			int count = new ParseQuery("GameLevel").count();
			// Rounds up: 25 levels at 10 per page gives ceil(2.5) = 3 pages, and zero levels gives
			// 0.
			setPageCount((int) Math.ceil((float) count / (float) pageSize));
			Log.d("RETRO", "total Levels =" + count + " / " + pageSize + " = " + getPageCount());
		}
		catch (CloudException e)
		{
			callback.onParseError("The Sharing Service is unavailable..");
			return;
		}
		// dir 0 sorts ascending and any other value sorts descending; sortKey 0 sorts by rating
		// and any other value by plays.
		if (dir == 0)
		{
			if (sortKey == 0)
			{
				query.orderBy("rating");
			}
			else
			{
				query.orderBy("plays");
			}
		}
		else
		{
			if (sortKey == 0)
			{
				query.orderByDescending("rating");
			}
			else
			{
				query.orderByDescending("plays");
			}
		}

		query.setLimit(pageSize);
		// Pages are 1-based: page 3 with a size of 10 skips 20 records.
		query.setSkip((page - 1) * pageSize);

		List<CloudRecord> results;
		try
		{
			results = query.find();
			ArrayList<LevelEntry> levels = new ArrayList<LevelEntry>();
			for (CloudRecord p : results)
			{
				RemoteLevel level = new RemoteLevel(p.getString("name"));
				level.objectId = p.getObjectId();
				level.created = p.getCreatedAt().getTime() / 1000;
				level.plays = p.getInt("plays");
				level.playerName = p.getString("playerName");

				long numVotes = p.getLong("votes");
				if (numVotes > 0)
				{
					// Long integer division: a score of 17 over 4 votes gives a rating of 4. Zero
					// votes yields 0 without dividing.
					level.rating = p.getLong("score") / numVotes;
				}
				else
				{
					level.rating = 0;
				}
				levels.add(level);
			}
			callback.onLevelsListed(levels);
			Log.d("RETRO", "Retrieved " + results.size() + " levels");
		}
		catch (CloudException e)
		{
			callback.onParseError("No internet connection");
		}

	}

}
