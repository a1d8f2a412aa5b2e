/*
 * Modifier listener for the credits scene: starting does nothing, and finishing replaces the
 * current scene with a new one from the scene factory's createScene. The two callbacks only
 * forward to handleStart and handleFinish.
 */
package com.quametec.colorfusion;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class TransitionListener implements IEntityModifierListener {

	final CreditsScene scene;

	TransitionListener(final CreditsScene creditsScene) {
		this.scene = creditsScene;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier,
			IEntity entity) {
		handleStart(modifier, entity);
	}

	public void onModifierFinished(IModifier<IEntity> modifier,
			IEntity entity) {
		handleFinish(modifier, entity);
	}

	public void handleStart(IModifier<IEntity> modifier,
			IEntity entity) {
	}

	public void handleFinish(IModifier<IEntity> modifier,
			IEntity entity) {
		Main.instance.replaceScene(Main.sceneFactory.createScene(scene.getManager()));
	}

}
