/*
 * Toggle button that puts the level select scene into editing mode. It keeps editing, delete and
 * share exclusive through the shared optionsButton slot. Touches reach the HighlightButton base
 * only when the scene is not scrolling.
 */
package com.quametec.colorfusion.levels;

import com.quametec.ui.HighlightButton;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class EditModeButton extends HighlightButton
{
	final LevelSelectScene	scene;

	EditModeButton(LevelSelectScene selectScene, float pX, float pY, float width, float height, float highlightSize,
			ITextureRegion texture, VertexBufferObjectManager vbo)
	{
		super(pX, pY, width, height, highlightSize, texture, vbo);
		this.scene = selectScene;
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
		if (scene.optionsButton != null && scene.optionsButton != this)
		{
			scene.optionsButton.setSelected(false);
		}
		scene.editing = true;
		scene.deleteMode = false;
		scene.shareMode = false;
		scene.optionsButton = this;

	}

	@Override
	public void onDeselected()
	{
		// Unlike the delete button, deselecting clears only the editing flag and leaves
		// scene.optionsButton pointing at this button.
		scene.editing = false;

	}

}
