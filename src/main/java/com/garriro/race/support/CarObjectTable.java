/*
 * Parallel lookup arrays for scenery objects, all indexed by the object number in the first column
 * of the road tables. Each getter reads its array with no bounds check, so an index outside 0 to 4
 * throws ArrayIndexOutOfBoundsException.
 */
package com.garriro.race.support;

import com.garriro.race.R;

/**
 * The scenery objects a road's tables place, by index 1..count-1 (0 is unused): model, texture
 * and how each is drawn.
 */
public class CarObjectTable {
	/**
	 * Matches the five entries of each array below; changing it alone does not resize them.
	 */
	public static int count = 5;

	// Index:                                    -, tree, house, sign, start arch
	private static final int[] objectIds = {0, R.raw.race_tree, R.raw.race_house, R.raw.race_sign, R.raw.race_arch};
	private static final int[] textureIds = {0, R.drawable.race_tree, R.drawable.race_house, R.drawable.race_sign, R.drawable.race_arch};
	/**
	 * The same textures as textureIds, by name, for lookups that go by name.
	 */
	private static final String[] textureNames = {null, "race_tree", "race_house", "race_sign", "race_arch"};
	private static final boolean[] alphaTextures = {false, true, false, true, false};
	/** 1 draws both faces. */
	private static final int[] cullModes = {0, 1, 0, 1, 1};

	public static int getObjectId(int index) {
		return objectIds[index];
	}

	public static String getTextureName(int index) {
		return textureNames[index];
	}

	public static int getTextureId(int index) {
		return textureIds[index];
	}

	public static boolean hasAlphaTexture(int index) {
		return alphaTextures[index];
	}

	public static boolean isMirrored(int index) {
		return false;
	}

	public static boolean isTransparent(int index) {
		return false;
	}

	public static int getCullMode(int index) {
		return cullModes[index];
	}
}
