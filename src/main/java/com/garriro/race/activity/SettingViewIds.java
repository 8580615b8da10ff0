/*
 * Constant layout boxes for the settings screen. The six toggles form two columns at x 160 and
 * 440, each 200 wide, leaving 160 units on both sides of 800. Their rows sit at y 110, 200 and
 * 290.
 */
package com.garriro.race.activity;

import com.garriro.race.model.Bounds;

/**
 * Width, height, x and y of the settings screen's images in 800 by 480 design units.
 */
final class SettingViewIds {
	static final Bounds TITLE = new Bounds(300, 70, 250, 16);
	static final Bounds BG_MUSIC = new Bounds(200, 70, 160, 110);
	static final Bounds SOUND = new Bounds(200, 70, 440, 110);
	static final Bounds SHOCK = new Bounds(200, 70, 160, 200);
	static final Bounds VIEW = new Bounds(200, 70, 440, 200);
	static final Bounds QUALITY = new Bounds(200, 70, 160, 290);
	static final Bounds SENSITIVITY = new Bounds(200, 70, 440, 290);
	/**
	 * The back button covers x 20 to 160 and y 400 to 460, in the bottom-left corner.
	 */
	static final Bounds BACK = new Bounds(140, 60, 20, 400);
}
