/*
 * Close callback that dismisses the MessageDialog passed to it, then ends the screen through
 * exit(false) on the stored activity.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogCloseCallback;
import com.garriro.race.dialog.MessageDialog;

class DialogCancelListener implements DialogCloseCallback {

    DialogCancelListener(GoldActivity activity) {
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
