/*
 * Text button on the intro scene that enlarges while pressed and, on release, logs a page view and
 * asks the scene to open community levels. It shares the scene's selectedButton with the other
 * intro buttons so only one stays enlarged.
 */
package com.quametec.colorfusion;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class CommunityLevelsButton extends Text {

	final IntroScene scene;

	CommunityLevelsButton(final IntroScene introScene, float pX, float pY,
			IFont pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		this.scene = introScene;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = false;

		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_MOVE:
			case TouchEvent.ACTION_DOWN:
				// Shrinks whichever other button was enlarged before, so moving a finger between
				// buttons keeps just one at 1.1 scale.
				if ((this.scene.selectedButton != null)
						&& (this.scene.selectedButton != this))
					this.scene.selectedButton.setScale(1.0F);
				this.scene.selectedButton = this;
				this.scene.selectedButton.setScale(1.1F);
				break;
			case TouchEvent.ACTION_UP:
				setScale(1f);
				this.scene.selectedButton = null;

				Main.tracker.trackPageView("/gotoCommunityLevels");
				this.scene.openCommunityLevels();
				break;

			case TouchEvent.ACTION_CANCEL:
				setScale(1f);
				this.scene.selectedButton = this;
				break;

		}

		return result;
	}
}
