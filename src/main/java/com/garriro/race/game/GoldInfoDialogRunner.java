/*
 * Runnable that shows the gold info dialog only when the activity has none: it builds one, fills
 * it with activity.goldInfo, makes it auto-dismiss with the activity's infoHandler, stores it on
 * the activity and shows it.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.GoldInfoDialog;

class GoldInfoDialogRunner implements Runnable {

    final GoldActivity activity;

    GoldInfoDialogRunner(GoldActivity goldActivity) {
        super();
        activity = goldActivity;
    }

    @Override
    public void run() {
        // Nothing here clears goldInfoDialog, so later runs do nothing until the activity resets
        // it to null.
        if(activity.goldInfoDialog == null) {
            GoldInfoDialog goldinfodialog = new GoldInfoDialog(activity);
            goldinfodialog.setGoldInfo(activity.goldInfo);
            goldinfodialog.setAutoDismiss(true);
            goldinfodialog.setHandler(activity.infoHandler);
            activity.goldInfoDialog = goldinfodialog;
            activity.goldInfoDialog.show();
        }
    }
}
