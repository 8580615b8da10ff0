/*
 * Finishes the settings activity with the push-left-in and push-right-out transition.
 * overridePendingTransition follows finish so that it applies to this exit.
 */
package com.garriro.race.activity;

import android.view.View;

import com.garriro.race.R;

/**
 * Leaves the settings screen as the back key does.
 */
class SettingBackClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
