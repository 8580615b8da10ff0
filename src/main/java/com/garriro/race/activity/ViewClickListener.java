/*
 * Toggles the game view on click, then refreshes the icons. Any stored value other than 0, such as
 * 2, becomes 0.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.state.GameConfig;

/**
 * Switches the game view between 0 and 1.
 */
class ViewClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ViewClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GameConfig cfg = GameConfig.getInstance(activity);
		cfg.setGameView(cfg.getGameView() == 0 ? 1 : 0);
		activity.refreshSettingIcons();
	}
}
