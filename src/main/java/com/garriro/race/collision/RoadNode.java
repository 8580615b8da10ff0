/*
 * A node cannot be changed after it is built: the position is private, has no setter, and leaves
 * only as a fresh copy, so moving the returned vector leaves the node as it was.
 */
package com.garriro.race.collision;

import com.threed.jpct.SimpleVector;

/**
 * A control point of a road: the corner position and the radius of the bend drawn around it.
 */
public class RoadNode {
	private SimpleVector position;
	private double radius;

	public RoadNode(float x, float y, float z, double radius) {
		this.position = new SimpleVector(x, y, z);
		this.radius = radius;
	}

	/** Returns a copy. */
	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public double getRadius() {
		return radius;
	}
}
