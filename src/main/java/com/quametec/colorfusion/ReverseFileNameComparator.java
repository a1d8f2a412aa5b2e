/*
 * Orders File objects by name, descending, by negating String.compareTo: "b.lvl" sorts before
 * "a.lvl". Non-File arguments fail with ClassCastException.
 */
package com.quametec.colorfusion;

import java.io.File;
import java.util.Comparator;

class ReverseFileNameComparator implements Comparator {
	final LevelSelectScene scene;

	ReverseFileNameComparator(final LevelSelectScene levelSelectScene) {
		this.scene = levelSelectScene;
	}

	public int compare(Object first, Object second) {
		return compareByNameDescending((File) first, (File) second);
	}

	public int compareByNameDescending(File firstFile, File secondFile) {
		return firstFile.getName().compareTo(secondFile.getName()) * -1;
	}
}
