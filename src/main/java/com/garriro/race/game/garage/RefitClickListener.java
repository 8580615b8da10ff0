/*
 * Opens the refit screen for the current car when that car is premium. Otherwise it shows the
 * car_unlock_tip toast.
 */
package com.garriro.race.game.garage;

import android.content.Intent;
import android.view.View;

import com.garriro.race.R;
import com.garriro.race.activity.RefitActivity;
import com.garriro.race.config.AppConfig;
import com.garriro.race.state.GameState;
import com.garriro.race.util.ToastHelper;

class RefitClickListener implements View.OnClickListener {
    final CarGarageFragment fragment;

    RefitClickListener(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.playSound("race3d_button");
        if (!GameState.getCurCarObject().isPremium()) {
            ToastHelper.show(fragment.getActivity(), R.string.car_unlock_tip);
        } else {
            Intent intent = new Intent();
            // Both branches put the current car index under "curSelCar" and target RefitActivity
            // explicitly. Only the action string differs with AppConfig.refitV2.
            if (AppConfig.refitV2) {
                intent.putExtra("curSelCar", GameState.getCurCarIndex());
                intent.setAction("com.dshine.race.game.RefitActivity2.View");
                intent.setClass(fragment.getActivity().getApplicationContext(), RefitActivity.class);
            } else {
                intent.putExtra("curSelCar", GameState.getCurCarIndex());
                intent.setAction("com.garriro.race.game.SimpleRefitActivity.View");
                intent.setClass(fragment.getActivity().getApplicationContext(), RefitActivity.class);
            }
            try {
                // Started from the fragment with request code 1, so the result comes back to the
                // fragment's onActivityResult. A failure to start is printed and ignored.
                fragment.startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
