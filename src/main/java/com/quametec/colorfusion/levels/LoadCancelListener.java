/*
 * Cancel listener attached to the level loading progress dialog; it keeps a reference to the
 * LoadLevelTask that opened it.
 */
package com.quametec.colorfusion.levels;

import android.content.DialogInterface;

class LoadCancelListener implements DialogInterface.OnCancelListener
{
	final LoadLevelTask	task;

	LoadCancelListener(LoadLevelTask task)
	{
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
	}
}
