/*
 * Confirm callback that just dismisses the confirmed MessageDialog and takes no further action on
 * the activity.
 */
package com.garriro.race.game;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

class DialogDismissListener implements DialogConfirmCallback {
	DialogDismissListener(GoldActivity activity) {
		super();
		this.activity = activity;
	}

	final GoldActivity activity;

	@Override
	public void onDialogConfirmed(MessageDialog messagedialog) {
		messagedialog.dismiss();
	}
}
