package com.parse.c;

/**
 * Indicates the current status of the task.
 */
public enum g {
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
	 * {@link a#a(Object)}.
	 */
	FINISHED;
}
