/*
 * Tick callback that scales the current car's handling by the elapsed fraction. With handling 80
 * at 0.25 the bar shows 20, and it reaches the full value at 1.0.
 */
package com.garriro.race.activity;

import com.garriro.race.state.GameState;
import com.garriro.race.util.AnimationTickListener;

/**
 * Grows the handling bar from zero to the current car's handling.
 */
class ManipulationAnimListener implements AnimationTickListener {

	private final RefitActivity activity;

	ManipulationAnimListener(RefitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick(float normalizedTime, long tick) {
		activity.refitViews.manipulationBar.setProgress((int) (GameState.getCurCarObject().getHandling() * normalizedTime));
	}
}
