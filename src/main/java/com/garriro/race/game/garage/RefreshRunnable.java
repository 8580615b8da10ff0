/*
 * Redraws the garage: page 0 first, then the car view.
 */
package com.garriro.race.game.garage;

class RefreshRunnable implements Runnable {
    final CarGarageFragment fragment;

    RefreshRunnable(CarGarageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onPageChanged(0);
        fragment.updateCarView();
    }
}
