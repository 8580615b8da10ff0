/*
 * Tick callback that scales the current car's top speed by the elapsed fraction. With top speed
 * 240 at 0.5 the bar shows 120, and it shows the full value at 1.0.
 */
package com.garriro.race.activity;

import com.garriro.race.state.GameState;
import com.garriro.race.util.AnimationTickListener;

/**
 * Grows the top speed bar from zero to the current car's top speed.
 */
class MaxSpeedAnimListener implements AnimationTickListener {

	private final RefitActivity activity;

	MaxSpeedAnimListener(RefitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick(float normalizedTime, long tick) {
		activity.refitViews.maxSpeedBar.setProgress((int) (GameState.getCurCarObject().getMaxSpeed() * normalizedTime));
	}
}
