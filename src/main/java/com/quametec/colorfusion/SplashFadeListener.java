/*
 * Second listener in the splash chain. When the 3 s delay finishes, it registers a fade-out on the
 * same entity, whose listener is a SplashToTitleListener holding this listener. Its start hook
 * forwards to onFadeStarted, which does nothing, so only the finish matters.
 */
package com.quametec.colorfusion;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

class SplashFadeListener implements IEntityModifierListener {
    final SplashDelayListener owner;

    SplashFadeListener(SplashDelayListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) {
        fadeOut(pEntityModifier, pItem);
    }

    @Override
    public void onModifierStarted(final IModifier<IEntity> modifier, final IEntity item) {
        onFadeStarted(modifier, item);
    }

    public void onFadeStarted(final IModifier<IEntity> modifier, final IEntity pItem) {
    }

    public void fadeOut(final IModifier<IEntity> modifier, final IEntity pItem) {
        // Alpha goes from 1 to 0 over 1 s on the logo; when that ends, SplashToTitleListener
        // switches scenes.
        pItem.registerEntityModifier(new AlphaModifier(1f, 1f, 0, new SplashToTitleListener(this)));
    }
}
