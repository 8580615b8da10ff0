/*
 * Steps the current car forward by one, stopping at the last catalog entry. It then refreshes the
 * list, scrolls it so the new car stays visible, and notifies the fragment.
 */
package com.garriro.race.game.garage;

import android.view.View;

import com.garriro.race.config.Car;
import com.garriro.race.state.GameState;

class NextCarClickListener implements View.OnClickListener {
    final CarGarageFragment fragment;

    NextCarClickListener(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.playSound("race3d_button");
        if (GameState.getCurCarIndex() < Car.createCatalog().length - 1) {
            GameState.setCurCarIndex(GameState.getCurCarIndex() + 1);
            fragment.holder.refreshList(fragment.holder.carList);
            // Example: the new index is 7, the last visible position is 7 and visibleCount is 5.
            // Then setSelection(3) shows positions 3 to 7, with car 7 last. An index at or before
            // the first visible position scrolls it to the top instead.
            if (GameState.getCurCarIndex() >= fragment.holder.carList.getLastVisiblePosition()) {
                fragment.holder.carList.setSelection((GameState.getCurCarIndex() - fragment.holder.visibleCount) + 1);
            } else if (GameState.getCurCarIndex() <= fragment.holder.carList.getFirstVisiblePosition()) {
                fragment.holder.carList.setSelection(GameState.getCurCarIndex());
            }
            fragment.onCarChanged();
        }
    }
}
