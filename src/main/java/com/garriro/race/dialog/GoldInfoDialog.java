/*
 * Shows a plain text note in a title-less dialog and, when auto dismiss is on and a handler has
 * been set, closes it SHOW_TIME milliseconds after show() by posting the dialog itself as the
 * delayed runnable. Both settings must be made before show() for that post to happen.
 */
package com.garriro.race.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

/**
 * A short note shown over the gold race: its rules and the best total. With auto dismiss it closes
 * itself a few seconds after it shows, timed on the handler given.
 */
public class GoldInfoDialog extends Dialog implements Runnable {

	private static final long SHOW_TIME = 3000;

	private final TextView infoText;
	private boolean autoDismiss;
	private Handler handler;

	public GoldInfoDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoText = new TextView(context);
		infoText.setPadding(24, 24, 24, 24);
		setContentView(infoText);
	}

	public void setGoldInfo(String info) {
		infoText.setText(info);
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void show() {
		super.show();
		if (autoDismiss && handler != null) {
			handler.postDelayed(this, SHOW_TIME);
		}
	}

	/** The auto dismiss. */
	@Override
	public void run() {
		// The dialog may already have been closed by hand within the three seconds; then the post
		// does nothing.
		if (isShowing()) {
			dismiss();
		}
	}
}
