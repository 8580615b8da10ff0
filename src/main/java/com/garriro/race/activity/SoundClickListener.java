/*
 * Flips the sound effects setting (GameConfig's game music flag) on click, then redraws the
 * settings icons.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.state.GameConfig;

/**
 * Turns the sound effects on or off.
 */
class SoundClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SoundClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GameConfig cfg = GameConfig.getInstance(activity);
		cfg.setGameMusic(!cfg.isGameMusic());
		activity.refreshSettingIcons();
	}
}
