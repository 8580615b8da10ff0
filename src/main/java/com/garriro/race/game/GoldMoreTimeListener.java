/*
 * Result callback for the more-time purchase: only result 2 records the cost, adds
 * GameConfig.buyPrice to the timer, shows a toast with the constructor's seconds and sets
 * moreTimeBought; every result then calls exit(false).
 */
package com.garriro.race.game;

import com.garriro.race.R;
import com.garriro.race.billing.BillingManager;
import com.garriro.race.billing.CostType;
import com.garriro.race.config.CarConfig;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.util.ToastHelper;
import com.garriro.race.state.GameConfig;

class GoldMoreTimeListener implements ResultCallback {

    GoldMoreTimeListener(GoldActivity activity, int seconds) {
        super();
        this.activity = activity;
        amount = seconds;
    }

    @Override
    public void onResult(int result) {
        if(result == 2) {
            BillingManager.getInstance().recordCost(CostType.COST_GOLD_TIME, CarConfig.MORE_TIME.getPrice());
            // The time added comes from GameConfig.buyPrice, not amount; amount only fills the
            // toast text.
            activity.timer.addTime(GameConfig.buyPrice);
            ToastHelper.show(activity, activity.getString(R.string.gold_more_time_success, new Object[] {
                Integer.valueOf(amount)
            }));
            // Set only on result 2, after the time has been added.
            activity.moreTimeBought = true;
        }
        activity.exit(false);
    }

    private final GoldActivity activity;
    private final int amount;
}
