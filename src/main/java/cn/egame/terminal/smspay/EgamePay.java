/*
 * Runs an SMS purchase request: the first successful call checks the host app's signature against
 * an AppVerifier and checks the SIM subscriber ID prefix, and caches the outcome in static fields
 * so later calls skip the checks. Once ready, it looks up the product, builds an encrypted charge
 * code with SmsProtocol and shows a confirmation PopupWindow whose confirm button hands the code
 * to SendSmsListener. It also broadcasts the code. Every failure goes to the listener's payFailed
 * with a negative code. All state is static and shared by every caller.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import egame.terminal.feesmslib.jni.SmsProtocol;

public class EgamePay {
	
	public static final int SMS_SENT_OK=100;
	public static final int SMS_SENT_ERR=101;
	private static AppVerifier verifier;
	private static String subscriberId;
	/**
	 * initialized and ready become true together and only on success, so a failed check is retried
	 * on the next pay call, while errorCode keeps the last failure reason.
	 */
	private static boolean initialized=false;
	private static boolean ready=false;
	protected static boolean SEND_SMS=false;
	private static int errorCode=0;
	protected static Handler mHandler = new ObjectLoader();
	private static String chargeCodePrefix="00";
	protected static String SMS_NUMBER="11807115";
	protected static String SENT="com.egame.smspayforegame.sent";
	/**
	 * Time of the last accepted request; pay rejects a request that comes within 1000 ms of it.
	 */
	private static long lastPayTime=0;
	
	// Checks whether the device is in airplane mode.
	static boolean isAirplaneModeOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
	}
	
	public static void pay(final Activity context,final String productId, final String partner, final EgamePayListener previewPayListener) {
		// Reset on every call so a message left by an earlier request does not carry over.
		statusMessage="支付请求发送成功，请稍后在游戏中查询充值结果";
		// With no listener there is no way to report a failure, so the code -201 is thrown as the
		// exception message instead.
		if(previewPayListener==null){
			throw new RuntimeException(String.valueOf(-201));
		}
		if(context==null){
			previewPayListener.payFailed(productId, -100);
			return;
		}
		
		// Validation runs until it succeeds once; after that the cached verifier, subscriberId and
		// prefix are reused.
		if(initialized==false){
			if(context==null){
				errorCode=-100;
			}else{
				verifier= AppVerifier.create(context);
				if(verifier==null){
					errorCode=-101;
				}else{
					String packageName=context.getPackageName();
					String signature= AppVerifier.getSignature(packageName);
					if(TextUtils.isEmpty(signature)){
						errorCode=-102;
					}else if(!signature.equals(verifier.signature)){
						errorCode=-103;
					}else{
						TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
						subscriberId=""+phoneMgr.getSubscriberId();
						if(TextUtils.isEmpty(subscriberId)){
							errorCode=-104;
						}else
						if(subscriberId.startsWith("46003")||subscriberId.startsWith("46005")||subscriberId.startsWith("46011")){
							chargeCodePrefix="00";
							SMS_NUMBER="11807115";
							SENT="com.egame.smspayforegame.sent";
							initialized=true;
							ready=true;
						}else{
							errorCode=-104;
						}
					}
				}
			}
		}
		
		// When validation failed on this or an earlier call, the else branch reports the stored
		// errorCode.
		if(ready){
			if(TextUtils.isEmpty(productId)){
				previewPayListener.payFailed(productId, -105);
				return;
			}
			
			PayProduct product= verifier.getProduct(productId);
			if(product==null){
				previewPayListener.payFailed(productId, -202);
				return;
			}
			long feeValue=0;
			try{
				// A fee that is not a whole number, such as "1.5", is reported with the same -202
				// as a missing product.
				feeValue=Long.parseLong(product.fee);
			}catch(Exception e){
				previewPayListener.payFailed(productId, -202);
				return;
			}
			
			String id=subscriberId;
			// A non-empty partner replaces the subscriber ID as the id that goes into the charge
			// code.
			if(!TextUtils.isEmpty(partner)){
				id=partner;
			}
			
			String chargeCode=SmsProtocol.encrypt(feeValue, 0, context.getPackageName(), id);
			if(TextUtils.isEmpty(chargeCode)){
				previewPayListener.payFailed(productId, -204);
				return;
			}
			
			long now=System.currentTimeMillis();
			// The absolute value also blocks calls when the clock has moved backwards; for
			// example, calls at 5000 ms and 5600 ms give a gap of 600 and the second fails with
			// -206.
			long gap=Math.abs(now-lastPayTime);
			if(gap<1000){
				previewPayListener.payFailed(productId, -206);
				return;
			}
			
			// Updated only after product, fee and encryption all succeed, so rejected requests do
			// not restart the 1-second window.
			lastPayTime=now;
			
			// The prefix is added after encryption, so the dialog's listener and the broadcast
			// both receive the prefixed code.
			chargeCode=chargeCodePrefix+chargeCode;
			PayDialog popupBuilder=new PayDialog(context, verifier.gameName, product.name, product.price);
			popupBuilder.payLayout.setVisibility(View.VISIBLE);
			popupBuilder.resultLayout.setVisibility(View.GONE);
			popupBuilder.gameNameText.setText(Html.fromHtml(String.format("游戏名称:<font color=\"#ff642e\">%1$s</font>", popupBuilder.gameName)));
			popupBuilder.propNameText.setText(Html.fromHtml(String.format("道具名称:<font color=\"#ff642e\">%1$s</font>", popupBuilder.propName)));
			popupBuilder.priceText.setText(Html.fromHtml(String.format("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;本次购买将花费<font color=\"#ff642e\">%1$d</font>元（不含通信费）, 通过本月话费支付。点击<font color=\"#429fff\">【确认】</font>发送短信确认购买。",popupBuilder.price)));
			// Converts dp to pixels with rounding; at density 2.0, 320 dp gives 640.5, which
			// becomes 640 px.
			int pwidth = (int)(320*context.getResources().getDisplayMetrics().density+0.5f);
			int pheight=(int)(288*context.getResources().getDisplayMetrics().density+0.5f);
			// The true flag makes the popup focusable so it takes input while it is shown.
			final PopupWindow popupWindow = new PopupWindow(popupBuilder.root, pwidth, pheight, true);
		     popupBuilder.cancelButton.setOnClickListener(new DismissListener(popupWindow, previewPayListener, productId));
			popupBuilder.closeButton.setOnClickListener(new CloseListener(popupWindow));
			
		    popupBuilder.confirmButton.setOnClickListener(new SendSmsListener(popupBuilder, context, popupWindow, previewPayListener, productId, product, chargeCode));
			
		
			popupWindow.update();

			popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			
			// Sent as soon as the dialog is shown, before the user confirms or cancels.
			Intent broadCastIntent=new Intent("com.egame.opengameaction");
			broadCastIntent.putExtra("actionType", 3);
			broadCastIntent.putExtra("chargeCode", chargeCode);
			broadCastIntent.putExtra("fromSdk", SENT);
			broadCastIntent.putExtra("packageName", context.getPackageName());
			context.sendBroadcast(broadCastIntent);
		}else{
			previewPayListener.payFailed(productId, errorCode);
		}
	}

	static  String statusMessage="支付成功";

}
