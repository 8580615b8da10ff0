/*
 * A plain holder filled once from a roster row. Its two fields are public and not final, so
 * anything that assigns one changes what every later reader sees.
 */
package com.garriro.race.collision;

/**
 * One AI rival of a road's roster (RaceTable): how fast it drives and which catalog car it is.
 */
public class RivalInfo {
	/** Top speed as a factor of 250 km/h. */
	public float speedFactor;
	/** Index into the car catalog (GameState.getCarByIndex). */
	public int carIndex;

	/**
	 * The reserved value and the three tier levels are part of the roster table; the race reads
	 * only the speed factor and the car index.
	 */
	public RivalInfo(float speedFactor, int reserved, int carIndex, int levelA, int levelB, int levelC) {
		this.speedFactor = speedFactor;
		this.carIndex = carIndex;
	}
}
