/*
 * The Rect takes left, top, right, bottom, so 16 to 144 on both axes gives the 128 square.
 */
package com.garriro.race.config;

import android.graphics.Rect;

/**
 * Screen layout of the race, in the 800 by 480 design units: screenRect is the minimap's
 * 128 by 128 square, at the top left.
 */
public class Screen {
	public static Rect screenRect = new Rect(16, 16, 144, 144);
}
