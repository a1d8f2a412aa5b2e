/*
 * Reacts to the end of the next-page button's animation by hiding its highlight and moving its
 * scene forward one page.
 */
package com.quametec.colorfusion.levels;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class NextPageListener implements IEntityModifierListener {
	final NextPageButton control;

	NextPageListener(
			final NextPageButton control
			) {
		this.control = control;
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
		handleFinished(modifier, entity);
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
		handleStarted(modifier, entity);
	}

	public void handleFinished(IModifier modifier, IEntity entity) {
		/*
		 * Hide the flash and go forward one page.
		 */
		control.highlight.setVisible(false);
		// Advances only while below pageCount, so on page 3 of 3 the page stays 3 and no refresh
		// is posted.
		if(control.scene.currentPage < control.scene.pageCount) {
			control.scene.currentPage++;
			control.scene.postRefresh();
		}
	}

	public void handleStarted(IModifier modifier, IEntity entity) {
	}
}
