/*
 * Handles a tap on a car in the garage list. It makes the tapped position the current car in
 * GameState, moves the highlight from the previously selected image to the tapped item's image,
 * and refreshes the garage fragment.
 */
package com.garriro.race.game.garage;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garriro.race.R;
import com.garriro.race.state.GameState;

class CarItemClickListener implements AdapterView.OnItemClickListener {
    final CarGarageFragment fragment;
    Message message = null;

    CarItemClickListener(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Tapping the car that is already current does nothing.
        if (index != GameState.getCurCarIndex()) {
            // The index is stored before the adapter check. Without an adapter, only GameState
            // changes and nothing is redrawn.
            GameState.setCurCarIndex(index);
            if (fragment.holder.carAdapter != null) {
                ImageView prevImage = fragment.holder.carAdapter.getSelectedImage();
                // The old highlight is cleared only when it belongs to a view other than the one
                // tapped.
                if (!(prevImage == null || prevImage.equals(view))) {
                    prevImage.setBackgroundColor(16777215);
                }
                ImageView curImage = (ImageView) view.findViewById(R.id.item_img);
                curImage.setBackgroundResource(R.drawable.img_btn_tabn_background);
                fragment.holder.carAdapter.setSelectedImage(curImage);
                fragment.onPageChanged(0);
                fragment.updateCarView();
            }
        }
    }
}
