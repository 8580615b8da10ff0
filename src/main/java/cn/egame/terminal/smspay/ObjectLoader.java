/*
 * Bound to the main looper, so results posted from the SMS broadcast receiver or from a failed
 * send call reach SendSmsListener.onSent on the UI thread.
 */
package cn.egame.terminal.smspay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Main-thread handler of EgamePay: hands SMS_SENT_OK / SMS_SENT_ERR to the SendSmsListener that sent the message.
class ObjectLoader extends Handler {
	
	ObjectLoader() {
		super(Looper.getMainLooper());
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not a SendSmsListener are ignored. Any what other than SMS_SENT_OK
		// counts as a failure.
		if(msg.obj instanceof SendSmsListener){
			((SendSmsListener)msg.obj).onSent(msg.what==EgamePay.SMS_SENT_OK);
		}
	}
}
