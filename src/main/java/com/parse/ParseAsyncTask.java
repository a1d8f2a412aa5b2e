/*
 * Runs performRequest on a background thread and hands its result or CloudException to a callback
 * once the task finishes. doInBackground delegates to runInBackground, which keeps the outcome in
 * fields; onPostExecute then passes both fields to the callback.
 */
package com.parse;

import android.os.AsyncTask;

abstract class ParseAsyncTask extends AsyncTask {

	private Object result = null;
	private CloudException error = null;
	private Callback callback;

	public abstract Object performRequest() throws CloudException;

	@Override
	protected Object doInBackground(Object... params) {
		return this.runInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.postResult((Void) result);
	}

	ParseAsyncTask(Callback callback) {
		this.callback = callback;
	}

	protected Void runInBackground(Void... param) {
		try {
			this.result = this.performRequest();
		} catch (CloudException e) {
			this.error = e;
		}
		// The outcome travels through the result and error fields, not this return value.
		return null;
	}

	protected void postResult(Void result) {
		if (this.callback != null) {
			this.callback.done(this.result, this.error);
		}
	}

	static int startTask(ParseAsyncTask task) {
		task.execute(new Void[0]);
		return 0;
	}
}
