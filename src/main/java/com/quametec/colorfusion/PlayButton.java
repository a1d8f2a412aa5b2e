/*
 * Play Game button on the intro scene: pressing enlarges it to 1.1 scale, and releasing plays the
 * click sound if sound is on, logs a page view and replaces the intro scene with the factory's
 * previous scene, built without the custom slot.
 */
package com.quametec.colorfusion;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class PlayButton extends Text {
	PlayButton(IntroScene introScene, float pX, float pY, IFont pFont,
			CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		this.scene = introScene;
	}

	final IntroScene	scene;

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = false;

		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_MOVE:
			case TouchEvent.ACTION_DOWN:
				// Shrinks any other button left enlarged, so sliding between buttons leaves only
				// one at 1.1 scale.
				if ((this.scene.selectedButton != null)
						&& (this.scene.selectedButton != this))
					this.scene.selectedButton.setScale(1.0F);
				this.scene.selectedButton = this;
				this.scene.selectedButton.setScale(1.1F);
				break;
			case TouchEvent.ACTION_UP:


				if (GameResources.getInstance().isSoundEnabled())
				{
					GameResources.getInstance().clickSound.play();
				}
				setScale(1f);
				this.scene.selectedButton = null;

				Main.tracker.trackPageView("/gotoOfficialLevels");
				// setAddCustomSlot returns the scene, which lets the flag be set inline before
				// replaceScene.
				this.scene.getManager().replaceScene(Main.sceneFactory.createPreviousScene(this.scene.getManager()).setAddCustomSlot(false));
				break;
			case TouchEvent.ACTION_CANCEL:
				setScale(1f);
				this.scene.selectedButton = this;
				break;

		}
		return result;
	}
}
