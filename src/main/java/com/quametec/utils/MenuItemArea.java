package com.quametec.utils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Invisible hit area: 1 unit wide, pHeight tall, zero alpha, so it takes touches without being
 * seen.
 */
public class MenuItemArea extends Rectangle implements IMenuItem {
	
	int itemId;
	
	public MenuItemArea(int pID, float pHeight, VertexBufferObjectManager pManager) {
		super(0,0,1,pHeight,pManager);
		this.setColor(0,0,0,0);
		itemId = pID;
	}

	@Override
	public int getID() {
		return itemId;
	}

	@Override
	public void onSelected() {
		// Do nothing
	}

	@Override
	public void onUnselected() {
		// Do nothing
	}

}
