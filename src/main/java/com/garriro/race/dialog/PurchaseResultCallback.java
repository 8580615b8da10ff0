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
	public void onResult(int n) {
		    // The value n is ignored; the item id is what goes to addCash and to the owner
		    // callback.
		    com.garriro.race.state.GameState.addCash( gameItem.getId(), false );
			if (parent.owner.callback != null) {
				parent.owner.callback.onResult(gameItem.getId());
			}
	}
}
