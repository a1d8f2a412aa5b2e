package com.parse.c;

import java.util.concurrent.Callable;

/**
 * Adds parameter storage to {@link java.util.concurrent.Callable}.
 */
abstract class h implements Callable {
	/**
	 * Filled in by a.c(...) before submission and read by call().
	 */
	Object[] b;
}
