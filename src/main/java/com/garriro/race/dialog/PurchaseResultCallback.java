package com.garriro.race.dialog;

class PurchaseResultCallback
        implements com.garriro.race.util.ResultCallback {
	final PurchaseCallback parent;
	private final com.garriro.race.model.CarItem gameItem;

	PurchaseResultCallback(PurchaseCallback purchaseCallback, com.garriro.race.model.CarItem carItem) {
		parent = purchaseCallback;
		gameItem = carItem;
	}

	@Override
	public void onResult(int code) {
		    // Only a paid pack (code 2) credits its gold, and that amount goes to the owner callback.
		    if (code != 2) {
		    	return;
		    }
		    com.garriro.race.state.GameState.addCash( gameItem.getPriceValue(), false );
			if (parent.owner.callback != null) {
				parent.owner.callback.onResult(gameItem.getPriceValue());
			}
	}
}
