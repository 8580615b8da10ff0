/*
 * Only dismisses the popup; unlike DismissListener, it calls no pay callback.
 */
package cn.egame.terminal.smspay;

import android.view.View;
import android.widget.PopupWindow;

// Close button of the result state: closes the popup.
class CloseListener implements View.OnClickListener {
	
	private final PopupWindow popupWindow;
	
	CloseListener(PopupWindow popupWindow) {
		this.popupWindow=popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
