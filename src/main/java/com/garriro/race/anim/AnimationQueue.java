/*
 * The list of running TranslateAnimations; each update advances them all once and keeps only those
 * still running.
 */
package com.garriro.race.anim;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The race's running object animations, advanced once a frame.
 */
public class AnimationQueue {
	private List<TranslateAnimation> animations = new ArrayList<TranslateAnimation>();

	public void enqueue(TranslateAnimation animation) {
		animations.add(animation);
	}

	/** Advances every animation by ms and drops those that have ended. */
	public void update(int ms) {
		// Removing through the iterator drops ended animations during the pass without skipping
		// the next element.
		Iterator<TranslateAnimation> it = animations.iterator();
		while (it.hasNext()) {
			if (!it.next().update(ms)) {
				it.remove();
			}
		}
	}
}
