/*
 * Each callback receives the product id passed to pay. SendSmsListener reports its failures with
 * EgamePay.SMS_SENT_ERR as the errorCode.
 */
package cn.egame.terminal.smspay;

// Result of EgamePay.pay: the SMS was sent, the player cancelled, or the order failed with a code.
public interface EgamePayListener {
	
	void paySuccess(String productId);
	
	void payFailed(String productId, int errorCode);
	
	void payCancel(String productId);
}
