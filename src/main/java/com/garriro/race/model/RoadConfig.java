/*
 * Defines all 21 roads in one table and builds each road's track on demand. createAll gives roads
 * 0 to 20, each naming a layout, a scale, a surface type, a lap count and whether it has a tunnel;
 * only road 0 starts unlocked, and RoadStore later overlays stored flags. getTrackConfig turns a
 * layout into RoadNode points multiplied by the road's scale, adds the start house and arch and
 * the shared side objects, and returns a new TrackSource, while the gold road gets a fixed
 * straight line instead. Texture ids follow the road type; the other art ids are the same for
 * every road.
 */
package com.garriro.race.model;

import android.content.Context;

import com.garriro.race.R;
import com.garriro.race.collision.RoadNode;
import com.garriro.race.collision.RoadType;
import com.garriro.race.collision.TrackSource;

/**
 * One road of the game: its place on the road map, lock state, laps, the art ids of its scenery
 * and its track data. Road index 1 is the straight gold-coin road.
 */
public class RoadConfig {
	/** Closed layouts as {x, z, bend radius} per node. Node 0 lies on the final straight. */
	private static final float[][][] LAYOUTS = {
			{{300, 0, 0}, {900, 0, 90}, {900, 700, 90}, {-900, 700, 90}, {-900, 0, 90}},
			{{300, 0, 0}, {1000, 0, 80}, {1000, 1000, 80}, {150, 1000, 60}, {150, 450, 60}, {-700, 450, 80}, {-700, 0, 80}},
			{{300, 0, 0}, {700, 0, 80}, {1100, 550, 80}, {700, 1100, 80}, {-400, 1100, 80}, {-800, 550, 80}, {-400, 0, 80}},
			{{400, 0, 0}, {1200, 0, 100}, {950, 650, 90}, {-950, 650, 90}, {-1200, 0, 100}},
			{{300, 0, 0}, {900, 0, 60}, {900, 600, 60}, {300, 600, 50}, {300, 1050, 50}, {-700, 1050, 60}, {-700, 0, 60}},
	};

	/** Trees along both sides of the first blocks, and signs along the left of later ones. */
	private static final float[][] SIDE_OBJECTS = {{1, 0, 6, 3, 16, 0, -1, 10}, {3, 10, 14, 1, 12, 0, -1, 10}};

	/**
	 * Also the map position, and one less than the number shown in the map name.
	 */
	private int index;
	/**
	 * Set true only for index 0 at construction; setUnlocked is how RoadStore and unlocks change
	 * it.
	 */
	private boolean unlocked;
	/** Index into LAYOUTS, -1 for the gold road. */
	private int layout;
	/**
	 * Multiplies every coordinate and bend radius of the layout, so 1.3 turns the 900 of layout 0
	 * into 1170.
	 */
	private float scale;
	private RoadType roadType;
	/**
	 * Returned by getCircle; 1 for the gold road, 2 or 3 for the others.
	 */
	private int circle;
	/**
	 * When true, getTrackConfig adds one tunnel row.
	 */
	private boolean tunnel;

	/**
	 * Private so roads come only from createAll, which keeps each index equal to its array
	 * position.
	 */
	private RoadConfig(int index, int layout, float scale, RoadType roadType, int circle, boolean tunnel) {
		this.index = index;
		this.unlocked = index == 0;
		this.layout = layout;
		this.scale = scale;
		this.roadType = roadType;
		this.circle = circle;
		this.tunnel = tunnel;
	}

