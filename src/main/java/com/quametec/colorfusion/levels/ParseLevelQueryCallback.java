/*
 * Turns the result of a single-level query into a new RemoteLevel for the callback, or reports the
 * query error.
 */
package com.quametec.colorfusion.levels;

import com.parse.CloudException;
import com.parse.CloudRecord;
import com.parse.TypedOperation;

class ParseLevelQueryCallback extends TypedOperation {
	final RemoteLevel level;
	private final LevelCallback callback;

	ParseLevelQueryCallback(
			final RemoteLevel level,
			final LevelCallback callback
			) {
		this.level = level;
		this.callback = callback;
	}

	@Override
	public void run(CloudRecord object, CloudException error) {
		if(error==null) {
			// A fresh RemoteLevel is built and handed to onLevelReady, so the level that started
			// the query is not filled in.
			RemoteLevel loadedLevel = new RemoteLevel(object.getString("name"));
			try {
				loadedLevel.data = object.getParseObject("levelData").getString("data");
			}catch(CloudException pe) {
				callback.onParseError("Error parsing Level");
				return;
			}
			// created is kept in seconds: getTime gives milliseconds, so 90500 ms becomes 90.
			loadedLevel.created = object.getCreatedAt().getTime()/1000;
			loadedLevel.objectId = object.getObjectId();
			loadedLevel.parseObject = object;
			callback.onLevelReady(loadedLevel);
		}else {
			callback.onQueryError(error.getMessage());
		}
	}
}
