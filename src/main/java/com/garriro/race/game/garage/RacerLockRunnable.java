/*
 * Runs on the fragment's handler after a lock view is tapped. It maps the four lock view ids to
 * racer slots 0 to 3 and opens the unlock prompt for that slot through onLockedRacerClick.
 */
package com.garriro.race.game.garage;

import com.garriro.race.R;

class RacerLockRunnable implements Runnable {
    final RacerLockClickListener parent;

    RacerLockRunnable(RacerLockClickListener racerLockClickListener) {
        this.parent = racerLockClickListener;
    }

    @Override
    public void run() {
        // Unlike image taps, there is no isUnlocked check here. Example: lock_or_selected4 calls
        // onLockedRacerClick(3). Any other id does nothing.
        switch (this.parent.selectedId) {
            case R.id.lock_or_selected1:
                this.parent.fragment.onLockedRacerClick(0);
                return;
            case R.id.lock_or_selected2:
                this.parent.fragment.onLockedRacerClick(1);
                return;
            case R.id.lock_or_selected3:
                this.parent.fragment.onLockedRacerClick(2);
                return;
            case R.id.lock_or_selected4:
                this.parent.fragment.onLockedRacerClick(3);
                return;
            default:
                return;
        }
    }
}
