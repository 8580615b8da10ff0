/*
 * Flips the background music setting in the shared GameConfig on click, then redraws the settings
 * icons to match the new value.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.state.GameConfig;

/**
 * Turns the background music on or off.
 */
class BgMusicClickListener implements View.OnClickListener {
	final SettingActivity activity;

	BgMusicClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GameConfig cfg = GameConfig.getInstance(activity);
		cfg.setBackMusic(!cfg.isBackMusic());
		activity.refreshSettingIcons();
	}
}
