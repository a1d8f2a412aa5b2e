package com.parse.c;

import android.os.Process;

/**
 * Executes operation(s) in the background.
 */
class e extends h {
	final a a;

	e(a task) {
		this.a = task;
	}

	@Override
	public Object call() {
		// Lowers the pool thread's priority before the task's own work runs.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return a.a(b);
	}
}
