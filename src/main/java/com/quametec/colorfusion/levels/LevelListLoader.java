package com.quametec.colorfusion.levels;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.quametec.colorfusion.Main;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through shared levels in the Parse class "GameLevel". fetchLevels makes blocking network
 * calls, so loadPage queues the work on the update thread.
 */
public class LevelListLoader implements LevelPageSource
{
	LevelCallback	callback;
	private int		pages	= 1;

	@Override
	public void loadPage(LevelCallback c, int page, int pageSize)
	{
		Main.instance.runOnUpdateThread(new LevelPageRunnable(this, c, page, pageSize));
	}

	@Override
	public int getPage()
	{
		return pages;
	}

	public void setPages(int pages)
	{
		this.pages = pages;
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

		// A page size of at least 1 avoids dividing by zero in the page count.
		if (pageSize <= 0)
		{
			pageSize = 1;
		}

		try
		{
			int count = new ParseQuery("GameLevel").b();
			// Rounds up, e.g. 23 levels at 10 per page gives ceil(2.3) = 3 pages.
			setPages((int) Math.ceil((float) count / (float) pageSize));
			Log.d("RETRO", "total Levels =" + count + " / " + pageSize + " = " + getPage());
		}
		catch (ParseException e2)
		{
			callback.onParseError("The Sharing Service is unavailable..");
			return;
		}
		// dir 0 and any other dir give the two orderings. sortKey 0 sorts by rating, and any other
		// value sorts by plays.
		if (dir == 0)
		{
			if (sortKey == 0)
			{
				query.c("rating");
			}
			else
			{
				query.c("plays");
			}
		}
		else
		{
			if (sortKey == 0)
			{
				query.d("rating");
			}
			else
			{
				query.d("plays");
			}
		}

		query.a(pageSize);
		// page is 1-based: page 3 with a page size of 10 skips 20 levels.
		query.b((page - 1) * pageSize);

		List<ParseObject> results;
		try
		{
			results = query.a();
			ArrayList<LevelEntry> levels = new ArrayList<LevelEntry>();
			for (ParseObject p : results)
			{
				RemoteLevel level = new RemoteLevel(p.f("name"));
				level.fileKey = p.p();
				level.created = p.k().getTime() / 1000;
				level.position = p.h("plays");
				level.playerName = p.f("playerName");

				long numVotes = p.i("votes");
				// Levels with no votes get a rating of 0 instead of a division by zero.
				if (numVotes > 0)
				{
					level.rating = p.i("score") / numVotes;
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
		catch (ParseException e)
		{
			callback.onParseError("No internet connection");
		}

	}

}
