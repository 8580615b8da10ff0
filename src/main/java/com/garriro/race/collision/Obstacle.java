/*
 * Models a track item by lane, position along that lane and side offset, with a footprint of width
 * and height, and measures it against vehicles and views. distanceFrom and hits count 20 units per
 * lane step and read the wrap between the last lane and lane 0 from the last entry of
 * GameState.roadSegments, so that shared array must be filled before either is called.
 * speedMultiplier and scoreFor depend on the current game mode. The two resource id getters turn
 * the type's ordinal into a row of the ObstacleResources table.
 */
package com.garriro.race.collision;

import com.garriro.race.state.GameMode;
import com.garriro.race.state.GameState;
import com.garriro.race.support.ObstacleResources;
import com.garriro.race.util.Logger2;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Obstacle {
	private static Logger2 log = Logger2.getLogger(Obstacle.class);

	private Vehicle vehicle;
	private Object3D object;
	/**
	 * While this is non-null, hits returns false without checking any distance.
	 */
	private SimpleVector offset;
	private int lane;
	/**
	 * Stays 0 until setScale is called.
	 */
	private float scale;
	/**
	 * Position along the lane, in the same units as Kart and segment positions.
	 */
	private float lane_position;
	private float side_offset;
	private float object_width;
	private float object_height;
	private ObstacleType type;

	/**
	 * Leaves vehicle, model and type null, so both resource id getters return -1 until setType is
	 * called.
	 */
	public Obstacle(int lane, float lane_position, float side_offset, float width, float height) {
		this.lane = lane;
		this.lane_position = lane_position;
		this.side_offset = side_offset;
		this.object_width = width;
		this.object_height = height;
	}

	public Obstacle(Vehicle vehicle, Object3D object, ObstacleType type, int lane, float lane_position, float side_offset, float width, float height) {
		this.vehicle = vehicle;
		this.object = object;
		this.type = type;
		this.lane = lane;
		this.lane_position = lane_position;
		this.side_offset = side_offset;
		this.object_width = width;
		this.object_height = height;
	}

	/**
	 * Returns the multiplier for the given index; in gold mode indices below
	 * four get the higher value.
	 */
	public static float speedMultiplier(int lap) {
		// Only Gold mode with lap below 4 picks 3; lap 2 in Gold gives 3, lap 4 gives 1, and any
		// lap outside Gold gives 1.
		float[] treasures = new float[] { 1f, 3f };
		// Default value
		float treasure = treasures[0];
		if (com.garriro.race.state.GameState.getGameMode() == GameMode.Gold) {
			treasure = lap < 4 ? treasures[1] : treasures[0];
		}
		return treasure;
	}

	/**
	 * Returns the score that belongs to the given multiplier
	 */
	public static int scoreFor(float multiplier) {
		int[] points = new int[] { 421, 15000 };
		// Default value
		int point = 100;
		// Outside Gold mode the result is 100 for any multiplier; in Gold, 1 gives 421, 3 gives
		// 15000, and any other value keeps 100.
		if (GameState.getGameMode() == GameMode.Gold) {
			if (multiplier == 1f) {
				point = points[0];
			} else if (multiplier == 3f) {
				point = points[1];
			}
		}
		return point;
	}

	public float getScale() {
		return scale;
	}

	public float distanceFrom(Kart view) {
		// The view's lane indexes roadSegments, and the lane of that segment is compared with this
		// obstacle's lane.
		int view_index = GameState.roadSegments[view.getLane()].getLane();

		// Same lane: a plain difference, which is negative when the obstacle is behind the view.
		if (view_index == lane)
			return lane_position - view.getLanePosition();

		if (lane > view_index || (lane == 0 && view_index == GameState.roadSegments[GameState.roadSegments.length - 1].getLane())) {

			if (lane > view_index) {
				// Example: obstacle lane 3 at 5, view lane 1 at 12 gives 2*20 - 12 + 5 = 33.
				return (float) ((lane - view_index) * 20.0 - view.getLanePosition() + lane_position);
			}
			// Reached only for an obstacle in lane 0 while the view is in the last lane, counted
			// as one 20-unit step ahead.
			return (float) (20.0 - view.getLanePosition() + lane_position);
		}
		// Any obstacle in a lower lane outside the wrap case gets -1.
		return -1;
	}

	public void setScale(float scale) {
		this.scale = scale;
		// Width and height are multiplied on every call, so scales compound: width 2 set to 1.5
		// twice becomes 4.5.
		this.object_height *= this.scale;
		this.object_width *= this.scale;
	}

	public void setPosition(int lane, float lane_position, float side_offset) {
		this.lane = lane;
		this.lane_position = lane_position;
		this.side_offset = side_offset;
	}

	public void setType(ObstacleType type) {
		this.type = type;
	}

	public void setOffset(SimpleVector offset) {
		this.offset = offset;
	}

	public void setModel(Object3D model) {
		this.object = model;
	}

	public boolean hits(RoadSegment segment, float distance, float offset, float radius, float height) {
		int s_lane = segment.getLane();
		// The last road segment supplies the highest lane number and the wrap length used below.
		int track_lanes = GameState.roadSegments[GameState.roadSegments.length - 1].getLane();
		float track_size = GameState.roadSegments[GameState.roadSegments.length - 1].getScale();

		if (this.offset != null)
			return false;

		float track_distance = distance;
		// With count above 1 the segment is one piece of a lane, so its index times its scale is
		// added to reach a distance from the lane start.
		if (segment.getCount() > 1)
			track_distance += segment.getIndex() * segment.getScale();
		float delta2;
		// delta2 is the gap along the track. Example: obstacle lane 2 at 3, segment lane 1 at
		// track distance 5, gives 20*1 - 5 + 3 = 18. Between the last lane and lane 0 the last
		// road segment's scale is used instead of 20.
		if (this.lane > s_lane) {
			if (this.lane == track_lanes && s_lane == 0) {
				delta2 = track_size + track_distance - this.lane_position;
			} else
				delta2 = (float) (20.0 * (this.lane - s_lane) - track_distance + this.lane_position);
		} else {
			if (this.lane < s_lane) {
				if (this.lane == 0 && s_lane == track_lanes) {
					delta2 = this.lane_position + track_size - track_distance;
				} else
					delta2 = (float) (20.0 * (s_lane - this.lane) - this.lane_position + track_distance);
			} else {
				// Same lane: only the absolute gap matters, so the obstacle may be ahead or
				// behind.
				delta2 = Math.abs(this.lane_position - track_distance);
			}
		}
		float side_distance = Math.abs(this.side_offset - offset);
		// Early rejects before the full test.
		if (delta2 > this.object_height + height)
			return false;
		if (side_distance > this.object_width + radius)
			return false;
		// Also rejects a negative gap, which the lower-lane branches produce. Example: object
		// height 1 and height 2 accept gaps from about 0 to 3; width 0.5 and radius 1 accept side
		// gaps up to 1.5.
		return (delta2 >= -1.0E-5F) && (delta2 <= this.object_height + height) && (side_distance <= this.object_width + radius);
	}

	public SimpleVector getOffset() {
		return this.offset;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public ObstacleType getType() {
		return type;
	}

	public int getLane() {
		return lane;
	}

	public Object3D getModel() {
		return this.object;
	}

	public int getRawResourceId() {
		// Column 0 of the type's row holds the raw model id.
		return this.type != null ? ObstacleResources.getResourceIds()[type.ordinal()][0] : -1;
	}

	public int getDrawableResourceId() {
		// Column 1 of the type's row holds the drawable id.
		return this.type != null ? ObstacleResources.getResourceIds()[type.ordinal()][1] : -1;
	}

	public float getLateral() {
		return side_offset;
	}

	public float getDistance() {
		return lane_position;
	}
}
