/*
 * Single-method callback through which a purchase or exchange reports its outcome.
 */
package com.garriro.race.util;

/**
 * Receives the result code of a purchase or exchange: 2 bought/paid, 0 done without a charge,
 * 1/3/4 cancelled or closed, anything else failed.
 */
public interface ResultCallback {
	void onResult(int code);
}
