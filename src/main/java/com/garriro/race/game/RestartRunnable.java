/*
 * Runnable that calls restart(false) on the given GoldActivity each time it runs.
 */
package com.garriro.race.game;

class RestartRunnable implements Runnable {

    RestartRunnable(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.restart(false);
    }
    final GoldActivity activity;
}
