package com.quametec.colorfusion;

import android.content.DialogInterface;
import android.widget.EditText;

import com.quametec.colorfusion.levels.LevelSelectScene;

/**
 * OK on Main's text dialogs: a level name goes to the board, an alias to the level browser.
 * A dismissed dialog is removed, so the next request builds it again.
 */
class TextDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	final int id;
	final EditText input;

	TextDialogListener(int dialogId, EditText text) {
		id = dialogId;
		input = text;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (id == 2)
			GameScene.getInstance().saveAsNewLevel(input.getText().toString());
		else
			LevelSelectScene.getInstance().setAlias(input.getText().toString());
	}

	public void onDismiss(DialogInterface dialog) {
		// OK has already used the name and Cancel drops it: either way no name is pending now.
		if (id == 2)
			Main.levelNamePending = false;
		// OK's setAlias has cleared aliasPending; a cancelled alias drops the level held back for it.
		else if (Main.aliasPending) {
			Main.aliasPending = false;
			LevelSelectScene.getInstance().waitingForSave = false;
		}
		Main.instance.removeDialog(id);
	}
}
