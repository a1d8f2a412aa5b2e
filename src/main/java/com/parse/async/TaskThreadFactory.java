package com.parse.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the {@link ThreadFactory} interface in order to create threads
 * with the "ParseAsyncTask #n" naming scheme.
 */
class TaskThreadFactory implements ThreadFactory {
	/**
	 * Numbers start at 1; the atomic counter gives distinct names even when threads are created
	 * concurrently.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable target) {
		return new Thread(target, new StringBuilder("ParseAsyncTask #").append(count.getAndIncrement()).toString());
	}
}
