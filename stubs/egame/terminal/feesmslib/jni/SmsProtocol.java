/*
 * Stand-in for egame.terminal.feesmslib.jni.SmsProtocol, the carrier's native library that encodes
 * the charge code of a billing SMS; no registry serves it. As a billing service stand-in it makes no
 * charge code, so EgamePay.pay reports -204 and sends nothing.
 */
package egame.terminal.feesmslib.jni;

public class SmsProtocol
{
	public static String encrypt(long fee, int type, String packageName, String id)
	{
		return null;
	}
}
