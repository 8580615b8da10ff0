/*
 * Flips the vibration feedback setting in the shared GameConfig on click, then redraws the
 * settings icons to match.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.state.GameConfig;

/**
 * Turns the vibration feedback on or off.
 */
class ShockClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ShockClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GameConfig cfg = GameConfig.getInstance(activity);
		cfg.setVibrateFeedback(!cfg.isVibrateFeedback());
		activity.refreshSettingIcons();
	}
}
