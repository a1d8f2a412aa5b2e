/*
 * Eleven block kinds, declared as constants with no fields or methods.
 */
package com.quametec.colorfusion;

enum BlockType {
	startblock, targetblock, mirror, gem, splitter, filter, merger, blocker, doublemirror, rotatingmirror, spacer
}
