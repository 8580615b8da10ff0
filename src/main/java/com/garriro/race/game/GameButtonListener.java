/*
 * Shared click handler that routes by view id: back calls goBack, restart calls startGame(true),
 * and both next and upload call startGame(false).
 */
package com.garriro.race.game;

import android.view.View;

import com.garriro.race.R;

class GameButtonListener implements View.OnClickListener {

    GameButtonListener(BaseGameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here match no case and are ignored.
        switch(view.getId()) {
        case R.id.btn_go_back: 
            activity.goBack();
            return;
        case R.id.btn_restart_game: 
            activity.startGame(true);
            return;
        case R.id.btn_Upload: 
        case R.id.btn_next_game: 
            activity.startGame(false);
            return;
        }
    }

    final BaseGameActivity activity;
}
