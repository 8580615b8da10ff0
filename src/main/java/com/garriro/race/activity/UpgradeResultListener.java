/*
 * Only code 2 calls onUpgradeDone to apply the refit; any other code leaves this listener doing
 * nothing.
 */
package com.garriro.race.activity;

import com.garriro.race.util.ResultCallback;

/**
 * Result of the upgrade's exchange: once it is bought (2), the refit is applied.
 */
class UpgradeResultListener implements ResultCallback {

	private final RefitActivity activity;

	UpgradeResultListener(RefitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code) {
		if (code == 2) {
			activity.onUpgradeDone();
		}
	}
}
