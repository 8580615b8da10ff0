/*
 * Steps the current car back by one, stopping at index 0. It then refreshes the list, scrolls it
 * so the new car stays visible, and notifies the fragment.
 */
package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.state.GameState;

class PrevCarClickListener implements View.OnClickListener {
    final CarGarageFragment fragment;

    PrevCarClickListener(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.playSound("race3d_button");
        if (GameState.getCurCarIndex() > 0) {
            GameState.setCurCarIndex(GameState.getCurCarIndex() - 1);
            fragment.holder.refreshList(fragment.holder.carList);
            // Example: the index goes from 4 to 3 with first visible position 3, so
            // setSelection(3) puts car 3 at the top. At or past the last visible position, the
            // same visibleCount formula as the next button applies.
            if (GameState.getCurCarIndex() <= fragment.holder.carList.getFirstVisiblePosition()) {
                fragment.holder.carList.setSelection(GameState.getCurCarIndex());
            } else if (GameState.getCurCarIndex() >= fragment.holder.carList.getLastVisiblePosition()) {
                fragment.holder.carList.setSelection((GameState.getCurCarIndex() - fragment.holder.visibleCount) + 1);
            }
            fragment.onCarChanged();
        }
    }
}
