/*
 * Result callback for the magnet purchase: on result 2 it records the cost, starts the magnet on
 * the player's car for GameConfig.rewardCoin and shows a toast; every result then calls
 * exit(false).
 */
package com.garriro.race.game;

import com.garriro.race.R;
import com.garriro.race.billing.BillingManager;
import com.garriro.race.billing.CostType;
import com.garriro.race.config.CarConfig;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.util.ToastHelper;
import com.garriro.race.state.GameConfig;

class GoldMagnetListener implements ResultCallback {

    GoldMagnetListener(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        if(result == 2) {
            BillingManager.getInstance().recordCost(CostType.COST_GOLD_MAGENT, CarConfig.MAGNET.getPrice());
            activity.coinManager.startMagnet(activity.playerCar, GameConfig.rewardCoin);
            ToastHelper.show(activity, activity.getString(R.string.gold_magnet_success, new Object[] {
                Integer.valueOf(GameConfig.rewardCoin / 1000)
            }));
        }
        activity.exit(false);
    }
    final GoldActivity activity;
}
