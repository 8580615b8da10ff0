/*
 * Click handler for the menu's exit button: closes the activity's menuDialog before calling
 * goBack.
 */
package com.garriro.race.game;

import android.view.View;

class MenuExitListener implements android.view.View.OnClickListener {

    MenuExitListener(GoldActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuDialog.dismiss();
        activity.goBack();
    }
    final GoldActivity activity;
}
