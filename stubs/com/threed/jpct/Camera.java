/*
 * Stand-in for jPCT's Camera (com.threed.jpct; no registry serves jPCT, so only the members the
 * project calls are here). Keeps position, viewing direction and up vector (jPCT's y axis points
 * down, so the default up is (0, -1, 0)); getters return copies.
 */
package com.threed.jpct;

public class Camera implements java.io.Serializable {
	private SimpleVector position = new SimpleVector();
	private SimpleVector direction = new SimpleVector(0, 0, 1);
	private SimpleVector up = new SimpleVector(0, -1, 0);

	public void setPosition(SimpleVector p) {
		position = new SimpleVector(p);
	}

	/** Turns to look at target, keeping the up vector square to the new direction. */
	public void lookAt(SimpleVector target) {
		SimpleVector dir = target.calcSub(position).normalize();
		if (dir.length() == 0) {
			return;
		}
		SimpleVector worldUp = new SimpleVector(0, -1, 0);
		SimpleVector right = dir.calcCross(worldUp);
		if (right.length() < 1e-6f) {
			right = dir.calcCross(new SimpleVector(0, 0, 1));
		}
		setOrientation(dir, right.calcCross(dir));
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
		this.direction = dir.normalize();
		this.up = up.normalize();
	}

	public SimpleVector getDirection() {
		return new SimpleVector(direction);
	}

	public SimpleVector getUpVector() {
		return new SimpleVector(up);
	}
}
