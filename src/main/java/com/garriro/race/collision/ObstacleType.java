/*
 * Lists the obstacle kinds; each constant's ordinal selects its row in ObstacleResources.
 */
package com.garriro.race.collision;

public enum ObstacleType {
	OBS_TYPE_GOLD, OBS_TYPE_TREASURE_BOX, OBS_TYPE_PORPS_BOX, OBS_TYPE_SPEED, OBS_TYPE_ROAD_BOUND, OBS_TYPE_STONE, OBS_TYPE_OILCAN, OBS_TYPE_USERCAR, OBS_TYPE_ROCKET, OBS_TYPE_ACCFLAG, OBS_TYPE_NORMALCAR, OBS_TYPE_AICAR, OBS_TYPE_END;

	public static ObstacleType ofIndex(int index) {
		// Indices outside 0 to 12, such as -1 or 13, give null.
		return (index >= 0) && (index < values().length) ? values()[index] : null;
	}
}
