/*
 * Handles the answer to the top-up prompt opened by UnlockConfirmListener for a given gold pack.
 */
package com.garriro.race.game.garage;

import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.model.CarItem;
import com.garriro.race.util.ResultCallback;

class UnlockResultCallback implements ResultCallback {
    final UnlockConfirmListener parent;
    private final CarItem car;

    UnlockResultCallback(UnlockConfirmListener unlockConfirmListener, CarItem car) {
        this.parent = unlockConfirmListener;
        this.car = car;
    }

    @Override
    public void onResult(int actionType) {
        // Code 2 runs tryPurchase on a new dialog first and attaches UnlockPurchaseCallback
        // afterwards. The dialog is shown only when tryPurchase returns false. Code 3 only plays
        // the button sound, and other codes do nothing.
        if (actionType == 2) {
            ExchangeDialog exchangeDialog = new ExchangeDialog(this.parent.fragment.getActivity());
            boolean isEnoughRemain = exchangeDialog.tryPurchase(this.car, null);
            exchangeDialog.setCallback(new UnlockPurchaseCallback(this, this.car));
            if (!isEnoughRemain) {
                exchangeDialog.show();
            }
        } else if (actionType == 3) {
            this.parent.fragment.soundPlayer.play("race3d_button");
        }
    }
}
