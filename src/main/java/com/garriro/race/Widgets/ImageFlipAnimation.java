/*
 * An Animation that applies no transform and only swaps the target's background drawable as time
 * advances.
 */
package com.garriro.race.Widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips the target view's background through the given drawables; each frame takes an equal
 * share of the animation's duration.
 */
public class ImageFlipAnimation extends Animation {
    private final int[] frames;
    private final View target;
    private int shown = -1;

    public ImageFlipAnimation(int[] frames, View target) {
        this.frames = frames;
        this.target = target;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Time 1.0 would index one past the end, so it is clamped. With 4 frames, 0.3 gives index
        // 1 and 1.0 gives index 3.
        int index = Math.min((int) (interpolatedTime * frames.length), frames.length - 1);
        // The background is set only when the index changes, not on every frame.
        if (index != shown) {
            shown = index;
            target.setBackgroundResource(frames[index]);
        }
    }
}
