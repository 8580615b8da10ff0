/*
 * Thin per-class logger: getLogger creates a new instance on each call, holding the class's simple
 * name. The one-argument methods log under that name, the two-argument ones use the tag they are
 * given instead, and debug exists only in the two-argument form.
 */
package com.garriro.race.util;

import android.util.Log;

/**
 * Per-class logger over android.util.Log; the tag is the class's simple name unless a call gives one.
 */
public class Logger2 {
	private final String tag;

	private Logger2(String tag) {
		this.tag = tag;
	}

	public static Logger2 getLogger(Class<?> cls) {
		return new Logger2(cls.getSimpleName());
	}

	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public void info(String msg) {
		Log.i(tag, msg);
	}

	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public void warn(String msg) {
		Log.w(tag, msg);
	}

	public void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public void error(String msg) {
		Log.e(tag, msg);
	}

	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public void critical(String msg) {
		// Logs at the assert level through Log.wtf.
		Log.wtf(tag, msg);
	}
}
