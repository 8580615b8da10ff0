/*
 * An AI race car built on TrackCar with the AICAR obstacle type, placed in its start lane by the
 * constructor. initTrack supplies the lap count and keepDriving flag that update uses to decide
 * when the car stops. setActivity routes the car's collision events to the race screen, while the
 * road and model indices are only stored.
 */
package com.garriro.race.collision;

import com.garriro.race.driving.TrackCar;
import com.garriro.race.game.MainActivity;
import com.threed.jpct.Object3D;

/**
 * An AI race car: a TrackCar placed on its grid slot. AiCarManager sets its speed from the
 * rival's info.
 */
public class Car extends TrackCar {
	private boolean keepDriving;
	private int laps;
	private int roadIndex;
	private int modelIndex;

	public Car(Object3D model, RivalInfo info, int startSegment, float startPosition, float startSide) {
		super(model, ObstacleType.OBS_TYPE_AICAR);
		setLane(startSegment, startPosition, startSide);
	}

	/**
	 * laps is the race length; keepDriving lets the car go on after it.
	 */
	public void initTrack(boolean keepDriving, int laps) {
		this.keepDriving = keepDriving;
		this.laps = laps;
	}

	/**
	 * Stops the car once it has driven its laps, unless it keeps driving. Leaving the grid crosses
	 * the start line once before the first lap.
	 */
	@Override
	public void update(int ticks, boolean applyTrans) {
		// With laps 3, updates run while getProgress() is 3 or less and stop once it goes above 3.
		// With keepDriving set, they never stop here.
		if (!keepDriving && getProgress() > laps) {
			return;
		}
		super.update(ticks, applyTrans);
	}

	public void setRoadIndex(int roadIndex) {
		this.roadIndex = roadIndex;
	}

	/** The race screen receives this car's collisions. */
	public void setActivity(MainActivity activity) {
		// The activity becomes the TrackCar listener, so it receives this car's events.
		setListener(activity);
	}

	public void setModelIndex(int modelIndex) {
		this.modelIndex = modelIndex;
	}
}
