/*
 * Records the id of a tapped lock view and posts RacerLockRunnable on the fragment's handler,
 * after logging the id and playing the button sound.
 */
package com.garriro.race.game.garage;

import android.view.View;

class RacerLockClickListener implements View.OnClickListener {
    /**
     * The runnable reads this field when it runs, so it sees the id of the latest click.
     */
    int selectedId = -1;
    final RacerSelectFragment fragment;

    RacerLockClickListener(RacerSelectFragment racerSelectFragment) {
        this.fragment = racerSelectFragment;
    }

    @Override
    public void onClick(View v) {
        RacerSelectFragment.logger.debug("赛车手解锁事件被触发了", String.valueOf(v.getId()));
        this.fragment.soundPlayer.play("race3d_button");
        this.selectedId = v.getId();
        this.fragment.handler.post(new RacerLockRunnable(this));
    }
}
