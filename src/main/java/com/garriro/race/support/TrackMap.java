/*
 * Projects 3D track positions onto a 128-pixel minimap. The constructor finds the x/z bounds of
 * segment start points and scales them so the longer side spans 104 units while keeping the aspect
 * ratio. toMapCoords adds a 12-unit margin, adds the offset on the shorter axis and mirrors x.
 * drawPath places sprite n on the screen region for positions[n].
 */
package com.garriro.race.support;

import android.content.Context;
import android.graphics.Rect;

import com.garriro.race.collision.RoadSegment;
import com.garriro.race.config.AppConfig;
import com.garriro.race.config.Screen;
import com.garriro.race.game.scene.Scene;
import com.garriro.race.ui.SpriteView;
import com.garriro.race.util.Assets;
import com.threed.jpct.SimpleVector;

/**
 * This class defines the properties of the minimap
 */
public class TrackMap {
	Context context;
	private RoadSegment[] points;
	Assets renderer;
	final int mapSize = 128;
	/**
	 * Added only on the shorter axis, to shift the narrower side of the track within the map.
	 */
	float scaleX, scaleZ, offset = 0f;;
	boolean horizontal = true;
	float minX = 0f, maxX = 0f;
	float minZ = 0f, maxZ = 0f;
	final float margin = 12f;

	public TrackMap(Context context, RoadSegment[] points, int sections, int offset) {
		// 104 plus a 12 margin on each side equals mapSize.
		float width = 104f;
		float height = 104f;

		this.context = context;
		this.points = points;
		this.renderer = Assets.getInstance(context);

		SimpleVector point = points[0].getStart();
		this.minX = point.x;
		this.maxX = point.x;
		this.minZ = point.z;
		this.maxZ = point.z;

		// Bounds cover the start points of segments 0 through length - 2.
		for (int n = 1; n < points.length - 1; n++) {
			point = points[n].getStart();
			if (point.x < this.minX)
				this.minX = point.x;
			if (point.x > this.maxX)
				this.maxX = point.x;
			if (point.z < this.minZ)
				this.minZ = point.z;
			if (point.z > this.maxZ)
				this.maxZ = point.z;
		}

		float trackW = this.maxX - this.minX;
		float trackH = this.maxZ - this.minZ;

		// Example: a track 400 wide and 200 deep is horizontal, height becomes 52 and both scales
		// become 0.26.
		if (trackW > trackH) {
			this.horizontal = true;
			height = width * trackH / trackW;
		} else {
			this.horizontal = false;
			width = height * trackW / trackH;
		}

		this.offset = offset;

		this.scaleX = width / trackW;
		this.scaleZ = height / trackH;
	}

	private SimpleVector toMapCoords(SimpleVector source) {
		SimpleVector mapVector = new SimpleVector(margin, 0, margin);

		if (this.horizontal) {
			mapVector.x += (source.x - this.minX) * this.scaleX;
			mapVector.z += this.offset + (source.z - this.minZ) * this.scaleZ;
		} else {
			mapVector.x += this.offset + (source.x - this.minX) * this.scaleX;
			mapVector.z += (source.z - this.minZ) * this.scaleZ;
		}

		// Mirrors x, so larger world x lands further left. Example: horizontal, minX 0, scale
		// 0.26, x 100 gives 12 + 26 = 38, then 90.
		mapVector.x = this.mapSize - mapVector.x;

		return mapVector;
	}

	public void refresh() {
		if (!AppConfig.debugEnabled)
			return;
	}

	public void drawPath(Scene scene, SimpleVector[] positions) {
		SpriteView[] sprites = scene.getSprites();

		for (int n = 0; n < positions.length; n++) {
			SimpleVector point = toMapCoords(positions[n]);
			point.x += Screen.screenRect.left;
			point.z += Screen.screenRect.top;

			// A 16 by 16 box centred on the mapped point.
			Rect rect = new Rect((int) point.x - 8, (int) point.z - 8, (int) point.x + 8, (int) point.z + 8);

			// positions must not be longer than the scene's sprite array.
			sprites[n].setRegion(this.renderer.getRegion(rect));
		}
	}
}
