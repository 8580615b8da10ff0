/*
 * Result callback that, only on result 2, calls unlockAllRoads, adds 50000 cash through addCash
 * with true, and opens a new ExchangeDialog; other results do nothing.
 */
package com.garriro.race.game;

import com.garriro.race.util.ResultCallback;
import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.state.GameState;

class GoldBonusListener implements ResultCallback {

    GoldBonusListener(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        if(result == 2) {
            GameState.unlockAllRoads();
            GameState.addCash(50000L, true);
            (new ExchangeDialog(activity)).open();
        }
    }

    final GoldActivity activity;
}
