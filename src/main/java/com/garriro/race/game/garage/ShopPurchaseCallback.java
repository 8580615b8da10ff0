/*
 * Handles the result of the shop's exchange prompt for one pack.
 */
package com.garriro.race.game.garage;

import com.garriro.race.config.GameEventType;
import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.model.CarItem;
import com.garriro.race.state.GameState;
import com.garriro.race.util.ResultCallback;

class ShopPurchaseCallback implements ResultCallback {
    final ShopFragment fragment;
    private final CarItem car;

    ShopPurchaseCallback(ShopFragment shopFragment, CarItem car) {
        this.fragment = shopFragment;
        this.car = car;
    }

    @Override
    public void onResult(int actionType) {
        // Only result code 2 acts. It credits the pack's price value, runs tryPurchase on a fresh
        // ExchangeDialog with no callback, and reports SELECT_CAR with that same amount. Other
        // codes are ignored.
        if (actionType == 2) {
            GameState.addCash(this.car.getPriceValue(), true);
            new ExchangeDialog(this.fragment.getActivity()).tryPurchase(this.car, null);
            if (this.fragment.eventListener != null) {
                this.fragment.eventListener.onEvent(GameEventType.SELECT_CAR, this.car.getPriceValue(), 0);
            }
        }
    }
}
