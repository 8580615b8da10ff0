/*
 * Posted by RacerSelectClickListener. It turns a tapped racer image into a call to selectRacer on
 * the fragment.
 */
package com.garriro.race.game.garage;

import com.garriro.race.R;
import com.garriro.race.state.GameState;

class RacerSelectRunnable implements Runnable {
    final RacerSelectClickListener parent;
    /**
     * Captured when the runnable is posted, so a later click cannot change which image this
     * runnable handles.
     */
    private final int id;

    RacerSelectRunnable(RacerSelectClickListener racerSelectClickListener, int id) {
        this.parent = racerSelectClickListener;
        this.id = id;
    }

    @Override
    public void run() {
        // Maps image ids to slots 0 to 3. A slot is selected only when its isUnlocked() is true.
        // Other ids and slots do nothing.
        switch (this.id) {
            // Example: speed_racer2_img with slot 1 unlocked calls selectRacer(1). While slot 1 is
            // locked, the tap has no effect and no prompt appears.
            case R.id.speed_racer1_img:
                if (GameState.getSkills()[0].isUnlocked()) {
                    this.parent.fragment.selectRacer(0);
                    return;
                }
                return;
            case R.id.speed_racer2_img:
                if (GameState.getSkills()[1].isUnlocked()) {
                    this.parent.fragment.selectRacer(1);
                    return;
                }
                return;
            case R.id.speed_racer3_img:
                if (GameState.getSkills()[2].isUnlocked()) {
                    this.parent.fragment.selectRacer(2);
                    return;
                }
                return;
            case R.id.speed_racer4_img:
                if (GameState.getSkills()[3].isUnlocked()) {
                    this.parent.fragment.selectRacer(3);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
