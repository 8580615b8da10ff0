/*
 * Receives the closed dialog itself, so one listener can serve several dialogs.
 */
package com.garriro.race.dialog;

/** Called when a MessageDialog is closed with back or a touch outside. */
public interface DialogCloseCallback {
	void onDialogClosed(MessageDialog dialog);
}
