/*
 * Runnable that, each time it runs, asks the activity held by the given ActivityHolder to refresh
 * its UI through updateUi.
 */
package com.garriro.race.game;

class ActivityHolderRunnable implements Runnable {

    ActivityHolderRunnable(ActivityHolder activityholder) {
        super();
        holder = activityholder;
    }

    @Override
    public void run() {
        // holder.activity is read when run, not when built, so whichever activity the holder has
        // at that moment is updated.
        holder.activity.updateUi();
    }

    final ActivityHolder holder;
}
