/*
 * Game-wide switches held as public static fields. The values here are the defaults at class load,
 * and since none is final, code that assigns one changes it for every later reader.
 */
package com.garriro.race.config;

/**
 * Build-time switches. The debug ones (SD-card tuning files, fog table, debug drawing) are off.
 */
public class AppConfig {
	/** Read by Car.loadResources; nothing depends on its value. */
	public static boolean enabled = false;
	/** Read tuning and car-assist values from the files under GamePaths. */
	public static boolean useSdCard = false;
	/** Opens the refit screen with the second action string. */
	public static boolean refitV2 = false;
	/** Turns off the gold-road recycling and the coin magnet in Kart. */
	public static boolean disabled = false;
	/** 1 runs RoadGenerator.smoothSegmentHeights. */
	public static int roadSmoothMode = 0;
	/** Reads each road's fog colour from GamePaths.getDataDir() + "mapFog.txt". */
	public static boolean fogEnabled = false;
	/** X rotation applied to imported scenery models (the same -pi/2 Vehicle uses for cars). */
	public static float defaultRotationX = (float) (-Math.PI / 2);
	/** Leaves the obstacles out of normal races. */
	public static boolean skipObstacles = false;
	/** First argument of the AI cars' initTrack: true lets them drive on after their laps. */
	public static boolean trackConfig = true;
	public static boolean debugEnabled = false;
	public static boolean p = false;
}
