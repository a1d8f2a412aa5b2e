/*
 * Touchable tile in the level list. Down and move show the scene's highlight over the tile. A
 * release hides it and, if the list is not scrolling, opens the delete menu for the tile's index
 * (stored as Integer user data) or plays that level. Touches are ignored while a reload or save is
 * pending.
 */
package com.quametec.colorfusion.levels;

import android.util.Log;

import com.quametec.colorfusion.GameResources;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LevelTile extends Rectangle
{
	final LevelSelectScene	scene;

	LevelTile(LevelSelectScene scene, float pX, float pY, float width, float height, VertexBufferObjectManager vbo)
	{
		super(pX, pY, width, height, vbo);
		this.scene = scene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (scene.reloadPending || scene.waitingForSave)
		{
			return false;
		}
		switch (event.getAction())
		{
		case TouchEvent.ACTION_DOWN:
		case TouchEvent.ACTION_MOVE:
			Log.d("RETRO", "SELECT CENAS");
			// Down and move track the finger: touchedTile is set to this tile and the highlight
			// follows it.
			scene.touchedTile = this;
			scene.highlight.setVisible(true);
			scene.highlight.setPosition(scene.touchedTile.getX(), scene.touchedTile.getY());
			break;
		// There is no break here, so up falls through to default, which does nothing more.
		case TouchEvent.ACTION_UP:
			scene.highlight.setVisible(false);
			scene.touchedTile = null;

		default:
			break;
		}
		// The highlight is cleared before this check, so a release that ends a scroll still hides
		// it without selecting a level.
		if (!scene.isScrolling && event.getAction() == TouchEvent.ACTION_UP)
		{
			Log.d("RETRO", "USER_DATA:" + (Integer) this.getUserData());
			if (scene.deleteMode)
			{
				scene.selectedIndex = (Integer) this.getUserData();
				scene.instance.setChildScene(scene.instance.deleteMenu, false, true, true);
				// Delete mode ends after one tile is picked; the delete button's own selected
				// state is not changed here.
				scene.deleteMode = false;
				return false;
			}
			else
			{
				if (GameResources.getInstance().isSoundEnabled() && !scene.shareMode)
				{
					GameResources.getInstance().fluteSound.play();
				}
				scene.playLevel((Integer) this.getUserData());
				return false;
			}
		}

		return super.onAreaTouched(event, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
