/*
 * Adds to ExchangeDialog a two-argument buy that takes the count from the item itself and passes
 * it on as the third argument.
 */
package com.garriro.race.dialog;

import android.content.Context;

import com.garriro.race.config.CarConfig;

/** The exchange dialog of the gold race's in-race offers; its result listener dismisses it. */
public class PurchaseDialog extends ExchangeDialog {

	public PurchaseDialog(Context context) {
		super(context);
	}

	/** Buys one of the gold race's items for its cash price. */
	public void buy(int type, CarConfig item) {
		buy(type, item, item.getCount());
	}
}
