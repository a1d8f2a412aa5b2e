package com.quametec.colorfusion;

/**
 * Where the level grid takes its levels from: the game's own or the player's .lvl files.
 */
public enum LevelSource {
	official, custom
}
