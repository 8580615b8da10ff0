/*
 * On each animation tick, sets the garage's four stat bars to the current car's values scaled by
 * normalizedTime. A bar whose view is null is skipped.
 */
package com.garriro.race.game.garage;

import com.garriro.race.state.GameState;
import com.garriro.race.util.AnimationTickListener;

class StatBarAnimator implements AnimationTickListener {
    final CarGarageFragment fragment;

    StatBarAnimator(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(float normalizedTime, long tick) {
        if (fragment.holder.speedBar != null) {
            // Example: a max speed of 180 at normalizedTime 0.5 gives progress 90. The int cast
            // truncates any fraction.
            fragment.holder.speedBar.setProgress((int) (GameState.getCurCarObject().getMaxSpeed() * normalizedTime));
            fragment.holder.speedBar.invalidate();
        }
        if (fragment.holder.accelBar != null) {
            // This bar shows 100 minus the acceleration time. Example: 8.5 at normalizedTime 1.0
            // gives 91.5, truncated to 91.
            fragment.holder.accelBar.setProgress((int) ((100.0F - GameState.getCurCarObject().getAccelTime()) * normalizedTime));
            fragment.holder.accelBar.invalidate();
        }
        if (fragment.holder.damageBar != null) {
            fragment.holder.damageBar.setProgress((int) (GameState.getCurCarObject().getDamage() * normalizedTime));
            fragment.holder.damageBar.invalidate();
        }
        if (fragment.holder.handlingBar != null) {
            fragment.holder.handlingBar.setProgress((int) (GameState.getCurCarObject().getHandling() * normalizedTime));
            fragment.holder.handlingBar.invalidate();
        }
    }
}
