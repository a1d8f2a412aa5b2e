// Stand-in for AndEngine's ScaleModifier: moves the entity's scale from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseSingleValueSpanModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class ScaleModifier extends BaseSingleValueSpanModifier<IEntity> implements IEntityModifier {
    public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
        super(pDuration, pFromScale, pToScale, null, EaseLinear.getInstance());
    }

    @Override
    protected void onSetInitialValue(IEntity pEntity, float pScale) {
        pEntity.setScale(pScale);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pPercentageDone, float pScale) {
        pEntity.setScale(pScale);
    }
}
