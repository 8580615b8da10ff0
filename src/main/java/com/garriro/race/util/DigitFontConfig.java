/*
 * Immutable glyph layout of a font image, in pixels of the unscaled image, which DigitFontLoader
 * uses to cut it. The gap applies both across and down, and rows must be at least 1 because the
 * loader divides by it.
 */
package com.garriro.race.util;

/**
 * Where the glyphs lie in a digit font image: the first glyph's corner, each glyph's size, how
 * many there are, the gap between neighbours and how many rows they fill.
 */
public class DigitFontConfig {
	public final int left;
	public final int top;
	public final int glyphWidth;
	public final int glyphHeight;
	public final int glyphCount;
	public final int gap;
	public final int rows;

	public DigitFontConfig(int left, int top, int glyphWidth, int glyphHeight, int glyphCount, int gap, int rows) {
		this.left = left;
		this.top = top;
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		this.glyphCount = glyphCount;
		this.gap = gap;
		this.rows = rows;
	}
}
