/*
 * Toggle button that puts the level select scene into delete mode. Selecting it deselects any
 * other option button, clears share and edit, and claims scene.optionsButton. Deselecting clears
 * delete mode and empties the slot. Touches are ignored while the list scrolls.
 */
package com.quametec.colorfusion.levels;

import android.util.Log;

import com.quametec.ui.HighlightButton;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Delete mode is kept in scene.deleteMode. While it is true, tapping a tile opens the delete menu
 * instead of playing.
 */
class DeleteModeButton extends HighlightButton
{
	final LevelSelectScene	scene;

	DeleteModeButton(LevelSelectScene scene, float x, float y, float width, float height, float highlightSize,
			ITextureRegion texture, VertexBufferObjectManager vbo)
	{
		super(x, y, width, height, highlightSize, texture, vbo);
		this.scene = scene;
	}

	@Override
	public void onSelected()
	{
		// Only a different button is deselected, so selecting this one again leaves its own state
		// alone.
		if (scene.optionsButton != null && scene.optionsButton != this)
		{
			scene.optionsButton.setSelected(false);
		}
		scene.deleteMode = true;
		scene.shareMode = false;
		scene.editing = false;
		scene.optionsButton = this;
	}

	@Override
	public void onDeselected()
	{
		scene.deleteMode = false;
		Log.d("RETRO", "UNSELECTING DELETE:" + scene.deleteMode);
		scene.optionsButton = null;

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// While the list scrolls the touch is reported as unhandled, so a drag across the button
		// moves the list and does not toggle delete mode.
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
