/*
 * Closes the popup and reports payCancel for the product the popup was opened for.
 */
package cn.egame.terminal.smspay;

import android.view.View;
import android.widget.PopupWindow;

// Cancel button of the pay state: closes the popup and reports payCancel.
class DismissListener implements View.OnClickListener {
	
	private final PopupWindow popupWindow;
	private final EgamePayListener listener;
	private final String productId;
	
	DismissListener(PopupWindow popupWindow, EgamePayListener listener, String productId) {
		this.popupWindow=popupWindow;
		this.listener=listener;
		this.productId=productId;
	}
	
	@Override
	public void onClick(View v) {
		// The popup is closed before the callback runs, so whatever payCancel does happens with
		// the popup already gone.
		popupWindow.dismiss();
		listener.payCancel(productId);
	}
}
