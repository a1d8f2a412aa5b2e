/*
 * Runs the owning task's doInBackground on a pool thread at background priority, passing the
 * params that execute stored.
 */
package com.parse.async;

import android.os.Process;

/**
 * Executes operation(s) in the background.
 */
class TaskWorker extends WorkerCallable {
	final ParseTask task;

	TaskWorker(ParseTask task) {
		this.task = task;
	}

	@Override
	public Object call() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.doInBackground(params);
	}
}
