/*
 * Stand-in for jPCT's Mesh (com.threed.jpct; no registry serves jPCT, so only the members the
 * project calls are here). Keeps the triangles' vertices so the bounding box is real.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Mesh implements java.io.Serializable {
	private final List<SimpleVector> vertices = new ArrayList<SimpleVector>();

	void addVertex(SimpleVector v) {
		vertices.add(new SimpleVector(v));
	}

	/** {minX, maxX, minY, maxY, minZ, maxZ} in object space; all 0 for an empty mesh. */
	public float[] getBoundingBox() {
		float[] box = new float[6];
		for (int i = 0; i < vertices.size(); i++) {
			SimpleVector v = vertices.get(i);
			float[] c = {v.x, v.y, v.z};
			for (int k = 0; k < 3; k++) {
				if (i == 0 || c[k] < box[2 * k]) {
					box[2 * k] = c[k];
				}
				if (i == 0 || c[k] > box[2 * k + 1]) {
					box[2 * k + 1] = c[k];
				}
			}
		}
		return box;
	}

	/** Frees unused capacity in jPCT; nothing to do here. */
	public void compress() {
	}
}
