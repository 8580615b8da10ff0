/*
 * Constant rectangles that the refit screen scales and applies to its views. The three stat groups
 * repeat one pattern down the panel, starting at y 110, 195 and 280.
 */
package com.garriro.race.config;

import com.garriro.race.model.Bounds;

/**
 * Width, height, x and y of the refit screen's views in 800 by 480 design units: the car on the
 * left, the three stats on a panel at the right, the buttons below it.
 */
public final class RefitViewIds {
	public static final Bounds BACKGROUND = new Bounds(800, 480, 0, 0);
	public static final Bounds REFIT_LOGO = new Bounds(180, 60, 20, 10);
	public static final Bounds CAR_BRAND = new Bounds(60, 60, 220, 10);
	public static final Bounds CAR_NAME = new Bounds(160, 60, 290, 10);
	public static final Bounds MODEL_CONTAINER = new Bounds(400, 340, 10, 100);
	public static final Bounds UPGRADE_BACKGROUND = new Bounds(360, 290, 425, 90);
	/**
	 * Each stat row puts the current value at x 440 and the result at x 615, 5 units past its
	 * 170-wide neighbour, with a 330-wide bar 40 units lower.
	 */
	public static final Bounds MAX_SPEED_NOW = new Bounds(170, 30, 440, 110);
	public static final Bounds MAX_SPEED_RESULT = new Bounds(160, 30, 615, 110);
	public static final Bounds MAX_SPEED_BAR = new Bounds(330, 16, 440, 150);
	public static final Bounds ADD_SPEED_NOW = new Bounds(170, 30, 440, 195);
	public static final Bounds ADD_SPEED_RESULT = new Bounds(160, 30, 615, 195);
	public static final Bounds ADD_SPEED_BAR = new Bounds(330, 16, 440, 235);
	public static final Bounds MANIPULATION_NOW = new Bounds(170, 30, 440, 280);
	public static final Bounds MANIPULATION_RESULT = new Bounds(160, 30, 615, 280);
	public static final Bounds MANIPULATION_BAR = new Bounds(330, 16, 440, 320);
	/**
	 * The success button sits at the top right. The refit and back buttons share y 400, below the
	 * upgrade panel, which ends at 90 + 290 = 380.
	 */
	public static final Bounds SUCCESS_BUTTON = new Bounds(160, 60, 615, 20);
	public static final Bounds REFIT_BUTTON = new Bounds(160, 60, 440, 400);
	public static final Bounds BACK_BUTTON = new Bounds(160, 60, 615, 400);
}
