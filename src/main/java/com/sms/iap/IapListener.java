/*
 * Turns the purchase SDK's callbacks into messages on the Handler supplied by SmsPayManager, which
 * is its PayHandler. Billing results carry "code|||detail" text built with SmsPayManager.SPLIT,
 * and init results carry the boxed status code.
 */
package com.sms.iap;

import android.content.Context;
import android.os.Handler;

import com.dle.psdk.pay.PayLog;
import com.dle.psdk.pay.PayUtil;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IapListener implements OnSMSPurchaseListener
{
	private final String TAG = "IAPListener";
	
	private Context context;
	private Handler handler;

	public IapListener(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onBillingFinish(int code, HashMap result)
	{
		PayLog.log(TAG, "onBillingFinish, status code = " + code);

		String debugMsg = "";
		// 1001 and 1214 count as success, 1201 becomes GAMEOVER_NOSMS, which PayHandler reports as
		// a cancel, and every other code is a failure; for example, 1001 with Paycode "P1" sends
		// "1001|||,Paycode:P1".
		switch (code)
		{
		case 1001:
		case 1214:
			// A null result map still reports success, just with empty detail text.
			if (result != null)
			{
				String paycode = (String) result.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
				{
					debugMsg += ",Paycode:" + paycode;
				}

				String tradeID = (String) result.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0)
				{
					debugMsg += ",tradeID:" + tradeID;
				}
			}

			this.handler.sendMessage(this.handler.obtainMessage(
					SmsPayManager.PRECONDITION_SUCCESS, String.valueOf(code) + SmsPayManager.SPLIT + debugMsg));
			break;
		case 1201:
			this.handler
					.sendMessage(this.handler.obtainMessage(SmsPayManager.GAMEOVER_NOSMS, String.valueOf(code) + SmsPayManager.SPLIT + PayUtil.formatReason(SMSPurchase.getReason(code))));
			break;
		default:
			debugMsg = SMSPurchase.getReason(code);
			this.handler.sendMessage(this.handler.obtainMessage(SmsPayManager.PRECONDITION_FAIL, String.valueOf(code) + SmsPayManager.SPLIT + PayUtil.formatReason(SMSPurchase.getReason(code))));
			break;
		}

		PayLog.log(TAG, debugMsg);
	}

	@Override
	public void onInitFinish(int code)
	{
		PayLog.log(TAG, "Init finish, status code = " + code);

		PayLog.log(TAG, "onInitFinish result = " + SMSPurchase.getReason(code));

		// The code is boxed as an Integer because PayHandler unboxes msg.obj and treats only 1000
		// as a successful init.
		this.handler.sendMessage(this.handler.obtainMessage(
				SmsPayManager.INIT_FINISH, code));
	}

}
