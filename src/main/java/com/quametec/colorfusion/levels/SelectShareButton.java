/*
 * Toggle button for the scene's share mode. Selecting it deselects any other option button, sets
 * shareMode, clears delete and edit, and claims optionsButton. Deselecting clears shareMode only
 * and leaves optionsButton set. Touches are ignored while the list scrolls.
 */
package com.quametec.colorfusion.levels;

import com.quametec.ui.HighlightButton;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Share mode. Share, public editing and delete (scene.deleteMode) are exclusive, and only the button
 * in optionsButton is active.
 */
class SelectShareButton extends HighlightButton
{
	final LevelSelectScene	scene;

	SelectShareButton(LevelSelectScene scene, float pX, float pY, float width, float height, float highlightSize,
			ITextureRegion texture, VertexBufferObjectManager vbo)
	{
		super(pX, pY, width, height, highlightSize, texture, vbo);
		this.scene = scene;
	}

	@Override
	public void onSelected()
	{
		if (scene.optionsButton != null && scene.optionsButton != this)
		{
			scene.optionsButton.setSelected(false);
		}
		scene.shareMode = true;
		scene.deleteMode = false;
		scene.editing = false;
		scene.optionsButton = this;
	}

	@Override
	public void onDeselected()
	{
		scene.shareMode = false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Drags are reported as unhandled so they do not toggle share mode; LevelTile checks the
		// same flag before playing or deleting.
		if (scene.isScrolling)
		{
			return false;
		}
		else
		{
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
	}
}
