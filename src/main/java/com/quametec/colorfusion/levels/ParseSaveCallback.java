/*
 * Reports the outcome of saving a RemoteLevel: onSuccess when there is no error, otherwise
 * onMessage with a fixed text instead of the error's details.
 */
package com.quametec.colorfusion.levels;

import com.parse.Callback;
import com.parse.CloudException;

class ParseSaveCallback extends Callback {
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
	public void onResult(CloudException e) {
		if(e==null) {
			callback.onSuccess();
		}else {
			callback.onMessage("Parse Error");
		}
	}
}
