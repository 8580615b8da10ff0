/*
 * Static SimpleVector helpers for angles and blending.
 */
package com.garriro.race.collision;

import com.threed.jpct.SimpleVector;

public class VectorMath {
	public static float signedAngle(SimpleVector a, SimpleVector b, SimpleVector n) {
		float angle = a.calcAngle(b);
		float angle2 = a.calcAngle(n);
		float angle3 = b.calcAngle(n);
		// The angle is negated when b lies farther from n than a does.
		if (angle3 > angle2) {
			return 0.0F - angle;
		}

		return angle;
	}

	public static SimpleVector weightedAverage(SimpleVector a, float wa, SimpleVector b, float wb) {
		SimpleVector na = new SimpleVector(a);
		SimpleVector nb = new SimpleVector(b);
		na.scalarMul(wa);
		nb.scalarMul(wb);

		SimpleVector sum = na.calcAdd(nb);

		// When wa + wb is zero the division gives infinite or NaN components.
		sum.scalarMul(1.0F / (wa + wb));

		return sum;
	}

	/**
	 * t 0 gives a, t 1 gives b, 0.5 the midpoint; values outside 0 to 1 extrapolate.
	 */
	public static SimpleVector lerp(SimpleVector a, SimpleVector b, float t) {
		float x = a.x + (b.x - a.x) * t;
		float y = a.y + (b.y - a.y) * t;
		float z = a.z + (b.z - a.z) * t;

		return new SimpleVector(x, y, z);
	}
}
