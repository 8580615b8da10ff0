/*
 * Final step of the top-up begun by UnlockConfirmListener. It reaches the racer fragment through
 * UnlockResultCallback's parent.
 */
package com.garriro.race.game.garage;

import com.garriro.race.config.GameEventType;
import com.garriro.race.model.CarItem;
import com.garriro.race.state.GameState;
import com.garriro.race.util.ResultCallback;

class UnlockPurchaseCallback implements ResultCallback {
    final UnlockResultCallback parent;
    private final CarItem car;

    UnlockPurchaseCallback(UnlockResultCallback unlockResultCallback, CarItem car) {
        this.parent = unlockResultCallback;
        this.car = car;
    }

    @Override
    public void onResult(int actionType) {
        // Only a paid pack (code 2) credits the item's price and reports that amount as positive.
        if (actionType != 2) {
            return;
        }
        this.parent.parent.fragment.soundPlayer.play("race3d_click_ok");
        // Only cash is added here. No racer is unlocked by this callback.
        GameState.addCash(this.car.getPriceValue(), false);
        this.parent.parent.fragment.eventListener.onEvent(GameEventType.SPEED_RACER, this.car.getPriceValue(), 0);
    }
}
