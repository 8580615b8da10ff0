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
	public void onBillingFinish(int arg0, HashMap arg1)
	{
		PayLog.log(TAG, "onBillingFinish, status code = " + arg0);

		String debugMsg = "";
		switch (arg0)
		{
		case 1001:
		case 1214:
			if (arg1 != null)
			{
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
				{
					debugMsg += ",Paycode:" + paycode;
				}

				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0)
				{
					debugMsg += ",tradeID:" + tradeID;
				}
			}

			this.handler.sendMessage(this.handler.obtainMessage(
					SmsPayManager.PRECONDITION_SUCCESS, String.valueOf(arg0) + SmsPayManager.SPLIT + debugMsg));
			break;
		case 1201:
			this.handler
					.sendMessage(this.handler.obtainMessage(SmsPayManager.GAMEOVER_NOSMS, String.valueOf(arg0) + SmsPayManager.SPLIT + PayUtil.formatReason(SMSPurchase.getReason(arg0))));
			break;
		default:
			debugMsg = SMSPurchase.getReason(arg0);
			this.handler.sendMessage(this.handler.obtainMessage(SmsPayManager.PRECONDITION_FAIL, String.valueOf(arg0) + SmsPayManager.SPLIT + PayUtil.formatReason(SMSPurchase.getReason(arg0))));
			break;
		}

		PayLog.log(TAG, debugMsg);
	}

	@Override
	public void onInitFinish(int arg0)
	{
		PayLog.log(TAG, "Init finish, status code = " + arg0);

		PayLog.log(TAG, "onInitFinish result = " + SMSPurchase.getReason(arg0));

		this.handler.sendMessage(this.handler.obtainMessage(
				SmsPayManager.INIT_FINISH, arg0));
	}

}
