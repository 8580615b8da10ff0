/*
 * Wraps a ValueAnimator that runs from 0 to 1 and forwards each frame's value and elapsed play
 * time in milliseconds to the one listener. The interpolator is set inside start, just before the
 * run begins.
 */
package com.garriro.race.common;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.garriro.race.util.AnimationTickListener;

/**
 * Drives an AnimationTickListener from 0 to 1 over the given milliseconds, once or repeated.
 */
public class AnimationRunner implements ValueAnimator.AnimatorUpdateListener {
	private final AnimationTickListener listener;
	private final ValueAnimator animator;

	public AnimationRunner(AnimationTickListener listener, int ms) {
		this.listener = listener;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(ms);
		animator.addUpdateListener(this);
	}

	public void setRepeat(boolean repeat) {
		// INFINITE restarts the run from 0 after each pass; a count of 0 plays it once.
		animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
	}

	public void start(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		listener.onTick((Float) animation.getAnimatedValue(), animation.getCurrentPlayTime());
	}
}
