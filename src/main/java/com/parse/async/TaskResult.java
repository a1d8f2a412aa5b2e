package com.parse.async;

/**
 * Holds the task instance and the parameters of the asynchronous
 * operation(s).
 */
class TaskResult {
	final ParseTask task;
	final Object[] data;

	/**
	 * Pairs a task with the values a message delivers to it.
	 */
	TaskResult(ParseTask task, Object... params) {
		this.task = task;
		this.data = params;
	}
}
