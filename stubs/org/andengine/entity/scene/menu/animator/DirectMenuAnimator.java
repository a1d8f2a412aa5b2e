// Stand-in for AndEngine's DirectMenuAnimator: places the menu items at once, stacked and centred.
package org.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.andengine.entity.scene.menu.item.IMenuItem;

public class DirectMenuAnimator {
    /**
     * Always centres and adds no spacing; AndEngine's animator takes both as settings.
     */
    public void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight) {
        float overallHeight = 0;
        for (IMenuItem menuItem : pMenuItems)
            overallHeight += menuItem.getHeight();
        float y = (pCameraHeight - overallHeight) / 2;
        for (IMenuItem menuItem : pMenuItems) {
            menuItem.setPosition((pCameraWidth - menuItem.getWidth()) / 2, y);
            y += menuItem.getHeight();
        }
    }
}
