/*
 * Confirm callback that closes the message dialog, then passes the dialog's result to
 * GameState.showRewardDialog with the context given at construction.
 */
package com.garriro.race.state;

import android.content.Context;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

class ConfirmDialogListener implements DialogConfirmCallback {

    private final Context context;

    ConfirmDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDialogConfirmed(MessageDialog dialog) {
        dialog.dismiss();
        GameState.showRewardDialog(context, dialog.getResult());
    }
}
