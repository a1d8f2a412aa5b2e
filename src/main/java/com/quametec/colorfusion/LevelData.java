package com.quametec.colorfusion;

import com.google.gson.Gson;
import com.quametec.colorfusion.pieces.PieceState;

import java.util.ArrayList;

/**
 * A level's fixed board pieces and the inventory the player places, read from and written to JSON.
 */
public class LevelData {
	public ArrayList<PieceState> blocks, inventory;

	public LevelData(String json) {
		LevelData data = new Gson().fromJson(json, LevelData.class);
		blocks = data.blocks;
		inventory = data.inventory;
	}

	public LevelData(ArrayList blocks, ArrayList inventory) {
		this.blocks = blocks;
		this.inventory = inventory;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
