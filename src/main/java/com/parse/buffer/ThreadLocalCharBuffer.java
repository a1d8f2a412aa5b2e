package com.parse.buffer;

/**
 * Provides a per-thread char buffer.
 * 
 * <p>
 * The buffers returned are char[] objects that have a fixed size.
 */
class ThreadLocalCharBuffer extends ThreadLocal<char[]> {
	/**
	 * @see java.lang.ThreadLocal#initialValue()
	 */
	@Override
	protected char[] initialValue() {
		// Fixed at 1024 chars; each thread reuses its own array.
		return new char[1024];
	}
}
