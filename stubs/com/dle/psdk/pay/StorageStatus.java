/*
 * Stand-in for com.dle.psdk.pay.StorageStatus (a payment helper SDK that no registry serves): keeps the
 * last payment result of each slot in preferences.
 */
package com.dle.psdk.pay;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageStatus
{
	private static StorageStatus instance;

	private final SharedPreferences prefs;

	private StorageStatus(Context context)
	{
		this.prefs = context.getSharedPreferences("psdk_status", Context.MODE_PRIVATE);
	}

	public static synchronized StorageStatus getInstance(Context context)
	{
		if (instance == null)
			instance = new StorageStatus(context.getApplicationContext());
		return instance;
	}

	public void markSuccess(int slot)
	{
		this.prefs.edit().putBoolean("paid_" + slot, true).apply();
	}

	public void markFail(int slot)
	{
		this.prefs.edit().putBoolean("paid_" + slot, false).apply();
	}
}
