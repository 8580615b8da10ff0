/*
 * Decodes the font image at its stored pixel size and copies each glyph out as its own bitmap.
 */
package com.garriro.race.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a digit font image into one bitmap per glyph.
 */
public class DigitFontLoader {
	/** The glyphs in order, row by row, each row holding an equal share of them. */
	public static List<Bitmap> load(Context context, int drawableId, DigitFontConfig config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Density scaling is off so the config's pixel positions match the decoded image.
		options.inScaled = false;
		Bitmap font = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
		// Rounds up: 10 glyphs over 3 rows gives 4 per row, so the rows hold 4, 4 and 2, and glyph
		// 5 lands in column 1 of row 1.
		int perRow = (config.glyphCount + config.rows - 1) / config.rows;
		List<Bitmap> glyphs = new ArrayList<Bitmap>();
		for (int i = 0; i < config.glyphCount; i++) {
			int x = config.left + (i % perRow) * (config.glyphWidth + config.gap);
			int y = config.top + (i / perRow) * (config.glyphHeight + config.gap);
			// A glyph reaching past the image edge makes createBitmap throw
			// IllegalArgumentException.
			glyphs.add(Bitmap.createBitmap(font, x, y, config.glyphWidth, config.glyphHeight));
		}
		return glyphs;
	}
}
