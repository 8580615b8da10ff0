/*
 * Connects a MessageDialog's confirm event to the activity's more-time answer handling; the
 * listener stores no dialog and gets it with each call.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

/**
 * Dismisses the dialog first, then hands its result to onMoreTimeAnswered.
 */
class DialogResultListener implements DialogConfirmCallback {
	DialogResultListener(GoldActivity activity) {
		super();
		this.activity = activity;
	}
    final GoldActivity activity;

    @Override
    public void onDialogConfirmed(MessageDialog messagedialog) {
        messagedialog.dismiss();
        // The result is read after dismiss, so the dialog must keep it once closed.
        activity.onMoreTimeAnswered(messagedialog.getResult());
    }
}
