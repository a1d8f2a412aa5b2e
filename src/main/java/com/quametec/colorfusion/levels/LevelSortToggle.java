/*
 * Sort control for the level list. When the choice changes it disables itself, copies direction
 * and key into the scene, and posts a refresh of the list.
 */
package com.quametec.colorfusion.levels;

import com.quametec.ui.SortToggle;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LevelSortToggle extends SortToggle
{

	LevelSortToggle(LevelSelectScene scene, float x, float y, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(x, y, vertexBufferObjectManager);
		this.scene = scene;

	}

	final LevelSelectScene	scene;

	@Override
	public void onSelectionChanged(int dir, int mode)
	{
		this.enabled = false;
		scene.sortDirection = dir;
		scene.sortKey = mode;
		scene.postRefresh();
	}

}
