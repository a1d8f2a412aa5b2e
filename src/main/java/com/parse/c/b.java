package com.parse.c;

/**
 * Holds the task instance and the parameters of the asynchronous
 * operation(s).
 */
class b {
	final a a;
	final Object[] b;

	/**
	 * Pairs a task with the values a message delivers to it.
	 */
	b(a task, Object... params) {
		this.a = task;
		this.b = params;
	}
}
