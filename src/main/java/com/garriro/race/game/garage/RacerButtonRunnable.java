package com.garriro.race.game.garage;

import com.garriro.race.state.GameState;

class RacerButtonRunnable implements Runnable {
    final RacerButtonClickListener parent;

    RacerButtonRunnable(RacerButtonClickListener racerButtonClickListener) {
        this.parent = racerButtonClickListener;
    }

    @Override
    public void run() {
        // Both branches open the same unlock prompt. The slot's isUnlocked() only picks which
        // fragment method makes the call.
        if (GameState.getSkills()[this.parent.selectedIndex].isUnlocked()) {
            this.parent.fragment.onLockedRacerLongClick(this.parent.selectedIndex);
        } else {
            this.parent.fragment.onLockedRacerClick(this.parent.selectedIndex);
        }
    }
}
