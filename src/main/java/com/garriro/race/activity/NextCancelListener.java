/*
 * Cancel handler for the better-car ConfirmDialog. It dismisses the dialog and goes to the race,
 * passing a null view because no button was pressed.
 */
package com.garriro.race.activity;

import android.content.DialogInterface;

import com.garriro.race.dialog.ConfirmDialog;

/** Closing the better-car offer with back goes to the race with the current car. */
class NextCancelListener implements DialogInterface.OnCancelListener {

	private final NextActivity activity;
	private final ConfirmDialog dialog;

	NextCancelListener(NextActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		dialog.dismiss();
		activity.onGoRaceClick(null);
	}
}
