/*
 * Each Bounds lists width, height, x, y: the progress bar is 600 wide and 20 high at x 100, y 400.
 */
package com.garriro.race.config;

import com.garriro.race.model.Bounds;

/**
 * Width, height, x and y of the pre-race screen's views in 800 by 480 design units.
 */
public final class BuyViewIds {
	public static final Bounds LOGO = new Bounds(400, 160, 200, 60);
	public static final Bounds TEXT = new Bounds(300, 50, 250, 300);
	public static final Bounds PROGRESS_BAR = new Bounds(600, 20, 100, 400);
}
