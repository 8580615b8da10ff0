/*
 * Posted 42 ms into the entrance to run the dialog's showRanking stage.
 */
package com.garriro.race.dialog;

class EndGameRankingRunnable
        implements Runnable {
	final EndGameDialog owner;

	EndGameRankingRunnable(EndGameDialog endGameDialog) {
		owner = endGameDialog;
	}

	@Override
	public void run() {
		owner.showRanking();
	}
}
