/*
 * Stand-in for com.dle.psdk.pay.DeviceInfo (a payment helper SDK that no registry serves): describes
 * the device for the purchase SDK.
 */
package com.dle.psdk.pay;

import android.content.Context;
import android.os.Build;

public class DeviceInfo
{
	private static DeviceInfo instance;

	private final String packageName;

	private DeviceInfo(Context context)
	{
		this.packageName = context.getPackageName();
	}

	public static synchronized DeviceInfo getInstance(Context context)
	{
		if (instance == null)
			instance = new DeviceInfo(context.getApplicationContext());
		return instance;
	}

	/** Package, maker, model and Android level of this device. */
	public String getPurchaseParam()
	{
		return packageName + ";" + Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.VERSION.SDK_INT;
	}
}
