/*
 * Confirm callback that dismisses the confirmed MessageDialog and then exits the activity with
 * exit(false) rather than restarting anything.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

class DialogRetryListener implements DialogConfirmCallback {

    DialogRetryListener(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDialogConfirmed(MessageDialog messagedialog) {
        messagedialog.dismiss();
        activity.exit(false);
    }

    final GoldActivity activity;
}
