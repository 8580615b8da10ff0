/*
 * Confirm callback of the payment-unavailable tip; confirming only dismisses the dialog.
 */
package com.garriro.race.activity;

import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.MessageDialog;

/**
 * Closes the tip that payment is unavailable.
 */
class TipDialogListener implements DialogConfirmCallback {

	TipDialogListener(RefitActivity activity) {
	}

	@Override
	public void onDialogConfirmed(MessageDialog dialog) {
		dialog.dismiss();
	}
}
