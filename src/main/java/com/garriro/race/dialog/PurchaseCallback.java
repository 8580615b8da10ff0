/*
 * Handles a result code for one car item: on code 2 it builds an ExchangeDialog, tries the
 * purchase, attaches a PurchaseResultCallback, and opens the dialog only when the purchase could
 * not be afforded.
 */
package com.garriro.race.dialog;

class PurchaseCallback
        implements com.garriro.race.util.ResultCallback {
	final CarUnlockDialog owner;
	private final com.garriro.race.model.CarItem gameItem;

	PurchaseCallback(CarUnlockDialog carUnlockDialog, com.garriro.race.model.CarItem carItem) {
		owner = carUnlockDialog;
		gameItem = carItem;
	}

	@Override
	public void onResult(int code) {

			// Any other code is ignored.
			if (code==2){
				     ExchangeDialog dialog = new ExchangeDialog(owner.context);
                                  boolean canAfford;

				     canAfford = dialog.tryPurchase(gameItem, null);

				     dialog.setCallback(new com.garriro.race.dialog.PurchaseResultCallback( this  ,gameItem ) );
									
				    if ( ! canAfford) {
						                  dialog.open();
				}
			}
		
	}
}
