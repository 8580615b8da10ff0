/*
 * Only these three event kinds exist, and their declared order fixes the ordinals 0 to 2.
 */
package com.garriro.race.config;

/**
 * Events the garage pages report to their host through BaseFragment.eventListener.
 */
public enum GameEventType {
	STAGE_MAGIC, SELECT_CAR, SPEED_RACER
}
