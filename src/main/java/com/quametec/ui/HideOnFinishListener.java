/*
 * Engine modifier listener that forwards the start and finish callbacks to onStart and onFinish,
 * which subclasses may replace; onStart does nothing, and onFinish hides the owner's highlight.
 */
package com.quametec.ui;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

/**
* Hides the owner's highlight once the modifier finishes.
*/
class HideOnFinishListener implements IEntityModifierListener{
    final AliasText owner;

    HideOnFinishListener(AliasText owner){
        this.owner = owner;
    }
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        onStart(pModifier, pItem);
    }

    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        onFinish(pModifier, pItem);
    }
    
    
    public void onStart(IModifier<IEntity> pModifier, IEntity pItem){
        // Nothing for now.
    }
    
    /**
     * owner.highlight is read only when the modifier ends, so it must be set by then.
     */
    public void onFinish(IModifier<IEntity> pModifier, IEntity pItem){
        owner.highlight.setVisible(false);
    }
    
}
