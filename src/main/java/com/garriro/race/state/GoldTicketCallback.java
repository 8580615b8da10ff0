/*
 * Result callback for the gold ticket. A result of 2 records a gold ticket purchase with the
 * billing manager under the configured ticket item's id, switches GameState to Gold mode and opens
 * GoldActivity. Any other result does nothing.
 */
package com.garriro.race.state;

import android.content.Context;
import android.content.Intent;

import com.garriro.race.billing.CostType;
import com.garriro.race.billing.BillingManager;
import com.garriro.race.config.CarConfig;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.game.GoldActivity;

/** Gold ticket callback */
class GoldTicketCallback implements ResultCallback {

	private final Context context;

	GoldTicketCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onResult(int result) {
		if (result == 2) {
            BillingManager.getInstance().purchase(CostType.COST_GOLD_TICKET, CarConfig.goldTicketItem.getId());

			GameState.setGameMode(GameMode.Gold);
			context.startActivity(new Intent(context, GoldActivity.class));
		}
	}
}
