/*
 * Routes the refit screen's clicks by each button's Integer tag.
 */
package com.garriro.race.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The refit screen's buttons, told apart by their tag: 6 starts the upgrade, 4 goes back as the
 * back key does.
 */
class RefitClickListener implements View.OnClickListener {

	private final RefitActivity activity;

	RefitClickListener(RefitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every view using this listener needs an Integer tag: a missing tag throws on unboxing,
		// and tags other than 6 and 4 do nothing.
		int tag = (Integer) v.getTag();
		if (tag == 6) {
			activity.onUpgradeClick();
		} else if (tag == 4) {
			// A synthetic back key-up makes this button share the activity's own back handling.
			activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}
}
