/*
 * Stand-in for com.dle.psdk.inf.PayInf (a payment helper SDK that no registry serves): the order hints
 * the current order carries.
 */
package com.dle.psdk.inf;

public class PayInf
{
	public static String hinfo1;
	public static String hinfo2;
}
