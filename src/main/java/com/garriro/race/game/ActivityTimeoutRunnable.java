/*
 * Runnable wrapper that calls handleTimeout on the given GoldActivity each time it runs.
 */
package com.garriro.race.game;

class ActivityTimeoutRunnable implements Runnable {

    ActivityTimeoutRunnable(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleTimeout();
    }
    final GoldActivity activity;
}
