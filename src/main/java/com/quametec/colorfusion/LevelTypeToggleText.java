package com.quametec.colorfusion;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LevelTypeToggleText extends Text {
	final LevelSelectScene scene;

	LevelTypeToggleText(final LevelSelectScene levelSelectScene,
			float pX, float pY, IFont pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		this.scene = levelSelectScene;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// A press tints the text blue. A release restores
		// white and switches.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
			setColor(0.0F, 0.0F, 1.0F);
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			setColor(1.0F, 1.0F, 1.0F);
			// Flips between official and custom sources, goes back to page 0 and shows level
			// select again with the current custom-slot setting.
			LevelSelectScene levelScene = Main.sceneFactory.createPreviousScene(this.scene.getManager());
			levelScene.setAddCustomSlot(LevelSelectScene.addCustomSlot);
			if (LevelSelectScene.source == LevelSource.official)
				LevelSelectScene.source = LevelSource.custom;
			else
				LevelSelectScene.source = LevelSource.official;
			LevelSelectScene.pageIndex = 0;
			// The new grid uses the intro textures too, so the old one must not release them.
			this.scene.exitRequested = true;
			this.scene.getManager().replaceScene(levelScene);
		}
		return true;
	}
}
