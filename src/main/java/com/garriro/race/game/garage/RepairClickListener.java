package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.R;
import com.garriro.race.config.Car;
import com.garriro.race.state.GameState;
import com.garriro.race.util.ToastHelper;

class RepairClickListener implements View.OnClickListener {
    final CarGarageFragment fragment;

    RepairClickListener(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.playSound("race3d_button");
        Car car = GameState.getCurCarObject();
        // Non-premium cars only get the unlock hint. Repair starts only for premium cars with more
        // than zero damage; otherwise a no-cost message is shown.
        if (!car.isPremium()) {
            ToastHelper.show(fragment.getActivity(), R.string.car_unlock_tip);
        } else if (car.getDamage() > 0) {
            // A new callback is attached on each click, so the finished repair refreshes page 0.
            fragment.repairTask.setCallback(new RepairCallback(this));
            fragment.repairTask.start();
        } else {
            ToastHelper.show(fragment.getActivity(), R.string.repair_not_cost);
        }
    }
}
