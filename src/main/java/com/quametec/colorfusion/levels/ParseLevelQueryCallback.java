package com.quametec.colorfusion.levels;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class ParseLevelQueryCallback extends GetCallback {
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
	public void a(ParseObject object, ParseException error) {
		if(error==null) {
			// Builds a new RemoteLevel and does not fill the one passed in.
			RemoteLevel l = new RemoteLevel(object.f("name"));
			try {
				l.data = object.j("levelData").f("data");
			}catch(ParseException pe) {
				callback.onParseError("Error parsing Level");
				return;
			}
			// created holds getTime()/1000, and integer division drops the remainder.
			l.created = object.k().getTime()/1000;
			l.fileKey = object.p();
			l.parseObject = object;
			callback.onLevelReady(l);
		}else {
			callback.onQueryError(error.getMessage());
		}
	}
}
