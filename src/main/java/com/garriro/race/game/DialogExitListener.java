/*
 * Close callback that dismisses the closed MessageDialog and then calls exit(false) on the
 * activity to leave the screen.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogCloseCallback;
import com.garriro.race.dialog.MessageDialog;

class DialogExitListener implements DialogCloseCallback {

    DialogExitListener(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDialogClosed(MessageDialog messagedialog) {
        messagedialog.dismiss();
        activity.exit(false);
    }
    final GoldActivity activity;
}
