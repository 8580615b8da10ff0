/*
 * Stand-in for com.dle.psdk.pay.PayUtil (a payment helper SDK that no registry serves): order id
 * seeds, random strings, reading values out of an order string. Reports only go to the log.
 */
package com.dle.psdk.pay;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class PayUtil
{
	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	/** Seconds of the current time, last three digits. */
	public static String orderSeedHigh()
	{
		return String.format("%03d", System.currentTimeMillis() / 1000L % 1000L);
	}

	/** Sequence number of the order in this run, last three digits. */
	public static String orderSeedLow()
	{
		return String.format("%03d", SEQUENCE.incrementAndGet() % 1000);
	}

	public static String randomString(int length)
	{
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		return sb.toString();
	}

	/** The text between begin and end in src, or null if either marker is missing. */
	public static String extractValue(String src, String begin, String end)
	{
		if (src == null)
			return null;
		int start = src.indexOf(begin);
		if (start < 0)
			return null;
		start += begin.length();
		int stop = src.indexOf(end, start);
		return stop < 0 ? null : src.substring(start, stop);
	}

	/** URL-decodes s (UTF-8); null stays null. */
	public static String decode(String s)
	{
		if (s == null)
			return null;
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e)
		{
			return s;
		}
	}

	/** A reason text on one line, never null. */
	public static String formatReason(String reason)
	{
		return reason == null ? "" : reason.replace('\n', ' ').replace('\r', ' ').trim();
	}

	public static void reportError(String tag, String msg)
	{
		PayLog.log(tag, "report error: " + msg);
	}

	public static void reportPayResult(int result, String channelId, String extra, String feeValue,
			String from, String extinfo)
	{
		PayLog.log("PayUtil", "report pay result=" + result + " channel=" + channelId + " extra=" + extra
				+ " fee=" + feeValue + " from=" + from + " info=" + extinfo);
	}
}
