/*
 * Engine modifier listener that, when its modifier finishes, hides the toggle's highlight, then
 * redraws the toggle and reports its current state. The start callback does nothing.
 */
package com.quametec.ui;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

/**
* When the modifier finishes, hides the owner's highlight, then calls
* the updateDisplay and onSelectionChanged functions.
*/
class ResetListener implements IEntityModifierListener{
    final SortToggle owner;

    ResetListener(SortToggle owner){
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
    
    public void onFinish(IModifier<IEntity> pModifier, IEntity pItem){
        owner.highlight.setVisible(false);
        // flipped and sortMode are read when the modifier ends, and the display is refreshed
        // before onSelectionChanged is told of the same values.
        owner.updateDisplay(owner.flipped, owner.sortMode);
        owner.onSelectionChanged(owner.flipped, owner.sortMode);
    }
    
}
