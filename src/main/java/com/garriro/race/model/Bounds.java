/*
 * Immutable holder of a width, height and top-left position that Assets.applyBounds turns into
 * layout parameters.
 */
package com.garriro.race.model;

/**
 * A view's size and position in the 800 by 480 design units that util.Assets scales to the screen.
 * A negative size (-1 MATCH_PARENT, -2 WRAP_CONTENT) is passed on unscaled.
 */
public class Bounds {
	public final int width;
	public final int height;
	public final int x;
	public final int y;

	public Bounds(int width, int height, int x, int y) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}
}
