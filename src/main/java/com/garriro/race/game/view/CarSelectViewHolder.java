/*
 * Builds the racer page from the racer_select layout and keeps the four slots' views in parallel
 * arrays indexed 0 to 3, so the lock mark, picture and button of slot i share index i. The
 * constructor fills the arrays and then calls refresh, which reads GameState's racers and selected
 * index and updates every slot; refresh can be called again whenever those change.
 */
package com.garriro.race.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garriro.race.R;
import com.garriro.race.config.CarInfo;
import com.garriro.race.state.GameState;

/**
 * Root view of the racer page: four slots, each with the racer's picture, a lock or selected mark
 * and an unlock or upgrade button.
 */
public class CarSelectViewHolder extends FrameLayout {
    public View[] lockViews = new View[4];
    public View[] racerImages = new View[4];
    public View[] racerButtons = new View[4];

    public CarSelectViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.racer_select, this, true);
        int[] lockIds = {R.id.lock_or_selected1, R.id.lock_or_selected2, R.id.lock_or_selected3, R.id.lock_or_selected4};
        int[] imageIds = {R.id.speed_racer1_img, R.id.speed_racer2_img, R.id.speed_racer3_img, R.id.speed_racer4_img};
        int[] buttonIds = {R.id.speed_racer1_btn, R.id.speed_racer2_btn, R.id.speed_racer3_btn, R.id.speed_racer4_btn};
        // The three id arrays list the slots in the same order, so index i of each belongs to the
        // same racer.
        for (int i = 0; i < 4; i++) {
            lockViews[i] = findViewById(lockIds[i]);
            racerImages[i] = findViewById(imageIds[i]);
            racerButtons[i] = findViewById(buttonIds[i]);
        }
        refresh();
    }

    /**
     * Redraws each slot: a locked racer shows the lock and an unlock button, an unlocked one an
     * upgrade button, and the selected racer the selected mark.
     */
    public void refresh() {
        CarInfo[] racers = GameState.getSkills();
        // The loop follows the racer array's length, so GameState must hold at most four racers to
        // fit the four slots.
        for (int i = 0; i < racers.length; i++) {
            ((ImageView) racerImages[i]).setImageResource(racers[i].getImageRes());
            // A locked racer always shows the lock, even when its tier equals the selected index;
            // the selected mark goes only to an unlocked racer whose tier matches, and other slots
            // have their mark cleared so none is left from an earlier refresh. Example: with
            // selected index 2, an unlocked racer of tier 2 shows the selected mark and an upgrade
            // button.
            if (!racers[i].isUnlocked()) {
                ((ImageView) lockViews[i]).setImageResource(R.drawable.img_racer_lock);
            } else if (racers[i].getTier() == GameState.getSelectedIndex()) {
                ((ImageView) lockViews[i]).setImageResource(R.drawable.img_racer_selected);
            } else {
                ((ImageView) lockViews[i]).setImageDrawable(null);
            }
            ((Button) racerButtons[i]).setText(racers[i].isUnlocked() ? R.string.racer_upgrade : R.string.racer_unlock);
        }
    }
}
