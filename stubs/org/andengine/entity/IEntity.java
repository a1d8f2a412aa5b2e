// Stand-in for AndEngine's IEntity: what the engine and its modifiers ask of any entity.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

/**
 * Declares only part of AndEngine's IEntity; attachChild, for example, is absent here.
 */
public interface IEntity {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void setAlpha(float pAlpha);

    void setScale(float pScale);

    boolean isVisible();

    IEntity getParent();

    void setParent(IEntity pParent);

    boolean hasParent();

    int getChildCount();

    IEntity getChild(int pIndex);

    boolean detachChild(IEntity pEntity);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    float[] convertSceneToLocalCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float[] pCoordinates);

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    void onUpdate(float pSecondsElapsed);
}
