/*
 * Button that starts a new level in the level select scene after deselecting any current option
 * button. Touches are dropped while the list scrolls.
 */
package com.quametec.colorfusion.levels;

import com.quametec.ui.HighlightButton;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class NewLevelButton extends HighlightButton
{
	final LevelSelectScene	scene;

	NewLevelButton(LevelSelectScene scene, float pX, float pY, float width, float height, float highlightSize,
			ITextureRegion texture, VertexBufferObjectManager vbo)
	{
		super(pX, pY, width, height, highlightSize, texture, vbo);
		this.scene = scene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (scene.isScrolling)
		{
			return false;
		}
		else
		{
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
	}

	@Override
	public void onSelected()
	{

		// Unlike the mode buttons it does not claim scene.optionsButton, so the slot keeps
		// whatever the deselected button's onDeselected left there.
		if (scene.optionsButton != null && scene.optionsButton != this)
		{
			scene.optionsButton.setSelected(false);
		}
		scene.createNewLevel();

	}
}
