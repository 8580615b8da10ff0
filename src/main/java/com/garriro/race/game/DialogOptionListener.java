/*
 * Connects a MessageDialog's confirm event to the activity's magnet-answer handling; the dialog
 * arrives with each call, so one listener can serve any dialog it is attached to.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

/**
 * Dismisses the dialog first, then passes its result to onMagnetAnswered.
 */
class DialogOptionListener implements DialogConfirmCallback {
	DialogOptionListener(GoldActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public void onDialogConfirmed(MessageDialog messagedialog) {
        messagedialog.dismiss();
        // The result is read after dismiss, so the dialog must keep it once closed.
        activity.onMagnetAnswered(messagedialog.getResult());
    }

    final GoldActivity activity;
}
