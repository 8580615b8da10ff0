/*
 * Handles a tap on the championship reward button: after the button sound, it formats each row of
 * GameState's reward table with the champ_reward_item string and shows all rows in a one-button
 * MessageDialog.
 */
package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.R;
import com.garriro.race.dialog.MessageDialog;
import com.garriro.race.model.RankReward;
import com.garriro.race.state.GameState;

/**
 * Reward button of the championship page: shows the ranking reward table, one row per score.
 */
class RewardClickListener implements View.OnClickListener {
    final ChampionshipFragment fragment;

    RewardClickListener(ChampionshipFragment championshipFragment) {
        this.fragment = championshipFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.playSound("race3d_button");
        StringBuilder rows = new StringBuilder();
        for (RankReward row : GameState.getRewardTable()) {
            // Rows are joined with no separator of their own, and the later trim removes leading
            // and trailing whitespace, such as a line break the format leaves after the last row.
            rows.append(this.fragment.getString(R.string.champ_reward_item, new Object[]{row.getScore(), row.getReward()}));
        }
        MessageDialog dialog = new MessageDialog(this.fragment.getActivity(), this.fragment.getString(R.string.champ_reward_title),
                rows.toString().trim());
        dialog.setSingleButton(true);
        dialog.applyStyle();
        dialog.show();
    }
}
