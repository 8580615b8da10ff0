package com.garriro.race.driving;

import com.garriro.race.collision.ObstacleType;
import com.garriro.race.collision.RoadSegment;
import com.garriro.race.collision.Vehicle;
import com.garriro.race.collision.VectorMath;
import com.threed.jpct.Object3D;

public class TrackCar extends Vehicle {

	/**
	 * Advances one step. ticks are milliseconds, so 16 ticks give sec = 0.016. bend is added to
	 * the heading in radians.
	 */
	public void move(int ticks, float bend) {
		float sec = ticks * 1e-3f;
		float oldHd = super.heading;
		sectionCount += ticks;

		// Damp the bend when already turned far the same way
		if (oldHd * bend > 0 && Math.abs(oldHd) > 0.31415927F) {
			bend *= (float) (1.0 - Math.abs(oldHd) / 1.2566370614359172);
		}

		// 有加速度影响-----计算车辆此时位置
		float advance = super.calcDisplacement(sec); // Distance ds
		float newSpeed = super.calcTargetSpeed(sec);
		float heading = super.clampAngle(super.heading + bend);
		// Only the forward component moves the car along the lane. Clamping at 0 keeps it from
		// going backward.
		float ds = (float) (advance * Math.cos(heading)); 
		if (ds < 0) {
			ds = 0;
		}
		float s = super.lanePosition + ds; // Pos. in the lane
		
		// Sideways motion is scaled to a fifth of the advance.
		float sidePos = super.sideOffset + (float) (advance * Math.sin(heading))
				* 0.2F; // position at the side

		// Whenever sectionCount crosses a multiple of 50, sidePos closes 1/20 of its gap to
		// lateralOffset. For example, with a gap of 2.0, sidePos moves 0.1.
		if (sectionCount / 50 != sectionIndex) { // If it's time, drift back toward
													// the lateral offset
			sectionIndex = sectionCount / 50;
			float devi = (lateralOffset - sidePos) / 20;
			sidePos += devi;
		}
		float sp = super.limitSideOffset(heading, sidePos); // Limited lateral
															// force
		if (sp != sidePos) { // Something happened, center itself
			sidePos = sp;
			heading = 0;
		}

		// go through the ring of lane blocks!!!
		int li = super.segments.length;
		int i = super.lane;
		RoadSegment laneSeg = super.segments[i];

		// Walks forward around the ring, looping by modulo. Each hop subtracts the turn between
		// segments, so the heading stays relative to the current segment.
		while (true) {
			int ni = (i + 1) % li;
			RoadSegment next = super.segments[ni];
			float d = laneSeg.getStart().distance(next.getStart());
			if (s < d) {
				break; // We have our block!
			}
			heading = clampAngle(
					heading - VectorMath.signedAngle(laneSeg.getDirection(), next.getDirection(), laneSeg.getSide()));
			s -= d;
			laneSeg = next; // The next block is the one we need
			i = ni;
		}

		// A lower index after the walk means the ring wrapped. progress counts only when the old
		// lane lay past the midpoint.
		if (i < super.lane) { // We've crossed the coordinate origin
			int mid = super.segments.length / 2;
			if (super.lane > mid) { // The forward crossing
				super.progress++;
			}
		}

		// A fixed speed lasts exactly one move; it is then reset to -1.
		if (super.targetSpeed < 0) { // targetSpeed < 0 means no fixed speed is set
			super.speed = newSpeed;
		} else {
			super.speed = super.targetSpeed;
			super.targetSpeed = -1.0f;
		}

		super.lane = i; // Current lane block
		super.lanePosition = s; // Distance traveled along the lane
		super.heading = heading;
		super.sideOffset = sidePos; // location over the lane
		super.updateSpeedBoost(ticks);
		super.updateTimers(ticks);

		// The entry gets an absolute lane position: the offset within the segment plus scale times
		// index.
		if (super.entry != null) {
			super.entry.setPosition(super.segments[super.lane].getLane(),
					super.lanePosition + super.segments[super.lane].getScale()
							* super.segments[super.lane].getIndex(),
					super.sideOffset);
		}
	}

	public void update(int ticks, boolean applyTrans) {
		if (ticks > 0) {
			// Passing the negated heading steers back toward straight. ticks <= 0 does nothing.
			move(ticks, -super.getHeadingF());

			if (applyTrans) {
				super.updateFrame();
				super.applyTransform();
			}
		}
	}

	protected TrackCar(Object3D model, ObstacleType type) {
		super(model, type);
	}

}
