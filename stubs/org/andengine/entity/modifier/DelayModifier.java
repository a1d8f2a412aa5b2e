// Stand-in for AndEngine's DelayModifier: waits for its duration and changes nothing; the listener hears start and finish.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseSingleValueSpanModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class DelayModifier extends BaseSingleValueSpanModifier<IEntity> implements IEntityModifier {
    public DelayModifier(float pDuration, IEntityModifierListener pListener) {
        super(pDuration, 0, 0, pListener, EaseLinear.getInstance());
    }

    @Override
    protected void onSetInitialValue(IEntity pEntity, float pValue) {
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pPercentageDone, float pValue) {
    }
}
