package com.quametec.colorfusion.pieces;

/**
 * A piece as a level stores it: type, colour, rotation and its cell (row is the x cell, column the y
 * cell).
 */
public class PieceState {
	public int type, colorIndex, rotation, row, column;

	public PieceState(int type) {
		this.type = type;
	}

	public PieceState(int type, int colorIndex, int rotation) {
		this.type = type;
		this.colorIndex = colorIndex;
		this.rotation = rotation;
	}
}
