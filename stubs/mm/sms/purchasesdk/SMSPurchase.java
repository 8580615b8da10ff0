/*
 * Stand-in for the carrier SMS purchase SDK (mm.sms.purchasesdk.SMSPurchase), a billing service that
 * no registry serves. It sends nothing and charges nothing: init and every order finish with a
 * refusal (REFUSED). Only a test's own call to setPaidForTest(true) makes it answer paid; no main
 * code, setting, key or date does.
 */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase
{
	public static final int INIT_OK = 1000;
	public static final int ORDER_OK = 1001;
	public static final int CANCELLED = 1201;
	public static final int REFUSED = 1100;

	private static final SMSPurchase INSTANCE = new SMSPurchase();
	private static boolean paidForTest;

	private String appId;

	public static SMSPurchase getInstance()
	{
		return INSTANCE;
	}

	/** For tests only: makes init and orders answer paid. */
	public static void setPaidForTest(boolean paid)
	{
		paidForTest = paid;
	}

	public void setAppInfo(String appId, String appKey, String purchaseParam)
	{
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener)
	{
		listener.onInitFinish(paidForTest ? INIT_OK : REFUSED);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String orderId)
	{
		if (!paidForTest)
		{
			listener.onBillingFinish(REFUSED, null);
			return;
		}
		HashMap result = new HashMap();
		result.put("Paycode", payCode);
		result.put("TradeID", appId + "-" + orderId);
		listener.onBillingFinish(ORDER_OK, result);
	}

	public static String getReason(int code)
	{
		switch (code)
		{
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order paid";
		case CANCELLED:
			return "order cancelled";
		case REFUSED:
			return "refused: no carrier billing service";
		default:
			return "status " + code;
		}
	}
}
