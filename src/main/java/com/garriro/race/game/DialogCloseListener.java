/*
 * Close callback that only dismisses the MessageDialog it is given, without calling exit, so the
 * activity keeps running.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogCloseCallback;
import com.garriro.race.dialog.MessageDialog;

class DialogCloseListener implements DialogCloseCallback {

    DialogCloseListener(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDialogClosed(MessageDialog messagedialog) {
        messagedialog.dismiss();
    }
    final GoldActivity activity;
}
