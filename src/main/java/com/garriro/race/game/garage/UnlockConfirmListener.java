/*
 * Confirm button of the priced racer unlock dialog. With enough cash it unlocks the slot, spends
 * the cost and saves. With too little cash it offers a top-up and leaves the racer locked.
 */
package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.config.GameEventType;
import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.model.CarItem;
import com.garriro.race.state.GameState;

class UnlockConfirmListener implements View.OnClickListener {
    final RacerSelectFragment fragment;
    private final long cost;
    private final int index;

    UnlockConfirmListener(RacerSelectFragment racerSelectFragment, long price, int slot) {
        this.fragment = racerSelectFragment;
        this.cost = price;
        this.index = slot;
    }

    @Override
    public void onClick(View v) {
        // Cash equal to the cost counts as enough. Example: cash 300 and cost 500 open the
        // exchange prompt for the gold pack found for 500, then close this dialog without
        // unlocking.
        if (GameState.getCash() < this.cost) {
            this.fragment.soundPlayer.play("race3d_button");
            CarItem car = GameState.findGoldPack(this.cost);
            ExchangeDialog exchangeDialog = new ExchangeDialog(this.fragment.getActivity());
            exchangeDialog.setCallback(new UnlockResultCallback(this, car));
            exchangeDialog.showPrompt(44, this.cost);
            this.fragment.dialog.dismiss();
            return;
        }
        this.fragment.soundPlayer.play("race3d_click_ok");
        // The unlocked flag and the selected index are set before saveAndRefresh, so the saved
        // racers include them.
        GameState.getSkills()[this.index].setUnlocked(true);
        GameState.resetSelectedIndex(this.index);
        GameState.spendCash(this.cost, false);
        if (this.fragment.eventListener != null) {
            // The cost is reported as a negative amount, for example -500.
            this.fragment.eventListener.onEvent(GameEventType.SPEED_RACER, -this.cost, 0);
        }
        this.fragment.dialog.dismiss();
        this.fragment.saveAndRefresh(this.index);
    }
}
