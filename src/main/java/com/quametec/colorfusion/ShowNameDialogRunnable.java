/*
 * Runnable that asks the main activity to show its dialog with id 2.
 */
package com.quametec.colorfusion;

class ShowNameDialogRunnable implements Runnable {
    final GameScene owner;

    ShowNameDialogRunnable(GameScene pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void run() {
        Main.instance.showDialog(2);
    }
}
