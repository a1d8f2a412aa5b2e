/*
 * Accepts files whose name, split on dots, ends in a segment exactly equal to "lvl": "a.lvl"
 * passes, while "lvl" and "a.LVL" fail.
 */
package com.quametec.colorfusion;

import java.io.File;
import java.io.FileFilter;

class LevelFileFilter implements FileFilter {
	final LevelSelectScene scene;

	LevelFileFilter(final LevelSelectScene levelSelectScene) {
		this.scene = levelSelectScene;
	}

	public boolean accept(File pathname) {
		String[] vals = pathname.getName().split("\\.");
		if ((vals.length < 2) || (!vals[(vals.length - 1)].equals("lvl")))
			return false;

		return true;
	}
}
