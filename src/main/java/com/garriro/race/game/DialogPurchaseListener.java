/*
 * Connects a MessageDialog's confirm event to the activity's double-coin answer handling; the
 * listener stores no dialog and gets it with each call.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

/**
 * Dismisses the dialog first, then passes its result to onDoubleCoinAnswered.
 */
class DialogPurchaseListener implements DialogConfirmCallback {
	DialogPurchaseListener(GoldActivity activity) {
		super();
		this.activity = activity;
	}
    final GoldActivity activity;

    @Override
    public void onDialogConfirmed(MessageDialog messagedialog) {
        messagedialog.dismiss();
        // The result is read after dismiss, so the dialog must keep it once closed.
        activity.onDoubleCoinAnswered(messagedialog.getResult());
    }
}
