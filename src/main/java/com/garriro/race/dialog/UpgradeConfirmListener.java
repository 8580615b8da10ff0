package com.garriro.race.dialog;

import android.view.View;

class UpgradeConfirmListener
        implements View.OnClickListener {
	final UpgradeButtonListener parent;
	private final MessageDialog confirmDialog;
	private final int upgradeCost;

	UpgradeConfirmListener( UpgradeButtonListener upgradeButtonListener,
	                        int cost,  MessageDialog messageDialog ) {
		parent = upgradeButtonListener;
		upgradeCost = cost;
		confirmDialog = messageDialog;
	}

	@Override
	public void onClick(View view) {

			// This is the same value that formatPrice turned into the confirm text.
			com.garriro.race.state.GameState.spendCash(upgradeCost, false);
		        // The car goes up a level and is saved before refresh, so the redrawn dialog shows it.
		        com.garriro.race.state.GameState.getDataWriter().levelUpRacer(parent.owner.car);
		        parent.owner.refresh();
			if (parent.owner.callback != null) {
				// The value is negated so the callback sees a spend, unlike the positive pack gold
				// that a purchase reports.
				parent.owner.callback.onResult(-upgradeCost);
			}
		// Dismissal runs whether or not a callback is set.
		confirmDialog.dismiss();
	}
}
