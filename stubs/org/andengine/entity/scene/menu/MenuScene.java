// Stand-in for AndEngine's MenuScene: a scene of menu items; a press selects an item, a release on
// the selected item clicks it.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.DirectMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {
    private final Camera mCamera;
    private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
    private DirectMenuAnimator mMenuAnimator = new DirectMenuAnimator();
    private IOnMenuItemClickListener mOnMenuItemClickListener;
    private IMenuItem mSelectedMenuItem;

    public MenuScene(Camera pCamera) {
        mCamera = pCamera;
        setOnSceneTouchListener(this);
        setOnAreaTouchListener(this);
    }

    public void addMenuItem(IMenuItem pMenuItem) {
        mMenuItems.add(pMenuItem);
        attachChild(pMenuItem);
        registerTouchArea(pMenuItem);
    }

    public void setMenuAnimator(DirectMenuAnimator pMenuAnimator) {
        mMenuAnimator = pMenuAnimator;
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
        mOnMenuItemClickListener = pOnMenuItemClickListener;
    }

    /** Lays the items out: stacked and centred on the camera. */
    public void buildAnimations() {
        mMenuAnimator.buildAnimations(mMenuItems, mCamera.getWidth(), mCamera.getHeight());
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!(pTouchArea instanceof IMenuItem))
            return false;
        IMenuItem menuItem = (IMenuItem) pTouchArea;
        switch (pSceneTouchEvent.getAction()) {
        case TouchEvent.ACTION_DOWN:
        case TouchEvent.ACTION_MOVE:
            if (mSelectedMenuItem != menuItem) {
                if (mSelectedMenuItem != null)
                    mSelectedMenuItem.onUnselected();
                mSelectedMenuItem = menuItem;
                menuItem.onSelected();
            }
            break;
        // A release clicks only the item that is already selected, and it always drops the
        // selection; AndEngine's MenuScene hands any release over an item to the click listener.
        case TouchEvent.ACTION_UP:
            boolean clicked = mSelectedMenuItem == menuItem;
            menuItem.onUnselected();
            mSelectedMenuItem = null;
            if (clicked && mOnMenuItemClickListener != null)
                return mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
            break;
        case TouchEvent.ACTION_CANCEL:
            menuItem.onUnselected();
            mSelectedMenuItem = null;
            break;
        }
        return true;
    }

    /** A touch on no item takes the selection away. */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (mSelectedMenuItem != null) {
            mSelectedMenuItem.onUnselected();
            mSelectedMenuItem = null;
        }
        return false;
    }

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }
}
