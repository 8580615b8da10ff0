/*
 * Turns a tap on one of the racer buttons into a slot index, after logging the view id and playing
 * the button sound. It then posts RacerButtonRunnable on the fragment's handler to act on that
 * slot.
 */
package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.R;

class RacerButtonClickListener implements View.OnClickListener {
    /**
     * Holds -1 until the first click. The runnable reads this field when it runs, not when it is
     * posted.
     */
    int selectedIndex = -1;
    final RacerSelectFragment fragment;

    RacerButtonClickListener(RacerSelectFragment racerSelectFragment) {
        this.fragment = racerSelectFragment;
    }

    @Override
    public void onClick(View v) {
        RacerSelectFragment.logger.debug("赛车手的单击事件被触发了", String.valueOf(v.getId()));
        this.fragment.soundPlayer.play("race3d_button");
        // Map the clicked button id to its racer slot.
        this.selectedIndex = v.getId();
        // Example: speed_racer3_btn becomes slot 2. An id outside the four cases stays in
        // selectedIndex unchanged.
        switch (this.selectedIndex) {
            case R.id.speed_racer1_btn:
                this.selectedIndex = 0;
                break;
            case R.id.speed_racer2_btn:
                this.selectedIndex = 1;
                break;
            case R.id.speed_racer3_btn:
                this.selectedIndex = 2;
                break;
            case R.id.speed_racer4_btn:
                this.selectedIndex = 3;
                break;
        }
        this.fragment.handler.post(new RacerButtonRunnable(this));
    }
}
