/*
 * Stand-in for jPCT's Logger (com.threed.jpct; no registry serves jPCT, so only the members the
 * project calls are here). Writes to the Android log.
 */
package com.threed.jpct;

public class Logger {
	public static void log(String message) {
		android.util.Log.i("jPCT", message);
	}
}
