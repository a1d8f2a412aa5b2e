/*
 * Last link of the splash chain. When the 1 s fade-out finishes, it replaces the current scene
 * with the one Main.sceneFactory creates, about 5 s after the splash started: 1 s fade-in, 3 s
 * hold, 1 s fade-out. Its start hook forwards to onSceneStarted, which does nothing.
 */
package com.quametec.colorfusion;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class SplashToTitleListener implements IEntityModifierListener {
    final SplashFadeListener owner;

    SplashToTitleListener(SplashFadeListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
        switchToMenuScene(pEntityModifier, pItem);
    }

    @Override
    public void onModifierStarted(final IModifier<IEntity> modifier, final IEntity item) {
        onSceneStarted(modifier, item);
    }

    public void onSceneStarted(final IModifier<IEntity> modifier, final IEntity pItem) {
    }

    public void switchToMenuScene(final IModifier<IEntity> modifier, final IEntity pItem) {
        // Walks SplashFadeListener, then SplashDelayListener, then SplashScene to get the manager.
        owner.owner.owner.getManager().replaceScene(Main.sceneFactory.createScene(owner.owner.owner.getManager()));
    }
}
