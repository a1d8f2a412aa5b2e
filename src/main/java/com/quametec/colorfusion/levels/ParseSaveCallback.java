package com.quametec.colorfusion.levels;

import com.parse.ParseException;
import com.parse.SaveCallback;

class ParseSaveCallback extends SaveCallback {
	final RemoteLevel level;
	private final LevelCallback callback;

	ParseSaveCallback(
			final RemoteLevel level,
			final LevelCallback callback
			) {
		this.level = level;
		this.callback = callback;
	}

	@Override
	public void a(ParseException e) {
		// On failure the exception's own message is not passed on, only the fixed text.
		if(e==null) {
			callback.onDone();
		}else {
			callback.onMessage("Parse Error");
		}
	}
}
