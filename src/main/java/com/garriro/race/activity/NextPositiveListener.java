/*
 * Click handler for the offer's positive button. It dismisses the dialog first, then passes the
 * clicked view on to NextActivity.onBuyCarClick.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.dialog.ConfirmDialog;

/** Closes the better-car offer, then calls NextActivity.onBuyCarClick. */
class NextPositiveListener implements View.OnClickListener {

	private final NextActivity activity;
	private final ConfirmDialog dialog;

	NextPositiveListener(NextActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.onBuyCarClick(v);
	}
}
