/*
 * Builds its views in code: a vertical column holding the picture, the message, and a row of two
 * buttons labelled confirm and cancel until changed. The setters only change those views, and show
 * applies the stored width and height.
 */
package com.garriro.race.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garriro.race.R;

/**
 * A picture with a message and two buttons, in a window of the given size. The buttons only call
 * their listeners; closing with back reports to the dialog's OnCancelListener.
 */
public class ConfirmDialog extends Dialog {

	private final int width;
	private final int height;
	private final ImageView image;
	private final TextView messageText;
	private final Button positiveButton;
	private final Button negativeButton;

	public ConfirmDialog(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		// Asked for before setContentView, since a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		image = new ImageView(context);
		messageText = new TextView(context);
		LinearLayout buttons = new LinearLayout(context);
		positiveButton = new Button(context);
		positiveButton.setText(R.string.confirm);
		negativeButton = new Button(context);
		negativeButton.setText(R.string.cancel);
		// Added in this order to a horizontal row, so confirm sits left of cancel.
		buttons.addView(positiveButton);
		buttons.addView(negativeButton);
		root.addView(image);
		root.addView(messageText);
		root.addView(buttons);
		setContentView(root);
	}

	public void setImage(int resId) {
		image.setImageResource(resId);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setNegativeText(int resId) {
		negativeButton.setText(resId);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	@Override
	public void show() {
		super.show();
		// Width and height go to Window.setLayout on every show.
		getWindow().setLayout(width, height);
	}
}
