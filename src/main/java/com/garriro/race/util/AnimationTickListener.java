/*
 * Single-method callback that receives both the eased progress and the raw elapsed time on each
 * frame.
 */
package com.garriro.race.util;

/**
 * Called on each frame of a common.AnimationRunner with the interpolated time (0 to 1) and the
 * milliseconds played.
 */
public interface AnimationTickListener {
	void onTick(float normalizedTime, long tick);
}
