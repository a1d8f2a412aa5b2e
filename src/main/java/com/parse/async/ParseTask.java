package com.parse.async;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Performs background operations on a thread pool and hands results back
 * through an {@link android.os.Handler}, without having to manipulate
 * {@link Thread} directly.
 * </p>
 * <p>
 * An asynchronous task is defined by a computation that runs on a background
 * thread: <code>doInBackground(Object...)</code>, with the steps
 * <code>onProgressUpdate(Object...)</code> for progress and <code>onPostExecute(Object)</code> for the
 * result.
 * </p>
 */
public abstract class ParseTask {
	/**
	 * Holds at most 10 waiting tasks; the pool only starts threads beyond its 5 core threads once
	 * this queue is full.
	 */
	private static final BlockingQueue workQueue = new LinkedBlockingQueue(10);
	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	/**
	 * At most 128 threads; extra threads stop after 1 second idle. With 128 busy threads and a
	 * full queue, execute rejects the task and throws.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
	/**
	 * Shared by every task. A no-argument Handler binds to the Looper of the thread that first
	 * loads this class.
	 */
	static final TaskHandler handler = new TaskHandler();

	/** The task status currently held by this instance. */
	private volatile Status status = Status.PENDING;

	/** The callable task that will perform the background operation(s). */
	private final WorkerCallable worker = new TaskWorker(this);
	/** The FutureTask that will be executed by the Executor. */
	private final FutureTask future = new TaskFuture(this, worker);

	/**
	 * Invoked before the task is executed.
	 */
	protected void onPreExecute() {
	}

	/**
	 * Subclasses should override this to specify the operation(s) that will be
	 * performed in the background thread. The <code>Objects</code> passed to
	 * this step are the parameters specified when calling
	 * <code>{@link #execute(Object...)}</code>.
	 * 
	 * @param params
	 *            the parameters passed when calling
	 *            <code>{@link #execute(Object...)}</code>
	 * 
	 * @return the result of the background operation(s)
	 * 
	 * @see #execute(Object...)
	 */
	protected abstract Object doInBackground(Object... params);

	/**
	 * Invoked after the background computation finishes. The result of the
	 * computation is passed to this step as a parameter.
	 * 
	 * @param result
	 *            the object returned by the background operations if the
	 *            asynchronous task was not cancelled, <code>null</code>
	 *            otherwise.
	 */
	protected void onPostExecute(Object result) {
	}

	/**
	 * Invoked when a progress message is handled.
	 * 
	 * @param values
	 *            the progress values.
	 */
	protected void onProgressUpdate(Object... values) {
	}

	/**
	 * Invoked when a cancellation message is handled.
	 */
	protected void onCancelled() {
	}

	/**
	 * Returns <code>true</code> if this task was cancelled before it completed
	 * normally.
	 * 
	 * @return <code>true</code> if task was cancelled before it completed
	 * 
	 * @see #cancel(boolean) the notion of interrupting the thread executing
	 *      asynchronous operation(s)
	 */
	public final boolean isCancelled() {
		return future.isCancelled();
	}

	/**
	 * Attempts to cancel execution of this task. This attempt will fail if the
	 * task has already completed, already been cancelled, or could not be
	 * cancelled for some other reason. If successful, and this task has not
	 * started when <tt>cancel</tt> is called, this task should never run. If
	 * the task has already started, then the <tt>mayInterruptIfRunning</tt>
	 * parameter determines whether the thread executing this task should be
	 * interrupted in an attempt to stop the task.
	 * 
	 * @param mayInterruptIfRunning
	 *            <tt>true</tt> if the thread executing this task should be
	 *            interrupted; otherwise, in-progress tasks are allowed to
	 *            complete
	 * @return <tt>false</tt> if the task could not be cancelled, typically
	 *         because it has already completed normally; <tt>true</tt> otherwise
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	/**
	 * Starts the asynchronous task. The task is scheduled for execution in the
	 * background.
	 * 
	 * @param params
	 *            the parameters passed as arguments for the
	 *            {@code doInBackground(Object...)} step
	 * 
	 * @return this task
	 * 
	 * @throws IllegalStateException
	 *             if the task is already running or has already been executed
	 */
	public final ParseTask execute(Object... params) {
		// A task instance runs at most once: both RUNNING and FINISHED reject a second call.
		if (status != Status.PENDING) {
			switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}

		// Set before onPreExecute() runs, so a call to execute(...) from inside onPreExecute() fails as already running.
		status = Status.RUNNING;
		
		// Runs on the calling thread, before any work is queued.
		onPreExecute();

		// Must be stored before execute, because the pool thread reads these parameters in
		// worker.call().
		worker.params = params;
		executor.execute(future);

		return this;
	}

	/**
	 * Finishes the task execution.
	 */
	void finish(Object result) {
		// A cancelled task passes null instead of its computed result.
		onPostExecute(isCancelled() ? null : result);
		// The status becomes FINISHED only after onPostExecute(Object) has returned.
		status = Status.FINISHED;
	}
}
