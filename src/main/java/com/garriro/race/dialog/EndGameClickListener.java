/*
 * Forwards each button click to the dialog's current clickListener, read at click time, and does
 * nothing while that listener is null.
 */
package com.garriro.race.dialog;

import android.view.View;

class EndGameClickListener
        implements View.OnClickListener {
	final EndGameDialog owner;

	EndGameClickListener(EndGameDialog endGameDialog) {
		owner = endGameDialog;
	}

	@Override
	public void onClick(View view) {
		if (owner. clickListener != null) {
			owner.clickListener.onClick(view);
		}
	}
}
