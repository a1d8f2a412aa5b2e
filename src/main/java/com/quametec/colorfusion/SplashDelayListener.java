/*
 * First listener in the splash chain. When the logo's fade-in modifier finishes, it registers a 3
 * s DelayModifier on the same entity, whose listener is a SplashFadeListener holding this
 * listener. Its start hook forwards to onDelayStarted, which does nothing, so only the finish
 * matters.
 */
package com.quametec.colorfusion;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class SplashDelayListener implements IEntityModifierListener {
    final SplashScene owner;

    SplashDelayListener(SplashScene pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
        startDelay(pEntityModifier, pItem);
    }

    @Override
    public void onModifierStarted(final IModifier<IEntity> modifier, final IEntity item) {
        onDelayStarted(modifier, item);
    }

    public void onDelayStarted(final IModifier<IEntity> modifier, final IEntity pItem) {
    }

    public void startDelay(final IModifier<IEntity> modifier, final IEntity pItem) {
        // The delay runs on the same logo entity, and the new listener keeps a reference back here
        // so the end of the chain can reach the SplashScene.
        pItem.registerEntityModifier(new DelayModifier(3f, new SplashFadeListener(this)));
    }
}
