package com.parse.async;

import java.util.concurrent.Callable;

/**
 * Adds parameter storage to {@link java.util.concurrent.Callable}.
 */
abstract class WorkerCallable implements Callable {
	/**
	 * Filled in by ParseTask.execute(...) before submission and read by call().
	 */
	Object[] params;
}
