/*
 * Sends the charge SMS when confirm is clicked and reports the outcome once. The shared
 * EgamePay.SEND_SMS flag lets only one send run at a time; it is set before sending and cleared in
 * onSent. The result arrives through a one-shot receiver on the EgamePay.SENT broadcast, which
 * posts to EgamePay.mHandler so that onSent runs on the main thread. A send call that throws posts
 * SMS_SENT_ERR the same way, so every path ends in onSent and finish.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.PopupWindow;

import com.garriro.race.R;

// Confirm button of the pay state: sends the charge code by SMS to SMS_NUMBER and, once the
// message is sent or fails, shows the result and reports paySuccess or payFailed(SMS_SENT_ERR).
class SendSmsListener implements View.OnClickListener {
	
	private final PayDialog dialog;
	private final Activity context;
	private final PopupWindow popupWindow;
	private final EgamePayListener listener;
	private final String productId;
	private final PayProduct product;
	private final String chargeCode;
	
	/**
	 * The receiver unregisters itself on its first delivery, so each registration yields exactly
	 * one result message.
	 */
	private final BroadcastReceiver sentReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			context.getApplicationContext().unregisterReceiver(this);
			// Any result code other than RESULT_OK, such as an SmsManager radio-off error, counts
			// as a failure.
			int what=getResultCode()==Activity.RESULT_OK?EgamePay.SMS_SENT_OK:EgamePay.SMS_SENT_ERR;
			EgamePay.mHandler.obtainMessage(what, SendSmsListener.this).sendToTarget();
		}
	};
	
	SendSmsListener(PayDialog dialog, Activity context, PopupWindow popupWindow, EgamePayListener listener, String productId, PayProduct product, String chargeCode) {
		this.dialog=dialog;
		this.context=context;
		this.popupWindow=popupWindow;
		this.listener=listener;
		this.productId=productId;
		this.product=product;
		this.chargeCode=chargeCode;
	}
	
	@Override
	public void onClick(View v) {
		// A click while a send is pending is ignored, so tapping confirm twice sends one SMS.
		if(EgamePay.SEND_SMS){
			return;
		}
		// Airplane mode fails at once, without setting SEND_SMS or registering the receiver.
		if(EgamePay.isAirplaneModeOn(context)){
			finish(false, context.getString(R.string.sms_egame_airplane));
			return;
		}
		// Set before the receiver is registered and the SMS is sent, so a second click during the
		// send returns early.
		EgamePay.SEND_SMS=true;
		Context app=context.getApplicationContext();
		IntentFilter filter=new IntentFilter(EgamePay.SENT);
		// From API 33, runtime receivers must declare whether they are exported.
		// RECEIVER_NOT_EXPORTED lets only this app and the system deliver the SENT broadcast.
		if(Build.VERSION.SDK_INT>=33){
			app.registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			app.registerReceiver(sentReceiver, filter);
		}
		// The package is set so the broadcast is explicit and reaches the app's own non-exported
		// receiver.
		Intent sent=new Intent(EgamePay.SENT).setPackage(context.getPackageName());
		// FLAG_IMMUTABLE exists from API 23; earlier versions pass no flags.
		PendingIntent sentIntent=PendingIntent.getBroadcast(context, 0, sent, Build.VERSION.SDK_INT>=23?PendingIntent.FLAG_IMMUTABLE:0);
		try{
			SmsManager.getDefault().sendTextMessage(EgamePay.SMS_NUMBER, null, chargeCode, sentIntent, null);
		}catch(Exception e){
			// No broadcast will arrive after a throw, so the receiver is removed here. Failure
			// then goes through the handler, so onSent still clears SEND_SMS.
			app.unregisterReceiver(sentReceiver);
			EgamePay.mHandler.obtainMessage(EgamePay.SMS_SENT_ERR, this).sendToTarget();
		}
	}
	
	// Called on the main thread by ObjectLoader when the SMS was sent or failed.
	void onSent(boolean ok) {
		// The flag is cleared before the callbacks run, so a listener may start another purchase
		// from them.
		EgamePay.SEND_SMS=false;
		finish(ok, ok?EgamePay.statusMessage:context.getString(R.string.sms_egame_send_failed, product.name));
	}
	
	private void finish(boolean ok, String message) {
		// If the player has already closed the popup, only the callback reports the outcome.
		if(popupWindow.isShowing()){
			dialog.showResult(message);
		}
		if(ok){
			listener.paySuccess(productId);
		}else{
			listener.payFailed(productId, EgamePay.SMS_SENT_ERR);
		}
	}
}
