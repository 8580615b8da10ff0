/*
 * Stand-in for the listener of the carrier SMS purchase SDK (mm.sms.purchasesdk), a billing service
 * that no registry serves. Only the members the project calls.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener
{
	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);
}
