/*
 * Keeps one racer's CarInfo and its row of text views; refresh rewrites each view from two arrays
 * of five values read from that car.
 */
package com.garriro.race.dialog;

import android.widget.TextView;

import com.garriro.race.config.CarInfo;

/**
 * The upgrade rows of CarUnlockDialog: each of the racer's five bonuses now and after the next
 * level, as SpeedRacerStore.levelUpRacerAt moves them.
 */
class UpgradePanel {
	/** improveRacer raises a racer to this level at most. */
	static final int MAX_LEVEL = 10;
	private final CarInfo car;
	private final TextView[] valueViews;

	UpgradePanel(CarInfo carInfo, TextView[] views) {
		car = carInfo;
		valueViews = views;
	}

	/**
	 * The price of the racer's next level.
	 */
	int getNextLevelPrice() {
		return car.getRentPrice();
	}

	void refresh() {
		int[] now = {car.getSpeedBonus(), car.getGripBonus(), car.getBoostBonus(), car.getSteerBonus(), car.getTurboBonus()};
		int[] next = {car.getMaxSpeed(), car.getAccel(), car.getTireLevel(), car.getMass(), car.getUpgradeCost()};
		// The views array must hold at most five entries, since a sixth would index past both
		// arrays; each view then reads like 3 > 5.
		for (int i = 0; i < valueViews.length; i++) {
			valueViews[i].setText(now[i] + " > " + next[i]);
		}
	}
}
