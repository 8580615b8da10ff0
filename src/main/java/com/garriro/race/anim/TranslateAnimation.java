/*
 * Moves a jPCT object along a straight line between two points. The caller steps it each frame
 * with elapsed milliseconds, and update reports when the move has ended. The interpolator reshapes
 * progress, and fillAfter chooses whether the object stays at the end point.
 */
package com.garriro.race.anim;

import android.view.animation.Interpolator;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Moves an object from one point to another over a duration. When it starts, the object is
 * placed at the start point and added to the world.
 */
public class TranslateAnimation {
	private World world;
	private Object3D object;
	private SimpleVector from;
	private SimpleVector to;
	private int duration;
	private int elapsed;
	private boolean started;
	private boolean fillAfter;
	private Interpolator interpolator;

	/**
	 * The game passes -1 for delay and repeat (start at once, run once), the only behaviour here.
	 */
	public TranslateAnimation(World world, int delay, Object3D object, SimpleVector from, SimpleVector to, int duration, int repeat) {
		this.world = world;
		this.object = object;
		// The points are copied, so later changes to the caller's vectors do not move the path.
		this.from = new SimpleVector(from);
		this.to = new SimpleVector(to);
		this.duration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/** Keeps the object at the end point when done; otherwise it goes back to the start. */
	public void setFillAfter(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	/** Advances by ms; returns false once the animation has ended. */
	public boolean update(int ms) {
		// The first update only adds the object to the world and does not count ms, so the object
		// sits at from on that frame.
		if (!started) {
			started = true;
			world.addObject(object);
		} else {
			elapsed += ms;
		}
		boolean done = elapsed >= duration;
		float t = done ? 1f : (float) elapsed / duration;
		if (interpolator != null) {
			t = interpolator.getInterpolation(t);
		}
		// Without fillAfter, the final frame puts the object back at from.
		if (done && !fillAfter) {
			t = 0;
		}
		// The translation is cleared first, so the position is set absolutely instead of adding up
		// each frame.
		object.clearTranslation();
		// From (0,0,0) to (10,0,0) over 500 ms, at elapsed 250, t is 0.5 and the object is at
		// (5,0,0). A duration of 0 ends on the first update.
		object.translate(from.calcAdd(to.calcSub(from).calcScalarMul(t)));
		return !done;
	}
}
