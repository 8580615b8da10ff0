/*
 * Posted 672 ms into the entrance to start the six ranking views' animations through
 * animateInViews.
 */
package com.garriro.race.dialog;

class EndGameAnimRunnable
        implements Runnable {
	final EndGameDialog owner;

	EndGameAnimRunnable( EndGameDialog endGameDialog ) {
		owner = endGameDialog;
	}

	@Override
	public void run() {
		owner.animateInViews();
	}
}
