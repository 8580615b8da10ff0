/*
 * Close button of the racer unlock dialog: plays the button sound, then dismisses the fragment's
 * current dialog.
 */
package com.garriro.race.game.garage;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RacerSelectFragment fragment;

    DismissClickListener(RacerSelectFragment racerSelectFragment) {
        this.fragment = racerSelectFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.soundPlayer.play("race3d_button");
        this.fragment.dialog.dismiss();
    }
}
