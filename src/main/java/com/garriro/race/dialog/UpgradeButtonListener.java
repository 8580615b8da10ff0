package com.garriro.race.dialog;

import android.view.View;

import com.garriro.race.R;

class UpgradeButtonListener
        implements View.OnClickListener {
	final CarUnlockDialog owner;

	UpgradeButtonListener(CarUnlockDialog carUnlockDialog) {
		owner = carUnlockDialog;
	}

	@Override
	public void onClick(View view ) {
		// The price is read once here and the same value is handed to the confirm listener, so the
		// cost shown is the amount spent even if the panel changes while the dialog is open.
		int cost=owner.upgradePanel.getNextLevelPrice();
		// When canUpgrade is false the click does nothing and no dialog appears.
		if  (owner.canUpgrade( cost )  ){
		      final  MessageDialog confirmDialog=new MessageDialog( owner.getContext(),    owner.context.getString( R.string.upgrade_Full_title ) , owner.context.getString( R.string.upgrade_cost_info ,  com.garriro.race.util.StringUtils.formatPrice( cost,  owner.context ) ) );

				// No cash is spent until the confirm button is pressed.
				confirmDialog.setConfirmListener( new UpgradeConfirmListener( this,  cost, confirmDialog ) );

				confirmDialog.show();
		}
	}
}
