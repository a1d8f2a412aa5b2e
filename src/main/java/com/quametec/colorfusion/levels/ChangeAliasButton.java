/*
 * Alias text control for the level select scene. Picking the alias logs a page view and sets
 * Main.aliasPending. It then gives a ShowDialogRunnable built from this control to the scene's
 * manager, which runs it on the UI thread.
 */
package com.quametec.colorfusion.levels;

import com.quametec.colorfusion.Main;
import com.quametec.ui.AliasText;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class ChangeAliasButton extends AliasText
{

	ChangeAliasButton(LevelSelectScene scene, float x, float y, int width, int height, Font font, String text,
			int maxCharacters, VertexBufferObjectManager vbo)
	{
		super(x, y, width, height, font, text, maxCharacters, vbo);
		this.scene = scene;

	}

	final LevelSelectScene	scene;

	@Override
	public void onAliasSelected()
	{
		Main.tracker.trackPageView("/changedAlias");
		Main.aliasPending = true;
		scene.getManager().runOnUiThread(new ShowDialogRunnable(this));
	}
}
