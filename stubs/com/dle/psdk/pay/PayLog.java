/*
 * Stand-in for com.dle.psdk.pay.PayLog (a payment helper SDK that no registry serves): writes to the
 * Android log.
 */
package com.dle.psdk.pay;

import android.util.Log;

public class PayLog
{
	private static final String TAG = "PayLog";

	public static void log(String msg)
	{
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, Throwable t)
	{
		Log.w(tag, t);
	}

	public static void log(Throwable t)
	{
		Log.w(TAG, t);
	}
}
