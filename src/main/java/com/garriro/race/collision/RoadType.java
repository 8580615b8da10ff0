/*
 * Maps each road type to half of its cross-section, built from flat x,y number pairs into PointF
 * arrays. Every profile starts at (0,0) on the centre line and runs outward with rising x.
 */
package com.garriro.race.collision;

import android.graphics.PointF;

/**
 * Road surface kinds. Each has a cross-section profile: x is the distance out from the centre
 * line, y the height above the road; RoadGenerator mirrors it to both sides.
 */
public enum RoadType {
	TT_CY, Type_Trees, Type_Snow, Type_City, Type_GrassLand, Type_Road, Type_Road_P, Type_Gold;

	/**
	 * One point per entry of the type's uv table in RoadGenerator. Three-lane types put the last
	 * strip (the verge) into the side meshes.
	 */
	public static PointF[] getShapePoints(RoadType type) {
		switch (type) {
			case TT_CY:
				return points(0, 0, 4, 0, 8, 0, 9, 0.5f, 10, 0.5f);
			case Type_Trees:
			case Type_Snow:
			case Type_GrassLand:
				return points(0, 0, 6, 0, 8, 0, 9, 0.5f, 10, 0.5f, 30, 3);
			case Type_City:
				return points(0, 0, 6, 0, 8, 0, 8.5f, 0.4f, 10, 0.4f, 12, 0.4f, 30, 0.4f);
			case Type_Road:
				return points(0, 0, 6, 0, 8, 0, 8.5f, 0.3f, 9.5f, 0.3f, 12, 0);
			case Type_Road_P:
				return points(0, 0, 8, 0);
			case Type_Gold:
				return points(0, 0, 3, 0, 6, 0, 8, 0, 8.5f, 0.4f, 9.5f, 0.4f, 12, 0);
			default:
				// Every current constant has a case, so this is reached only if a constant is
				// added without one.
				return null;
		}
	}

	/**
	 * Pairs consecutive values: entry i takes xy[2i] as x and xy[2i+1] as y, so points(0, 0, 8, 0)
	 * gives (0,0) and (8,0).
	 */
	private static PointF[] points(float... xy) {
		PointF[] ret = new PointF[xy.length / 2];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
		}
		return ret;
	}
}
