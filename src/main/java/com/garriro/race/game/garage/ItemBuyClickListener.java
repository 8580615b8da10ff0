package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.config.GameEventType;
import com.garriro.race.config.ItemKey;
import com.garriro.race.state.GameConfig;
import com.garriro.race.state.GameState;

/**
 * A prop button of the shop: buys count of the prop for GameConfig.buyPrice cash.
 */
class ItemBuyClickListener implements View.OnClickListener {
    final ShopFragment fragment;
    private final ItemKey key;
    private final int count;

    ItemBuyClickListener(ShopFragment shopFragment, ItemKey key, int count) {
        this.fragment = shopFragment;
        this.key = key;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        this.fragment.playSound("race3d_button");
        long cash = GameState.getCash();
        // Short of cash nothing is bought: the shop offers the smallest currency pack that covers
        // the shortfall.
        if (cash < GameConfig.buyPrice) {
            this.fragment.showBuyDialog(GameState.findRoadForLength(GameConfig.buyPrice - cash), false);
            return;
        }
        GameState.spendCash(GameConfig.buyPrice, false);
        // Rockets are held as tickets, shields as keys and speed boosts as tokens; adding saves.
        if (this.key == ItemKey.KEY_ROCKET) {
            GameState.addTickets(this.count, true);
        } else if (this.key == ItemKey.KEY_SAFE) {
            GameState.addKeys(this.count, true);
        } else {
            GameState.addTokens(this.count, true);
        }
        if (this.fragment.eventListener != null) {
            this.fragment.eventListener.onEvent(GameEventType.SELECT_CAR, -GameConfig.buyPrice, 0);
        }
        this.fragment.onPageChanged(0);
    }
}
