/*
 * Level browser button that turns to the previous page by registering a DelayModifier on itself,
 * and that modifier ends in PreviousPageListener.
 */
package com.quametec.colorfusion.levels;

import com.quametec.ui.HighlightButton;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Previous-page button. It clears enabled on press, and PreviousPageListener runs only after a 0.2
 * s delay.
 */
class PreviousPageButton extends HighlightButton
{

	PreviousPageButton(LevelSelectScene scene, float pX, float pY, float width, float height, float highlightSize,
			ITextureRegion texture, VertexBufferObjectManager vbo)
	{
		super(pX, pY, width, height, highlightSize, texture, vbo);
		this.scene = scene;
	}

	final LevelSelectScene	scene;

	@Override
	public void onSelected()
	{
		// Cleared before the delay is registered; this class never sets enabled back.
		enabled = false;
		registerEntityModifier(new DelayModifier(0.2f, new PreviousPageListener(this)));
	}

	/**
	 * Left empty: a deselect has nothing to undo here.
	 */
	@Override
	public void onDeselected()
	{
	}

}
