/*
 * The listener reads from the passed dialog which button was pressed, as ExchangeDialog does with
 * getResult.
 */
package com.garriro.race.dialog;

/** Called when a MessageDialog's confirm (or cancel) button is pressed. */
public interface DialogConfirmCallback {
	void onDialogConfirmed(MessageDialog dialog);
}
