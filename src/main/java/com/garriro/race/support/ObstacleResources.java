/*
 * Table of Android resource ids for each obstacle kind: the row is the ObstacleType ordinal,
 * column 0 the raw model, column 1 the drawable.
 */
package com.garriro.race.support;

import com.garriro.race.R;

public class ObstacleResources {

	/**
	 * Ten rows cover ordinals 0 to 9, OBS_TYPE_GOLD through OBS_TYPE_ACCFLAG.
	 */
	private static final int[][] resourceIds = new int[][] {
			new int[] { R.raw.gold_coin, R.drawable.gold_coin },
			new int[] { R.raw.treasure_box, R.drawable.treasure_box },
			new int[] { R.raw.props_box, R.drawable.props_box },
			new int[] { 0, R.drawable.speed_uv },
			new int[] { 0, 0 },
			new int[] { R.raw.stone, R.drawable.stone },
			new int[] { R.raw.gold_coin, R.drawable.gold_coin },
			new int[] { 0, 0 },
			new int[] { 0, 0 },
			new int[] { R.raw.game_acc_flag, R.drawable.game_acc_flag }
	};

	public static int[][] getResourceIds() {
		return resourceIds;
	}
}
