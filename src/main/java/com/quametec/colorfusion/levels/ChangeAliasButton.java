package com.quametec.colorfusion.levels;

import com.quametec.colorfusion.Main;
import com.quametec.ui.AliasText;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ChangeAliasButton extends AliasText
{

	ChangeAliasButton(LevelSelectScene scene2, float x, float y, int mWidth, int mHeight, Font mFont, String lockedValue,
			int allignment, VertexBufferObjectManager pSpriteVertexBufferObject)
	{
		super(x, y, mWidth, mHeight, mFont, lockedValue, allignment, pSpriteVertexBufferObject);
		scene = scene2;

	}

	final LevelSelectScene	scene;

	/**
	 * aliasPending is set before the dialog is posted, so it is already true when the dialog
	 * appears. Dialogs are shown on the UI thread.
	 */
	@Override
	public void onAliasSelected()
	{
		Main.tracker.trackPageView("/changedAlias");
		Main.aliasPending = true;
		scene.getManager().runOnUiThread(new ShowDialogRunnable(this));
	}
}
