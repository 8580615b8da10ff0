/*
 * Runs when CarUnlockDialog reports back. It plays the confirm sound, forwards the result value as
 * the SPEED_RACER event amount, and redraws the racer slots.
 */
package com.garriro.race.game.garage;

import com.garriro.race.config.GameEventType;
import com.garriro.race.util.ResultCallback;

class UnlockSuccessCallback implements ResultCallback {
    final RacerSelectFragment fragment;

    UnlockSuccessCallback(RacerSelectFragment racerSelectFragment) {
        this.fragment = racerSelectFragment;
    }

    @Override
    public void onResult(int actionType) {
        this.fragment.soundPlayer.play("race3d_click_ok");
        if (this.fragment.eventListener != null) {
            this.fragment.eventListener.onEvent(GameEventType.SPEED_RACER, actionType, 0);
        }
        // The redraw happens whether or not an event listener is set.
        this.fragment.holder.refresh();
    }
}
