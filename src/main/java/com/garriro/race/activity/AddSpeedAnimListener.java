/*
 * Tick callback for the refit screen's acceleration bar, read from the current car on each tick.
 */
package com.garriro.race.activity;

import com.garriro.race.state.GameState;
import com.garriro.race.util.AnimationTickListener;

/**
 * Grows the acceleration bar from zero. A shorter 0-100 time is better, so the bar shows 100 less
 * the time, as the garage's bar does.
 */
class AddSpeedAnimListener implements AnimationTickListener {

	private final RefitActivity activity;

	AddSpeedAnimListener(RefitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick(float normalizedTime, long tick) {
		// With an acceleration time of 7.5 at half the duration, the bar shows (100 - 7.5) * 0.5 =
		// 46.25, truncated to 46.
		activity.refitViews.addSpeedBar.setProgress((int) ((100.0F - GameState.getCurCarObject().getAccelTime()) * normalizedTime));
	}
}
