// Stand-in for AndEngine's BaseSingleValueSpanModifier: moves one value from a start to an end over a duration.
package org.andengine.util.modifier;

import org.andengine.util.modifier.ease.EaseLinear;

public abstract class BaseSingleValueSpanModifier<T> implements IModifier<T>, Cloneable {
    private final float mDuration;
    private final float mFromValue;
    private final float mValueSpan;
    /**
     * One listener, fixed at construction; AndEngine modifiers keep a list that listeners can be
     * added to.
     */
    private final IModifierListener<T> mModifierListener;
    /**
     * Only EaseLinear is accepted here; AndEngine takes any IEaseFunction.
     */
    private final EaseLinear mEaseFunction;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    public BaseSingleValueSpanModifier(float pDuration, float pFromValue, float pToValue,
            IModifierListener<T> pModifierListener, EaseLinear pEaseFunction) {
        mDuration = pDuration;
        mFromValue = pFromValue;
        mValueSpan = pToValue - pFromValue;
        mModifierListener = pModifierListener;
        mEaseFunction = pEaseFunction;
    }

    protected BaseSingleValueSpanModifier(BaseSingleValueSpanModifier<T> pModifier) {
        this(pModifier.mDuration, pModifier.mFromValue, pModifier.mFromValue + pModifier.mValueSpan,
                pModifier.mModifierListener, pModifier.mEaseFunction);
    }

    protected abstract void onSetInitialValue(T pItem, float pValue);

    protected abstract void onSetValue(T pItem, float pPercentageDone, float pValue);

    public float onUpdate(float pSecondsElapsed, T pItem) {
        if (mFinished)
            return 0;
        if (!mStarted) {
            mStarted = true;
            onSetInitialValue(pItem, mFromValue);
            onModifierStarted(pItem);
        }
        float secondsUsed = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
        mSecondsElapsed += secondsUsed;
        float percentageDone = mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
        onSetValue(pItem, percentageDone, mFromValue + percentageDone * mValueSpan);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return secondsUsed;
    }

    public boolean isFinished() {
        return mFinished;
    }

    protected void onModifierStarted(T pItem) {
        if (mModifierListener != null)
            mModifierListener.onModifierStarted(this, pItem);
    }

    protected void onModifierFinished(T pItem) {
        if (mModifierListener != null)
            mModifierListener.onModifierFinished(this, pItem);
    }

    /** A copy that starts afresh. */
    @SuppressWarnings("unchecked")
    public IModifier<T> deepCopy() {
        // Copies by clone and a reset of progress; AndEngine modifiers copy through each
        // subclass's copy constructor.
        try {
            BaseSingleValueSpanModifier<T> copy = (BaseSingleValueSpanModifier<T>) clone();
            copy.mSecondsElapsed = 0;
            copy.mStarted = false;
            copy.mFinished = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
