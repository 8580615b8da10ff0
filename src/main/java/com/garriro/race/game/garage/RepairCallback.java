/*
 * Ignores the repair task's result code and refreshes page 0 of the garage fragment whatever the
 * outcome.
 */
package com.garriro.race.game.garage;

import com.garriro.race.util.ResultCallback;

class RepairCallback implements ResultCallback {
    final RepairClickListener parent;

    RepairCallback(RepairClickListener repairClickListener) {
        this.parent = repairClickListener;
    }

    @Override
    public void onResult(int result) {
        parent.fragment.onPageChanged(0);
    }
}
