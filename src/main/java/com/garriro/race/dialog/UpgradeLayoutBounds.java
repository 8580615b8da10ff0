/*
 * Groups the fixed Bounds values for an upgrade layout; the only code that runs here is the static
 * block that assigns iconBounds.
 */
package com.garriro.race.dialog;

import com.garriro.race.model.Bounds;

public final class UpgradeLayoutBounds {
	public static final Bounds topDividerBounds = new Bounds(-2, -2, 54, 3);

	public static final Bounds titleDividerBounds = new Bounds(-2, -2, 350, 3);
	/**
	 * Declared blank and assigned once in the static block below, as Java requires for a static
	 * final. Static initializers run in textual order, so it is set after every field declared
	 * above it.
	 */
	public static final Bounds iconBounds;
	public static final Bounds closeButtonBounds = new Bounds(-2, -2, 38, 38);

	/**
	 * The five left rows share third value 228 and step the fourth value by 30, from 76 to 196;
	 * the right rows repeat the same steps at 338, so each left row has the same fourth value as
	 * its right counterpart.
	 */
	public static final Bounds row1Bounds = new Bounds(-2, -2, 228, 76);
	public static final Bounds row2Bounds = new Bounds(-2, -2, 228, 106);
	public static final Bounds row3Bounds = new Bounds(-2, -2, 228, 136);
	public static final Bounds row4Bounds = new Bounds(-2, -2, 228, 166);
	public static final Bounds row5Bounds = new Bounds(-2, -2, 228, 196);
        public static final Bounds rightRow1Bounds=new Bounds( -2, -2, 338, 76 );
	public static final Bounds rightRow2Bounds = new Bounds(-2, -2, 338, 106);
	public static final Bounds rightRow3Bounds = new Bounds(-2, -2, 338, 136);

	public static final Bounds rightRow4Bounds = new Bounds(-2, -2, 338, 166);
	public static final Bounds rightRow5Bounds = new Bounds(-2, -2, 338, 196);
	/**
	 * The side tabs count the other way: tab 1 has fourth value 120 and tab 5 has 0, in steps of
	 * 30, while buttons 1 to 5 count up from 0 to 120, so tab n and button 6 minus n share a
	 * fourth value; for example, tab 2 and button 4 both have 90.
	 */
	public static final Bounds sideTab1Bounds = new Bounds(72, 25, 0, 120);
	public static final Bounds sideTab2Bounds = new Bounds(72, 25, 0, 90);
	public static final Bounds sideTab3Bounds = new Bounds(72, 25, 0, 60);
	public static final Bounds sideTab4Bounds = new Bounds(72, 25, 0, 30);
	public static final Bounds sideTab5Bounds = new Bounds(72, 25, 0, 0);
	public static final Bounds button1Bounds = new Bounds(-2, -2, 100, 0);
	public static final Bounds button2Bounds = new Bounds(-2, -2, 100, 30);
	public static final Bounds button3Bounds = new Bounds(-2, -2, 100, 60);
	public static final Bounds button4Bounds = new Bounds(-2, -2, 100, 90);
	public static final Bounds button5Bounds = new Bounds(-2, -2, 100, 120);
	/**
	 * Confirm, cancel and back share 135 by 41 and fourth value 269, while the three extra buttons
	 * sit at 271 and the footer at 274.
	 */
	public static final Bounds confirmButtonBounds = new Bounds(135, 41, 195, 269);
	public static final Bounds cancelButtonBounds = new Bounds(135, 41, 444, 269);
	public static final Bounds backButtonBounds = new Bounds(135, 41, 25, 269);
	public static final Bounds extraButton1Bounds = new Bounds(-2, -2, 273, 271);
	public static final Bounds extraButton2Bounds = new Bounds(-2, -2, 462, 271);
	public static final Bounds extraButton3Bounds = new Bounds(-2, -2, 69, 271);
	public static final Bounds titleBounds = new Bounds(302, 110, 298, 67);

	public static final Bounds rightIconBounds = new Bounds(-2, -2, 400, 76);
	public static final Bounds smallIconBounds = new Bounds(18, 18, 200, 280);
	public static final Bounds footerBounds = new Bounds(-2, -2, 219, 274);

	static {
		iconBounds = new Bounds(154, 161, 16, 74);
	}
}
