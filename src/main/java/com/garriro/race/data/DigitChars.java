/*
 * A character's index in the array is its glyph index in the font, so "+" is glyph 10.
 */
package com.garriro.race.data;

/**
 * The characters of the big gold digit font (gold_dig_font_big), in the order of its glyphs.
 */
public class DigitChars {
	public static String[] names = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "+", "-", "x", ",", ".", "%"};
}
