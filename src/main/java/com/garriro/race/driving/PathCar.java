/*
 * Moves a vehicle around a closed ring of road segments at its maximum speed, ignoring the bend
 * argument, while a lifetime counter runs down. update spends that lifetime, calls move,
 * optionally refreshes the transform, and at each new stage tilts and randomly rotates the model.
 */
package com.garriro.race.driving;

import com.garriro.race.collision.RoadSegment;
import com.garriro.race.collision.Vehicle;

public class PathCar extends Vehicle {
	private int maxHealth;
	private int damageStage;
	private boolean active = true;
	private float tilt2, rotSpeed;// tilt_sideOffset

	public void move(int ticks, float bend) {
		int li = super.segments.length;
		// Example: with maxSpeed 20 and 50 ticks, the position grows by 20 * 0.05 = 1.0.
		float s = super.lanePosition + ticks * 1e-3f * super.maxSpeed;
		float speed = super.maxSpeed; // Go at max. speed
		super.sectionCount += ticks;
		RoadSegment laneSeg = super.segments[super.lane];
		int i = super.lane;

		// Carries overflow into the next segments, wrapping to index 0 after the last; 9.5 + 1.0
		// on a segment of scale 10 leaves 0.5 on the next one.
		while (true) { // The appropriate drawn ring
			float d = laneSeg.getScale();
			if (s < d) {
				break;
			}
			s -= d;
			i = (i + 1) % li;
			laneSeg = super.segments[i];
		}

		super.lane = i; // The location ring
		super.speed = speed; // Current speed
		super.lanePosition = s; // Current (ring) position
		super.updateSpeedBoost(ticks);
		super.updateTimers(ticks); // Update the timers
		if (super.entry != null) {
			super.entry.setPosition(super.segments[super.lane].getLane(),
					super.lanePosition + super.segments[super.lane].getScale()
							* super.segments[super.lane].getIndex(),
					super.sideOffset);
		}
	}
	
	public void update(int ticks, boolean applyTrans) {
		if (ticks > 0 && active) {
			super.lapLimit -= ticks;
			// The call that uses up the lifetime still moves the car once.
			if (super.lapLimit <= 0) {
				active = false;
				super.getModel().setVisibility(false);
			}
			move(ticks, 0.0f);

			if (applyTrans) {
				super.updateFrame();
				super.applyTransform();
			}

			// Every 40 ticks spin the model a bit more
			int nextStage = (maxHealth - super.lapLimit) / 40;
			if (damageStage != nextStage) {
				damageStage = nextStage;
				tilt2 += 1.5f;
				sideOffset += 1.2f *rotSpeed;
				setSpinOffset(tilt2);

				// Each angle is drawn below the one before it, so the Y and Z turns are usually
				// smaller than the X turn.
				float f = (float) (Math.random() * Math.PI);
				super.getModel().rotateX(f);
				f = (float) (Math.random() * f);
				super.getModel().rotateY(f);
				f = (float) (Math.random() * f);
				super.getModel().rotateZ(f);
			}
		}
	}

	protected PathCar() {
		super(null);
	}

}
