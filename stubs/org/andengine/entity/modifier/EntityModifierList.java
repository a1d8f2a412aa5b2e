// Stand-in for AndEngine's EntityModifierList: modifiers of one target, advanced together and dropped when finished.
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class EntityModifierList extends ArrayList<IEntityModifier> implements IUpdateHandler {
    private final IEntity mTarget;

    public EntityModifierList(IEntity pTarget, int pCapacity) {
        super(pCapacity);
        mTarget = pTarget;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : toArray(new IEntityModifier[0])) {
            modifier.onUpdate(pSecondsElapsed, mTarget);
            if (modifier.isFinished())
                remove(modifier);
        }
    }

    @Override
    public void reset() {
        // Empties the list, unlike AndEngine's modifier list, whose reset resets each modifier and
        // keeps it.
        clear();
    }
}
