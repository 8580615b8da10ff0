/*
 * Plays the button sound at once, then posts RacerSelectRunnable with the tapped view's id. The
 * selection itself runs on the fragment's handler after the click returns.
 */
package com.garriro.race.game.garage;

import android.view.View;

class RacerSelectClickListener implements View.OnClickListener {
    final RacerSelectFragment fragment;

    RacerSelectClickListener(RacerSelectFragment racerSelectFragment) {
        this.fragment = racerSelectFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.soundPlayer.play("race3d_button");
        int viewId = v.getId();
        RacerSelectFragment.logger.debug("赛车手选中事件被触发了", "" + v.getId());
        this.fragment.handler.post(new RacerSelectRunnable(this, viewId));
    }
}
