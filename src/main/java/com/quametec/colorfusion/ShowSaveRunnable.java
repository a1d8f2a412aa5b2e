package com.quametec.colorfusion;

class ShowSaveRunnable implements Runnable {
    final GameScene owner;

    ShowSaveRunnable(GameScene pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void run() {
        // Opens the activity's dialog with id 2, the same id ShowNameDialogRunnable uses.
        Main.instance.showDialog(2);
    }
}
