/*
 * Cycles the GameConfig sensitivity on click, then refreshes the icons.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.state.GameConfig;

/**
 * Steps the sensitivity through 0, 1 and 2.
 */
class SensitivityClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SensitivityClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GameConfig cfg = GameConfig.getInstance(activity);
		// 2 wraps to 0, because (2 + 1) % 3 = 0.
		cfg.setGameSensitivity((cfg.getGameSensitivity() + 1) % 3);
		activity.refreshSettingIcons();
	}
}
