/*
 * Runnable that asks the Main activity to show its managed dialog with id 3.
 */
package com.quametec.colorfusion.levels;

import com.quametec.colorfusion.Main;

class ShowDialogTask implements Runnable
{
	final LevelSelectScene	scene;

	ShowDialogTask(LevelSelectScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		Main.instance.showDialog(3);
	}
}
