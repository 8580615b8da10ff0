/*
 * Toggles the GameConfig screen quality on click, then refreshes the icons. Any stored value other
 * than 1, such as 2, becomes 1.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.state.GameConfig;

/**
 * Switches the screen quality between 1 and 0.
 */
class QualityClickListener implements View.OnClickListener {
	final SettingActivity activity;

	QualityClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GameConfig cfg = GameConfig.getInstance(activity);
		cfg.setScreenQuality(cfg.getScreenQuality() == 1 ? 0 : 1);
		activity.refreshSettingIcons();
	}
}
