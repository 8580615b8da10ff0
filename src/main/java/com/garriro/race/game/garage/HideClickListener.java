/*
 * Hides the garage popup, but only when the fragment has a popup view. Otherwise the click is
 * ignored.
 */
package com.garriro.race.game.garage;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final CarGarageFragment fragment;

    HideClickListener(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getPopupView() != null) {
            fragment.setPopupVisible(false);
        }
    }
}
