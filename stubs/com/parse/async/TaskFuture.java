// Stand-in for the Parse client's missing task future: the FutureTask that runs a task's work and,
// once done, sends the result (what 1) or the cancellation (what 3) to the shared ParseTask.handler.
package com.parse.async;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
	private final ParseTask task;

	TaskFuture(ParseTask task, WorkerCallable work) {
		super(work);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			ParseTask.handler.obtainMessage(1, new TaskResult(task, get())).sendToTarget();
		} catch (CancellationException e) {
			ParseTask.handler.obtainMessage(3, new TaskResult(task)).sendToTarget();
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException(e);
		}
	}
}
