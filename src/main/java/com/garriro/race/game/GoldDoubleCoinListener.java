/*
 * Handles the outcome of the double-coin purchase; the seconds value given to the constructor only
 * fills the success toast text, while the duration actually started comes from
 * GameConfig.unlockPrice.
 */
package com.garriro.race.game;

import com.garriro.race.R;
import com.garriro.race.billing.BillingManager;
import com.garriro.race.billing.CostType;
import com.garriro.race.config.CarConfig;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.util.ToastHelper;
import com.garriro.race.state.GameConfig;

/**
 * Only result 2 records the cost, starts double coins for GameConfig.unlockPrice, sets the HUD flag
 * and shows a toast. exit(false) runs for every result.
 */
class GoldDoubleCoinListener implements ResultCallback {

    GoldDoubleCoinListener(GoldActivity activity, int seconds) {
        super();
        this.activity = activity;
        // Kept for display only, e.g. 30 formats the gold_double_success string with 30.
        amount = seconds;
    }

    @Override
    public void onResult(int result) {
        if(result == 2) {
            BillingManager.getInstance().recordCost(CostType.COST_GOLD_DOUBLE_COIN, CarConfig.DOUBLE_COIN.getPrice());
            // The duration comes from GameConfig.unlockPrice rather than amount, so the toast and
            // the real effect agree only while those two values match.
            activity.coinManager.startDoubleCoin(GameConfig.unlockPrice);
            activity.gameHud.setDoubleCoin(true);
            ToastHelper.show(activity, activity.getString(R.string.gold_double_success, new Object[] {
                Integer.valueOf(amount)
            }));
        }
        activity.exit(false);
    }

    private final GoldActivity activity;
    private final int amount;
}
