/*
 * Posted 336 ms into the entrance to run the dialog's showCup stage.
 */
package com.garriro.race.dialog;

class EndGameCupRunnable
        implements Runnable {
	final EndGameDialog owner;

	EndGameCupRunnable( EndGameDialog endGameDialog ) {
		owner = endGameDialog;
	}

	@Override
	public void run() {
		owner.showCup();
	}
}
