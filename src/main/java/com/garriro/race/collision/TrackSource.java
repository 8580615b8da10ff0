/*
 * Bundles one road's type, nodes and scenery tables for scene building. The constructor stores the
 * arrays as given, without copying, and the getters return those same arrays, so a change made
 * through any getter reaches every other reader.
 */
package com.garriro.race.collision;

/**
 * One road's track data: the road type, its control nodes, and the scenery tables that
 * TrackSceneBuilder reads (placed objects, objects along the road, tunnels).
 */
public class TrackSource {
	private RoadType roadType;
	private RoadNode[] nodes;
	private float[][] objects;
	private float[][] sideObjects;
	private float[][] tunnels;
	private float[] fogColor;

	public TrackSource(RoadType roadType, RoadNode[] nodes, float[][] objects, float[][] sideObjects, float[][] tunnels) {
		this.roadType = roadType;
		this.nodes = nodes;
		this.objects = objects;
		this.sideObjects = sideObjects;
		this.tunnels = tunnels;
	}

	public RoadType getRoadType() {
		return roadType;
	}

	public RoadNode[] getNodes() {
		return nodes;
	}

	/** Rows for TrackSceneBuilder.loadObjectsFromPositionCfg. */
	public float[][] getObjects() {
		return objects;
	}

	/** Rows for TrackSceneBuilder.loadSdAwayObjects. */
	public float[][] getSideObjects() {
		return sideObjects;
	}

	/** Rows for TrackSceneBuilder.generateTunnels: {first block, end block, 1 = both sides}. */
	public float[][] getTunnels() {
		return tunnels;
	}

	/**
	 * Builds a new three-element array each call and keeps r, g and b as given, with no range
	 * check.
	 */
	public void setFogColor(float r, float g, float b) {
		this.fogColor = new float[]{r, g, b};
	}
}
