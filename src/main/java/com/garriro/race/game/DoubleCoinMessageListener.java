package com.garriro.race.game;

import android.os.Bundle;
import android.os.Message;

import com.garriro.race.billing.BillingManager;
import com.garriro.race.billing.CostType;
import com.garriro.race.config.CarConfig;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.state.GameState;

/**
 * On result 2 the cost is recorded and message 8 carries twice the bonus, e.g. 150 becomes 300.
 * The bonus is then added to cash, and bestGoldCoins is raised to it if the bonus is higher.
 */
class DoubleCoinMessageListener implements ResultCallback {

    DoubleCoinMessageListener(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        if(result == 2) {
            BillingManager.getInstance().recordCost(CostType.COST_GOLD_DOUBLE_COIN, CarConfig.DOUBLE_COIN.getPrice());
            Bundle bundle = new Bundle();
            bundle.putInt("aGoldCoin", GameState.getBonusPoints() * 2);
            Message message = new Message();
            message.what = 8;
            message.setData(bundle);
            activity.handler.sendMessage(message);
            GameState.addCash(GameState.getBonusPoints(), false);
            GameState.toCashUnit(GameState.getBonusPoints());
            if(GameState.getBonusPoints() > GameState.bestGoldCoins)
                GameState.bestGoldCoins = GameState.getBonusPoints();
        }
    }
    final GoldActivity activity;
}
