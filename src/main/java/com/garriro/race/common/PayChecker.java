/*
 * Reports payment as unavailable when the telephony service is missing or the SIM is in any state
 * other than ready, such as absent or locked.
 */
package com.garriro.race.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Whether a carrier (SMS) payment can be made on this device. */
public class PayChecker {

	/** True when there is no ready SIM card to pay with. */
	public static boolean isUnavailable(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY;
	}
}
