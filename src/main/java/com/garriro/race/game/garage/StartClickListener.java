/*
 * Starts a tournament race from the championship page: it plays the confirm sound, switches
 * GameState to Tournament mode, has it pick a tournament road, then opens the game screen with the
 * fragment's activity.
 */
package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.state.GameMode;
import com.garriro.race.state.GameState;

/**
 * Start button of the championship page: a Tournament race on one of the tournament roads.
 */
class StartClickListener implements View.OnClickListener {
    final ChampionshipFragment fragment;

    StartClickListener(ChampionshipFragment championshipFragment) {
        this.fragment = championshipFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.playSound("race3d_click_ok");
        // toggleTournamentRoad only picks a road in Tournament mode, so the mode is set first.
        GameState.setGameMode(GameMode.Tournament);
        GameState.toggleTournamentRoad(true);
        GameState.openGameScreen(this.fragment.getActivity());
    }
}
