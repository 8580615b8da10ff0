package com.garriro.race.collision;

import com.threed.jpct.CollisionListener;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * A rocket that starts at the player and drifts sideways toward the leader's side offset while
 * running at rocketSpeed.
 */
public class Rocket extends Vehicle {
	public static float rocketSpeed;
	private Vehicle target;
	private int interval = 30;
	private float sideStep = 0;

	public Rocket(Object3D object, Vehicle player, Vehicle leader, CollisionListener listener) {
		super(object, ObstacleType.OBS_TYPE_ROCKET);

		super.leader = leader;

		// The player is kept as the target, which getTarget returns.
		this.setTarget(player);
		if (super.leader != null) {
			float distance = leader.distanceTo(player);
			// A leader more than 300 away is dropped and the rocket keeps a straight course.
			// Otherwise sideStep spreads the side gap over half the catch-up time. Example:
			// rocketSpeed 50, leader speed 30, distance 200 gives time 5. A side gap of 4 gives
			// 0.03*4/5 = 0.024 per 30 ms step.
			if (distance > 300.0F) {
				super.leader = null;
			} else {
				float delta = rocketSpeed - leader.getSpeed();
				float time = distance / delta / 2.0F;
				this.sideStep = (this.interval / 1000.0F * (leader.getSideOffset() - player.getSideOffset()) / time);
			}
		}

		super.setLane(player.getLane(), player.getLanePosition(), player.getSideOffset());
		super.setSpinOffset(-0.5F);

		// Copies the player's pivot, center, translation and rotation so the rocket appears
		// exactly at the player's kart.
		object.setRotationPivot(player.getModel().getRotationPivot());
		object.setCenter(player.getModel().getCenter());
		object.clearTranslation();
		object.translate(player.getModel().getTranslation());

		Matrix matrix = new Matrix(player.getModel().getRotationMatrix());
		object.clearRotation();
		object.setRotationMatrix(matrix);

		object.setUserObject(player);

		super.updateFrame();
		super.applyTransform();
	}

	public Vehicle getTarget() {
		return target;
	}

	/**
	 * Moves the rocket along the track
	 * 
	 * @param interval
	 *            millisecond
	 */
	public void advanceBy(int interval, float heading) {
		int count = segments.length;
		// Target position along the current segment. Example: 30 ms at rocketSpeed 100, speedScale
		// 1, from position 2, gives 0.03*100 + 2 = 5.
		float step = interval * 0.001f * rocketSpeed * speedScale + lanePosition;
		float maxSpeed = rocketSpeed;
		super.sectionCount += interval;
		RoadSegment segment = segments[super.lane];
		RoadSegment next;
		int cur = super.lane, nxt = 0;
		if (leader != null) {
			float side_offset = super.sideOffset;
			// follow a fixed interval
			if (super.sectionCount / this.interval != super.sectionIndex) {
				super.sectionIndex = super.sectionCount / this.interval;
				side_offset = side_offset + sideStep;
			}

			// Snaps to the leader's side offset once it has been passed, or after 500 ms in total.
			if (sideStep > 0.0F && side_offset > leader.getSideOffset()
					|| sideStep < 0.0F && side_offset < leader.getSideOffset() || super.sectionCount > 500) {
				super.sideOffset = leader.getSideOffset();
			} else {
				super.sideOffset = side_offset;
			}
		}

		// Walks forward segment by segment, wrapping to segment 0 after the last, until the
		// remaining step fits inside one segment's length.
		while (true) {
			nxt = (cur + 1) % count;
			next = segments[nxt];

			SimpleVector start = segment.getStart();
			SimpleVector end = next.getStart();
			float length = start.distance(end);

			if (step < length) {
				super.lane = cur;
				super.lanePosition = step;
				super.speed = maxSpeed;
				super.updateSpeedBoost(interval);
				super.updateTimers(interval);
				if (super.entry != null) {
					// The entry receives the position along the whole lane, adding index * scale
					// to the position in the segment.
					super.entry.setPosition(super.segments[super.lane].getLane(),
							super.lanePosition + super.segments[super.lane].getIndex()
									* super.segments[super.lane].getScale(),
							super.sideOffset);
				}
				return;
			}

			segment = next;
			step -= length;

			cur = nxt;
		}
	}

	public void advanceAndRefresh(int interval, boolean refresh) {
		this.advanceBy(interval, 0.0F);
		if (refresh) {
			this.updateFrame();
			this.applyTransform();
		}
	}

	public void setTarget(Vehicle target) {
		this.target = target;
	}

	public float getLeaderDistance() {
		// Requires a leader. The leader is null when the constructor dropped it.
		return this.leader.distanceTo(this);
	}
}
