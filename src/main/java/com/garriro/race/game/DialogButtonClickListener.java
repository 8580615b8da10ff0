/*
 * Click handler for a MessageDialog button: dismisses that dialog, then passes its getResult()
 * value to onDoubleResultAnswered on the activity.
 */
package com.garriro.race.game;

import android.view.View;

import com.garriro.race.dialog.MessageDialog;

class DialogButtonClickListener implements android.view.View.OnClickListener {

    DialogButtonClickListener(GoldActivity activity, MessageDialog messagedialog) {
        super();
        this.activity = activity;
        dialog = messagedialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // getResult is read after dismiss, so this relies on the dialog keeping its result once
        // closed.
        activity.onDoubleResultAnswered(dialog.getResult());
    }

    final GoldActivity activity;
    private final MessageDialog dialog;
}
