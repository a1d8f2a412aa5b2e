// Stand-in for AndEngine's Entity: position, colour, alpha, scale, rotation, visibility, ordered
// children, user data and entity modifiers; translation-only coordinates; nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.EntityModifierList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

public class Entity implements IEntity {
    protected float mX, mY;
    protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    protected float mScaleX = 1, mScaleY = 1;
    protected float mRotation;
    protected boolean mVisible = true;
    protected int mZIndex;
    private IEntity mParent;
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final EntityModifierList mEntityModifiers = new EntityModifierList(this, 4);
    private Object mUserData;

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        setAlpha(pAlpha);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScale(float pScale) {
        setScale(pScale, pScale);
    }

    public void setScale(float pScaleX, float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    /** Kept only: children are drawn in attach order, and nothing here sorts them. */
    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(Object pUserData) {
        mUserData = pUserData;
    }

    public IEntity getParent() {
        return mParent;
    }

    public void setParent(IEntity pParent) {
        mParent = pParent;
    }

    public boolean hasParent() {
        return mParent != null;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public IEntity getChild(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void attachChild(IEntity pEntity) {
        attachChild(pEntity, mChildren.size());
    }

    public void attachChild(IEntity pEntity, int pIndex) {
        if (pEntity.hasParent())
            throw new IllegalStateException("pEntity already has a parent!");
        mChildren.add(pIndex, pEntity);
        pEntity.setParent(this);
    }

    public void setChildIndex(IEntity pEntity, int pIndex) {
        mChildren.remove(pEntity);
        mChildren.add(pIndex, pEntity);
    }

    public boolean detachChild(IEntity pEntity) {
        if (!mChildren.remove(pEntity))
            return false;
        pEntity.setParent(null);
        return true;
    }

    public void detachChildren() {
        for (IEntity child : mChildren)
            child.setParent(null);
        mChildren.clear();
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    /**
     * Subtracts each ancestor's position, outermost first: scene (50,20) for an entity at (5,5)
     * under a root parent at (10,0) gives (40,20) and then (35,15); AndEngine's conversion also
     * undoes scale, rotation and skew, which are ignored here.
     */
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        float[] parentLocal = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
        return new float[] { parentLocal[0] - mX, parentLocal[1] - mY };
    }

    public float[] convertSceneToLocalCoordinates(float[] pCoordinates) {
        return convertSceneToLocalCoordinates(pCoordinates[0], pCoordinates[1]);
    }

    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        return mParent == null ? new float[] { pX + mX, pY + mY } : mParent.convertLocalToSceneCoordinates(pX + mX, pY + mY);
    }

    public void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    /** Advances this entity's modifiers, then updates the children in order. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        mEntityModifiers.onUpdate(pSecondsElapsed);
        for (IEntity child : mChildren.toArray(new IEntity[0]))
            child.onUpdate(pSecondsElapsed);
    }

    /** There is no renderer, so nothing is drawn. */
    public void onDraw(GLState pGLState, Camera pCamera) {
    }
}
