/*
 * A dot with a fixed colour, placed by whoever sets its region; setRegion copies the given rect's
 * values, so later changes to the caller's rect do not move the dot.
 */
package com.garriro.race.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A sprite of the race's 2D layer: a dot of its colour in the screen region it is given.
 */
public class SpriteView {
	private Rect region = new Rect();
	private int color;

	public SpriteView(int color) {
		this.color = color;
	}

	public void setRegion(Rect region) {
		this.region.set(region);
	}

	/**
	 * Returns the sprite's own Rect, so changing it moves the dot.
	 */
	public Rect getRegion() {
		return region;
	}

	/** Draws nothing until a region is set. */
	public void draw(Canvas canvas, Paint paint) {
		if (!region.isEmpty()) {
			paint.setColor(color);
			// The oval fills the whole region, a circle when the region is square.
			canvas.drawOval(new RectF(region), paint);
		}
	}
}
