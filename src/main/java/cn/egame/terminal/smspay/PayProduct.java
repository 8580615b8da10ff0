/*
 * A plain holder filled by AppVerifier.getProduct from a product.<id> line. Only the price is
 * checked when the line is parsed.
 */
package cn.egame.terminal.smspay;

// One product of the app's billing configuration.
class PayProduct {
	
	String name;
	// Charge in fen, as configured (EgamePay parses it).
	String fee;
	// Price shown to the player, in yuan.
	int price;
}
