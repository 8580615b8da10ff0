/*
 * Holds one piece of track: start point, direction, side and normal vectors, heading, lane number
 * and speed, plus scale, index and count. Obstacle.hits adds index times scale to a position when
 * count is above 1 to get a distance from the lane start. Vector setters copy values into the
 * segment's own vectors, and the getters return new SimpleVector copies, so changing a returned
 * vector leaves the segment unchanged.
 */
package com.garriro.race.collision;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class RoadSegment {
	public SimpleVector[] leftPoints = null;
	public SimpleVector[] rightPoints = null;
	private float length;
	private SimpleVector start = new SimpleVector();
	private SimpleVector direction = new SimpleVector();
	private SimpleVector side = new SimpleVector();
	private SimpleVector normal = new SimpleVector();
	private double heading = 0.0D;
	private int marker = 0;
	private float scale = 0.0F;
	/**
	 * Defaults to one piece per lane with index 0, so no lane offset is added.
	 */
	private int count = 1;
	private int index = 0;
	/**
	 * Lane number compared against Obstacle lanes; the last segment's lane is read as the highest
	 * lane on the track.
	 */
	private int lane = 0;
	private float speed = 0.0F;

	/**
	 * Holds the Object3D instances given to addObject; getObjects returns this same list.
	 */
	private List objects = new ArrayList();

	public RoadSegment() {
		this.index = 0;
		this.count = 1;
	}

	public List getObjects() {
		return this.objects;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setLane(int lane) {
		this.lane = lane;
	}

	public void addObject(Object3D object) {
		this.objects.add(object);
	}

	public void setStart(SimpleVector start) {
		this.start.set(start);
	}

	public int getLane() {
		return this.lane;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public SimpleVector getStart() {
		return new SimpleVector(this.start);
	}

	public void setDirection(SimpleVector direction) {
		this.direction.set(direction);
	}

	public void setLength(float length) {
		this.length = length;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SimpleVector getDirection() {
		return new SimpleVector(this.direction);
	}

	public void setSide(SimpleVector side) {
		this.side.set(side);
	}

	public void setNormal(SimpleVector normal) {
		this.normal.set(normal);
	}

	public SimpleVector getSide() {
		return new SimpleVector(this.side);
	}

	public SimpleVector getNormal() {
		return new SimpleVector(this.normal);
	}

	public double getHeading() {
		return this.heading;
	}

	public float getScale() {
		return this.scale;
	}

	public int getCount() {
		return this.count;
	}

	public int getIndex() {
		return this.index;
	}

	public float getLength() {
		return this.length;
	}
}
