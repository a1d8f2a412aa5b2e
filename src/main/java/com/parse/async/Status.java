package com.parse.async;

/**
 * Indicates the current status of the task.
 */
public enum Status {
	/**
	 * The task has not been executed yet.
	 */
	PENDING,

	/**
	 * The task is running.
	 */
	RUNNING,

	/**
	 * The task has finished and its result has been passed to
	 * {@link ParseTask#onPostExecute(Object)}.
	 */
	FINISHED;
}
