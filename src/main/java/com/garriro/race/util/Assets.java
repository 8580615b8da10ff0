/*
 * Converts 800 by 480 design coordinates to pixels of the current display through one process-wide
 * instance holding the application context. Every scale call reads the display metrics afresh, so
 * a size change shows on the next call; x and y scale independently, so shapes stretch when the
 * screen's ratio differs from 5:3. applyBounds uses these to size and place views.
 */
package com.garriro.race.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.garriro.race.model.Bounds;

/**
 * Scales sizes and positions designed for an 800 by 480 landscape screen to the real display.
 */
public class Assets {
	public static final int DESIGN_WIDTH = 800;
	public static final int DESIGN_HEIGHT = 480;

	private static Assets instance;
	private final Context context;

	private Assets(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Assets getInstance(Context context) {
		if (instance == null) {
			instance = new Assets(context);
		}
		return instance;
	}

	// The game runs in landscape, so the longer side is the width.
	private int screenWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Taking the larger and smaller side makes the result the same whichever way the device
		// reports its orientation.
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	private int screenHeight() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	public int scaleX(int x) {
		// The int product is divided as a float and then rounded. Example: on a 1920 wide screen,
		// 100 units become round(100 * 1920 / 800.0) = 240.
		return Math.round(x * screenWidth() / (float) DESIGN_WIDTH);
	}

	public int scaleY(int y) {
		// Example: on a 1080 high screen, 50 units become round(50 * 1080 / 480.0) = round(112.5)
		// = 113.
		return Math.round(y * screenHeight() / (float) DESIGN_HEIGHT);
	}

	/**
	 * Scales a size by the screen height when byHeight is true, else by the width.
	 */
	public int scaleSize(int size, boolean byHeight) {
		return byHeight ? scaleY(size) : scaleX(size);
	}

	/**
	 * The screen rectangle of a rectangle given in design units.
	 */
	public Rect getRegion(Rect rect) {
		// Each edge is rounded on its own, so the scaled width can differ by a pixel from scaling
		// the width directly.
		return new Rect(scaleX(rect.left), scaleY(rect.top), scaleX(rect.right), scaleY(rect.bottom));
	}

	/**
	 * Sizes and places the view: AbsoluteLayout children get x and y, others get them as left and
	 * top margins.
	 */
	public void applyBounds(View view, Bounds bounds) {
		// Zero and positive sizes are scaled; only negative ones pass through as they are.
		int w = bounds.width < 0 ? bounds.width : scaleX(bounds.width);
		int h = bounds.height < 0 ? bounds.height : scaleY(bounds.height);
		int x = scaleX(bounds.x);
		int y = scaleY(bounds.y);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Existing margin params are changed in place and set again so the view requests a new
		// layout; any other params, or none, are replaced by AbsoluteLayout params.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			margins.width = w;
			margins.height = h;
			margins.leftMargin = x;
			margins.topMargin = y;
			view.setLayoutParams(margins);
		} else {
			view.setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
		}
	}

	/**
	 * Does the same as applyBounds.
	 */
	public void applyLayout(View view, Bounds bounds) {
		applyBounds(view, bounds);
	}
}
