/*
 * Looks up the pay-unavailable tip in the string resources on every call, so it follows the
 * current locale.
 */
package com.garriro.race.billing;

import android.content.Context;

import com.garriro.race.R;

/** Texts of the billing screens. */
public class BillingText {

	/** Tip shown when no carrier payment can be made. */
	public static String getTipMessage(Context context) {
		return context.getString(R.string.pay_unavailable_tip);
	}
}
