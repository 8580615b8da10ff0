/*
 * Runs the dialog's whole entrance sequence again through startEntrance.
 */
package com.garriro.race.dialog;

class EndGameStartRunnable
        implements Runnable {
	final EndGameDialog owner;

	EndGameStartRunnable(EndGameDialog endGameDialog) {
		owner = endGameDialog;
	}

	@Override
	public void run() {
		owner.startEntrance();
	}
}
