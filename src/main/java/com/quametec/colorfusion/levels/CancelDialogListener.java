/*
 * Handles a dialog's cancel event by logging it and dismissing the dialog passed to onCancel.
 */
package com.quametec.colorfusion.levels;

import android.content.DialogInterface;
import android.util.Log;

class CancelDialogListener implements DialogInterface.OnCancelListener{
	final LoadLevelsDialogTask host;

	CancelDialogListener(
			LoadLevelsDialogTask host
			) {
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d("RETRO", "canceling dialog!");
		dialog.dismiss();
	}
}
