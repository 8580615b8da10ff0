/*
 * Result callback for a purchase dialog: it closes the dialog and refreshes the HUD for every
 * result, shows a success toast only for results 0 or 2, and then leaves the activity with
 * exit(false).
 */
package com.garriro.race.game;

import com.garriro.race.R;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.util.ToastHelper;
import com.garriro.race.dialog.PurchaseDialog;

class BuySuccessListener implements ResultCallback {

    BuySuccessListener(GoldActivity activity, PurchaseDialog purchasedialog) {
        super();
        this.activity = activity;
        dialog = purchasedialog;
    }

    @Override
    public void onResult(int result) {
        dialog.dismiss();
        activity.gameHud.refresh();
        // Any other result, e.g. 1, skips the toast but still exits.
        if(result == 0 || result == 2)
            ToastHelper.show(activity, R.string.buy_success_tip);
        activity.exit(false);
    }

    final GoldActivity activity;
    private final PurchaseDialog dialog;
}
