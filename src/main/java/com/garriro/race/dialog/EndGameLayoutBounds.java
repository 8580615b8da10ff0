/*
 * Holds the fixed design-unit bounds that EndGameDialog.layoutViews passes to scaler.applyBounds,
 * one entry per dialog view.
 */
package com.garriro.race.dialog;

import com.garriro.race.model.Bounds;

public final class EndGameLayoutBounds {

	public static final Bounds rootBounds = new Bounds(800, 480, 0, 0);
	public static final Bounds persistentEffortsBounds = new Bounds(218, 72,
			303, 55);
    public static final Bounds completeBounds = new Bounds(
			153, 75, 324, 152);
	/**
	 * The three label images share first and second values 101 and 24 and fourth value 262; their
	 * third values are 155, 350 and 546, in the order best, current, gold coin.
	 */
	public static final Bounds bestRankingImageBounds = new Bounds(101, 24,
			155, 262);
	public static final Bounds curRankingImageBounds= new Bounds(
			101, 24 , 350, 262);
	public static final Bounds goldCoinImageBounds = new Bounds(101, 24, 546,
			262);
	public static final Bounds bestRankingLayoutBounds = new Bounds(186, 28,
			113, 298);
	public static final Bounds curRankingLayoutBounds = new Bounds(186, 28,
			308, 298);
	public static final Bounds goldCoinLayoutBounds = new Bounds(186, 28, 505,
			298);
	/**
	 * The two lines have third values 303 and 498, which fall numerically between the label
	 * columns' 155, 350 and 546.
	 */
	public static final Bounds bgLine2Bounds = new Bounds(1, 70, 303, 257);
	public static final Bounds bgLine1Bounds = new Bounds(1, 70, 498, 257);
	/**
	 * The buttons repeat 135 by 61 at fourth value 383, with third values 88, 333 and 578, steps
	 * of 245.
	 */
	public static final Bounds goBackButtonBounds = new Bounds(135, 61, 88,
			383);
	public static final Bounds uploadButtonBounds = new Bounds(135, 61, 333,
			383);
	public static final Bounds restartButtonBounds = new Bounds(135, 61, 578,
			383);

}
