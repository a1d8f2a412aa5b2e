/*
 * Builds a menu button by wrapping a LabeledMenuItem in a decorator that scales it up when
 * selected.
 */
package com.quametec.utils;

import com.quametec.colorfusion.GameResources;
import com.quametec.ui.LabeledMenuItem;

import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextButtonItem extends ScaleMenuItemDecorator {
	/**
	 * Defaults: at most 20 characters, scaled to 1.1x when selected and 1x when not.
	 */
	public TextButtonItem(int itemID, String text, VertexBufferObjectManager pManager) {
		this(itemID, text, 20, 1.1f, 1f, pManager);
	}
	
	public TextButtonItem(int itemID, String text, int maxChars, float selectedScale, float unselectedScale, VertexBufferObjectManager pManager) {
		
		// The label uses texture region 18 of mainRegions and the large font from GameResources,
		// so those resources must be loaded before any button is built.
		super(new LabeledMenuItem(itemID, 
				                  GameResources.getInstance().mainRegions.get(18),
				                  GameResources.getInstance().largeFont,
				                  text, maxChars, pManager),
				selectedScale,
				unselectedScale);
	}
}
