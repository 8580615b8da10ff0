/*
 * Confirm callback that only dismisses the message dialog.
 */
package com.garriro.race.state;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

class DismissDialogListener implements DialogConfirmCallback {
    @Override
    public void onDialogConfirmed(MessageDialog dialog) {
        dialog.dismiss();
    }
}
