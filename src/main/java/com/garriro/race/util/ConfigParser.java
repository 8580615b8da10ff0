/*
 * Reads one tagged block of numbers from a plain text file into a float table, logging and
 * returning null when the file cannot be read.
 */
package com.garriro.race.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads tables of numbers from the debug data files.
 */
public class ConfigParser {
	private static Logger2 log = Logger2.getLogger(ConfigParser.class);

	/**
	 * The rows between the line holding beginTag and the line holding endTag; numbers in a row are
	 * separated by commas or spaces. null when the file cannot be read.
	 */
	public static float[][] parseSection(String path, String beginTag, String endTag) {
		List<float[]> rows = new ArrayList<float[]>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path));
			boolean inside = false;
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				// The end tag is checked first, so a line holding both tags ends the scan before
				// anything is read; tags match by contains, so a tag inside a longer text also
				// counts.
				if (line.contains(endTag)) {
					break;
				}
				if (inside && line.trim().length() > 0) {
					String[] parts = line.trim().split("[,\\s]+");
					float[] row = new float[parts.length];
					for (int i = 0; i < parts.length; i++) {
						// A token that is not a number throws NumberFormatException, which the
						// IOException catch does not handle, so it reaches the caller.
						row[i] = Float.parseFloat(parts[i]);
					}
					rows.add(row);
				}
				// The begin tag is checked after the row step, so the tag line itself is never
				// parsed, only the lines after it.
				if (line.contains(beginTag)) {
					inside = true;
				}
			}
		} catch (IOException e) {
			log.error("parseSection " + path + ": " + e);
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				log.warn("close failed: " + e);
			}
		}
		// With no begin tag, or nothing between the tags, the result is an empty array, not null.
		// Example: the lines BEGIN, "1, 2 3", END give {{1, 2, 3}}.
		return rows.toArray(new float[rows.size()][]);
	}
}
