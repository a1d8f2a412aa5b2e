/*
 * Packages one page request so it can be run later; run hands the callback, page and page size to
 * loader.fetchLevels, with both trailing arguments zero.
 */
package com.quametec.colorfusion.levels;

class LevelPageRunnable implements Runnable {
	private final LevelCallback callback;
	final LevelListLoader loader;
	private final int page;
	private final int pageSize;
	
	LevelPageRunnable(
			final LevelListLoader loader,
			final LevelCallback callback,
			final int page,
			final int pageSize) {
		this.loader = loader;
		this.callback = callback;
		this.page = page;
		this.pageSize = pageSize;
	}
	
	@Override
	public void run() {
		loader.fetchLevels(callback, page, pageSize, 0, 0);
	}
}
