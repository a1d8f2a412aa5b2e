/*
 * Your levels button on the intro scene: pressing enlarges it, and releasing restores its scale,
 * clears the shared selection, logs a page view and calls the scene's openYourLevels, which plays
 * the click sound itself.
 */
package com.quametec.colorfusion;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class YourLevelsButton extends Text {

	final IntroScene scene;

	YourLevelsButton(final IntroScene introScene, float pX, float pY,
			IFont pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		this.scene = introScene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = false;

		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_MOVE:
			case TouchEvent.ACTION_DOWN:
				// Another button still enlarged from an earlier press is shrunk first, so only
				// this one shows at 1.1 scale.
				if ((scene.selectedButton != null)
						&& (scene.selectedButton != this)) {
					scene.selectedButton.setScale(1.0f);
				}
				scene.selectedButton = this;
				scene.selectedButton.setScale(1.1f);
				break;
			case TouchEvent.ACTION_UP:
				setScale(1.0f);
				scene.selectedButton = null;

				Main.tracker.trackPageView("/gotoYourLevels");
				scene.openYourLevels();
				break;

			case TouchEvent.ACTION_CANCEL:
				setScale(1f);
				this.scene.selectedButton = this;
				break;
		}

		return result;
	}
}
