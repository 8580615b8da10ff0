package com.garriro.race.dialog;

import android.content.Context;

import com.garriro.race.config.CarConfig;

/** The exchange dialog of the gold race's in-race offers; its result listener dismisses it. */
public class PurchaseDialog extends ExchangeDialog {

	public PurchaseDialog(Context context) {
		super(context);
	}

	/**
	 * Buys one of the gold race's items for its cash price (CarConfig's units of 10000), as open
	 * does the gold race: a type of 100 and up was confirmed already and is not asked again.
	 */
	public void buy(int type, CarConfig item) {
		requestCode = type % 100;
		exchange(Math.round(item.getPrice() * 10000f), true, null, type < 100);
	}
}
