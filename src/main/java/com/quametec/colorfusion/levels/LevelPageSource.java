package com.quametec.colorfusion.levels;

/*
 * Something that can provide pages of level results.
 */
public interface LevelPageSource {
	//load one page of levels and provide an ArrayList of them to callback
	public void loadPage(final LevelCallback callback, final int page, final int pageSize);

	/*
	 * Provides the number of the last page.
	 */
	public int getPageCount();
}
