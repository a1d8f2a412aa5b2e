// Stand-in for the Parse client's missing com.parse.c.f: the FutureTask that runs a task's work and,
// once done, sends the result (what 1) or the cancellation (what 3) to the shared handler a.d.
package com.parse.c;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class f extends FutureTask {
	private final a task;

	f(a task, h work) {
		super(work);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			a.d.obtainMessage(1, new b(task, get())).sendToTarget();
		} catch (CancellationException e) {
			a.d.obtainMessage(3, new b(task)).sendToTarget();
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException(e);
		}
	}
}
