/*
 * Reacts to the end of the previous-page button's animation by hiding its highlight and moving its
 * scene back one page.
 */
package com.quametec.colorfusion.levels;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class PreviousPageListener implements IEntityModifierListener {
	final PreviousPageButton pager;

	PreviousPageListener(
			final PreviousPageButton delayedClickButton
			) {
		pager = delayedClickButton;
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
		 * Hide the flash and go back one page.
		 */
		pager.highlight.setVisible(false);
		// Pages start at 1, so on page 1 the page stays 1 and no refresh is posted; on page 2 it
		// becomes 1 and the scene refreshes.
		if(pager.scene.currentPage > 1) {
			pager.scene.currentPage--;
			pager.scene.postRefresh();
		}
	}

	public void handleStarted(IModifier modifier, IEntity entity) {
	}
}
