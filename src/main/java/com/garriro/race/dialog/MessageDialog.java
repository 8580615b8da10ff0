/*
 * Builds its layout in code: a vertical stack of a hidden title, the message and a row of confirm
 * and cancel buttons, with this class as the click and cancel listener of both. Each button press
 * records the result, then hands off to that side's callback, else its click listener, else
 * dismisses. The cancel button's visibility follows singleButton only when applyStyle runs, so the
 * setters that change it call applyStyle afterwards.
 */
package com.garriro.race.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garriro.race.R;

/**
 * A message box: optional title, a message, a confirm button and (unless single) a cancel button.
 * A button without a listener only closes the dialog. getResult() tells whether it was confirmed.
 */
public class MessageDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private final TextView titleText;
	private final TextView messageText;
	private final Button confirmButton;
	private final Button cancelButton;
	private boolean singleButton;
	/**
	 * Set on every button press, true for confirm and false for cancel; a close by back or a touch
	 * outside leaves it as it was.
	 */
	private boolean result;
	private DialogConfirmCallback confirmCallback;
	private DialogConfirmCallback cancelCallback;
	private DialogCloseCallback closeCallback;
	/**
	 * The click listeners run only when the same side has no DialogConfirmCallback.
	 */
	private View.OnClickListener confirmClick;
	private View.OnClickListener cancelClick;

	/** A message with one confirm button; showCancelButton adds the second. */
	public MessageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		titleText = new TextView(context);
		titleText.setVisibility(View.GONE);
		messageText = new TextView(context);
		LinearLayout buttons = new LinearLayout(context);
		confirmButton = new Button(context);
		confirmButton.setText(R.string.confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = new Button(context);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(this);
		buttons.addView(confirmButton);
		buttons.addView(cancelButton);
		root.addView(titleText);
		root.addView(messageText);
		root.addView(buttons);
		setContentView(root);
		// Back, and touches outside when enabled, cancel the dialog, which reaches onCancel and
		// the close callback.
		setOnCancelListener(this);
		// Starts single, so applyStyle hides the cancel button until showCancelButton or the
		// titled constructor turns it on.
		singleButton = true;
		applyStyle();
	}

	/** A titled question with confirm and cancel buttons. */
	public MessageDialog(Context context, String title, String message) {
		this(context);
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		messageText.setText(message);
		singleButton = false;
		// Needed again because the first constructor already hid the cancel button.
		applyStyle();
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setConfirmText(int resId) {
		confirmButton.setText(resId);
	}

	public void setPositiveButton(String text) {
		confirmButton.setText(text);
	}

	public void setNegativeButton(String text) {
		cancelButton.setText(text);
		showCancelButton();
	}

	public void showCancelButton() {
		setSingleButton(false);
		applyStyle();
	}

	public void setSingleButton(boolean single) {
		singleButton = single;
	}

	/** Shows or hides the cancel button as setSingleButton asked. */
	public void applyStyle() {
		cancelButton.setVisibility(singleButton ? View.GONE : View.VISIBLE);
	}

	public void setTouchDismiss(boolean dismiss) {
		setCanceledOnTouchOutside(dismiss);
	}

	public void setConfirmListener(DialogConfirmCallback callback) {
		confirmCallback = callback;
	}

	/**
	 * Shares confirmClick with setPositiveListener; the later call wins.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmClick = listener;
	}

	public void setPositiveListener(View.OnClickListener listener) {
		confirmClick = listener;
	}

	public void setCancelListener(DialogConfirmCallback callback) {
		cancelCallback = callback;
	}

	public void setNegativeListener(View.OnClickListener listener) {
		cancelClick = listener;
	}

	/** Called when the dialog is closed with back or a touch outside. */
	public void setCloseListener(DialogCloseCallback callback) {
		closeCallback = callback;
	}

	/** True once the confirm button was pressed. */
	public boolean getResult() {
		return result;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the confirm button counts as cancel.
		boolean confirm = v == confirmButton;
		result = confirm;
		DialogConfirmCallback callback = confirm ? confirmCallback : cancelCallback;
		View.OnClickListener click = confirm ? confirmClick : cancelClick;
		// With a callback or a click listener set, the dialog stays open unless that code
		// dismisses it; only a side with neither closes it here.
		if (callback != null) {
			callback.onDialogConfirmed(this);
		} else if (click != null) {
			click.onClick(v);
		} else {
			dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (closeCallback != null) {
			closeCallback.onDialogClosed(this);
		}
	}
}
