/*
 * Both lookups return null for every index.
 */
package com.garriro.race.support;

public class LabelLookup {
	public static String getEntryName(int index) {
		return null;
	}

	public static String getEntryLabel(int index) {
		return null;
	}
}
