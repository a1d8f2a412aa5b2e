// Stand-in for AndEngine's IMenuItem: an entity and touch area that a MenuScene lays out, selects and clicks.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
    int getID();

    float getWidth();

    float getHeight();

    void onSelected();

    void onUnselected();
}