	/** Every road of the game, in road index order. */
	public static RoadConfig[] createAll() {
		// Index equals array position, which RoadStore's RoadLock keys rely on; later roads reuse
		// the five layouts at larger scales, and road 1 is the only one with no layout.
		return new RoadConfig[]{
				new RoadConfig(0, 0, 1.0f, RoadType.Type_Trees, 2, false),
				new RoadConfig(1, -1, 1.0f, RoadType.Type_Gold, 1, false),
				new RoadConfig(2, 1, 1.0f, RoadType.Type_GrassLand, 2, false),
				new RoadConfig(3, 2, 1.0f, RoadType.Type_City, 2, true),
				new RoadConfig(4, 3, 1.0f, RoadType.Type_Road, 2, false),
				new RoadConfig(5, 4, 1.0f, RoadType.Type_Snow, 2, true),
				new RoadConfig(6, 0, 1.3f, RoadType.Type_City, 2, true),
				new RoadConfig(7, 1, 1.2f, RoadType.Type_Trees, 3, false),
				new RoadConfig(8, 2, 1.2f, RoadType.Type_GrassLand, 3, true),
				new RoadConfig(9, 3, 1.2f, RoadType.Type_Snow, 3, false),
				new RoadConfig(10, 4, 1.2f, RoadType.Type_Road_P, 3, false),
				new RoadConfig(11, 0, 1.6f, RoadType.Type_Road, 3, true),
				new RoadConfig(12, 1, 1.4f, RoadType.Type_City, 3, true),
				new RoadConfig(13, 2, 1.4f, RoadType.Type_Trees, 3, false),
				new RoadConfig(14, 3, 1.4f, RoadType.Type_GrassLand, 3, true),
				new RoadConfig(15, 4, 1.4f, RoadType.Type_Snow, 3, true),
				new RoadConfig(16, 0, 2.0f, RoadType.Type_GrassLand, 3, false),
				new RoadConfig(17, 1, 1.6f, RoadType.Type_Snow, 3, true),
				new RoadConfig(18, 2, 1.6f, RoadType.Type_Road, 3, true),
				new RoadConfig(19, 3, 1.6f, RoadType.Type_City, 3, true),
				new RoadConfig(20, 4, 1.6f, RoadType.Type_Trees, 3, true)};
	}

	public int getMapPos() {
		return index;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public int getCircle() {
		return circle;
	}

	public RoadType getRoadType() {
		return roadType;
	}

	/** A new TrackSource each call, so a caller's changes (fog) stay with that copy. */
	public TrackSource getTrackConfig() {
		if (layout < 0) {
			// The gold road: a straight run along +z cut into 23 segments of 20. computeAllPoints leaves
			// the last one unframed and generateMeshes the one before it bare, so the ring the kart
			// recycles is the first GameConfig.laneCount (21), the length Kart.resetGoldTrack moves by.
			RoadNode[] nodes = {new RoadNode(0, 0, 0, 0), new RoadNode(0, 0, 480, 0), new RoadNode(0, 0, 480, 0)};
			// The gold road gets no objects, side objects or tunnels.
			return new TrackSource(getRoadType(), nodes, null, null, null);
		}
		// Every other road reads its layout through the layout field, which must lie between 0 and
		// 4.
		float[][] table = LAYOUTS[layout];
		RoadNode[] nodes = new RoadNode[table.length];
		for (int i = 0; i < table.length; i++) {
			// y is always 0, so tracks are flat; x, z and radius all take the scale. Example: road
			// 6 (layout 0, scale 1.3) turns {900, 700, 90} into x 1170, z 910, radius 117.
			nodes[i] = new RoadNode(table[i][0] * scale, 0, table[i][1] * scale, table[i][2] * scale);
		}
		// A house inside the loop beside the start, and an arch over the start line.
		float startX = table[0][0] * scale;
		// Each row's first value is a CarObjectTable index (2 house, 4 arch) and its second the
		// start node's scaled x, so both objects follow the start when the road is scaled.
		float[][] objects = {{2, startX, 120, 0, 0, 0, 0, 0}, {4, startX, 0, 0, 0, 0, 90, 0}};
		// Every tunnel road gets the same single tunnel row; others pass null.
		float[][] tunnels = tunnel ? new float[][]{{1, 4, 1}} : null;
		// SIDE_OBJECTS is the same array for every road, while nodes, objects and tunnels are
		// built anew on each call.
		return new TrackSource(getRoadType(), nodes, objects, SIDE_OBJECTS, tunnels);
	}

	/**
	 * The map background, both skies and the tunnel texture are the same for every road.
	 */
	public int getMapBgId() {
		return R.drawable.race_map_bg;
	}

	public String getMapName(Context context) {
		// The shown number is one past the index: road 0 is formatted with 1.
		return context.getString(R.string.race_map_name, index + 1);
	}

	/** The road surface texture of the road's type. */
	public int getMapTextureId() {
		// Trees and GrassLand share the grass texture; types with no case here, such as Road and
		// Road_P, fall to the plain one.
		switch (getRoadType()) {
			case Type_City:
				return R.drawable.race_road_city;
			case Type_Snow:
				return R.drawable.race_road_snow;
			case Type_Gold:
				return R.drawable.race_road_gold;
			case Type_Trees:
			case Type_GrassLand:
				return R.drawable.race_road_grass;
			default:
				return R.drawable.race_road_plain;
		}
	}

	public int getFarSkyId() {
		return R.drawable.race_sky_far;
	}

	public int getNearSkyId() {
		return R.drawable.race_sky_near;
	}

	public int getTunnelTextureId() {
		return R.drawable.race_tunnel;
	}
}
