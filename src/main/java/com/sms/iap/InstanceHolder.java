/*
 * Lazy singleton holder: INSTANCE is built the first time getInstance touches this class.
 */
package com.sms.iap;

class InstanceHolder
{
	static final SmsPayManager INSTANCE = new SmsPayManager();
}
