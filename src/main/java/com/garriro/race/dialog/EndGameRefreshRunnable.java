/*
 * Redraws the dialog's main layout and reposts itself every 16 ms until the dialog clears
 * animating.
 */
package com.garriro.race.dialog;

class EndGameRefreshRunnable
        implements Runnable {
	final EndGameDialog owner;

	EndGameRefreshRunnable(EndGameDialog endGameDialog) {
		owner = endGameDialog;
	}

	@Override
	public void run() {
		owner.mainLayout.invalidate();
		if (owner.animating) {
			owner.handler.postDelayed(this, 16L);
		}
	}
}
