/*
 * Builds the 3D road scene in a jPCT World from RoadSegment data and float-table configs: start
 * lines, obstacles, scenery objects, tunnels and fog. The constructor stores the segments and the
 * lane start indices from RoadGenerator.findSegmentStarts. Most placement code takes two
 * consecutive start segments, shifts their start points sideways along getSide() and up along
 * getNormal(), and derives a mesh's position and yaw from the two shifted points. Every placed
 * mesh passes through prepareMesh, which builds it, strips it, resets its pivot and applies the
 * default X rotation. setObjectIds has to run first, because addStartLine and addTournamentFlag
 * read the static resource ids it sets.
 */
package com.garriro.race.collision;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import com.garriro.race.anim.AnimationQueue;
import com.garriro.race.anim.TranslateAnimation;
import com.garriro.race.config.AppConfig;
import com.garriro.race.config.GamePaths;
import com.garriro.race.game.BaseGameActivity;
import com.garriro.race.state.GameConfig;
import com.garriro.race.state.GameMode;
import com.garriro.race.state.GameState;
import com.garriro.race.support.CarObjectTable;
import com.garriro.race.util.ConfigParser;
import com.garriro.race.util.Logger2;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.List;

public class TrackSceneBuilder {
	private static Logger2 LOG = Logger2.getLogger(TrackSceneBuilder.class);
	private RoadSegment[] segments;
	/**
	 * Resource ids shared by all instances; setObjectIds sets them, and they stay 0 until it runs.
	 */
	private static int flagTextureId;
	private static int flagObjectId;
	private static int startLineTextureId;
	/**
	 * Maps a lane or span number k to an index in segments, so span k runs from
	 * segments[segmentIndices[k]] to segments[segmentIndices[k+1]]; callers therefore need k + 1
	 * to be a valid index.
	 */
	private int[] segmentIndices;
	private World world;
	private Context context;
	
	public TrackSceneBuilder(Context context, World world, RoadSegment[] segments) {
		this.world = world;
		this.context = context;
		this.segments = segments;
		this.segmentIndices = RoadGenerator.findSegmentStarts(this.segments);
	}
	
	private int randomOtherIndex(int exclIndex, int maxIndex) {
		int result;
		do {
			// Redraws until the result differs from exclIndex, so it only returns when maxIndex is
			// at least 2; with maxIndex 4 and exclIndex 2 it keeps drawing until 0, 1 or 3 comes
			// up.
			result = (int) (Math.random() * maxIndex);
		} while (result == exclIndex);
		return result; // a random index in [0, maxIndex) other than exclIndex
	}
	
	/**
	 * Returns an unbuilt two-triangle quad lying in the local YZ plane at x = 0 and centred on the
	 * origin, with length along Y and width along Z. The UVs span 0..1, and the triangles share
	 * vertices 1 and 3.
	 */
	public static Object3D createQuad(float width, float length) {
		Object3D result = new Object3D(2);
		
		float[] us = new float[2];
		float[] vs = new float[2];

		us[0] = 0f;
		us[1] = 1f;

		vs[0] = 0f;
		vs[1] = 1f;
		
		SimpleVector[] verticies = {
				new SimpleVector(0, -length/2f, -width/2f),
				new SimpleVector(0, -length/2f, width/2f),
				new SimpleVector(0, length/2f, width/2f),
				new SimpleVector(0, length/2f, -width/2f)
		};
		
		result.addTriangle(verticies[0], us[0], vs[1], verticies[1], us[1], vs[1], verticies[3], us[0], vs[0]);
		result.addTriangle(verticies[1], us[1], vs[1], verticies[2], us[1], vs[0], verticies[3], us[0], vs[0]);
		
		return result;
	}
	
	/**
	 * location.x shifts sideways along each segment's side vector. location.y is the offset along
	 * the road from segmentOne's start. location.z lifts along the segment normals. The left and
	 * right edges are measured separately, so on a curve the two sides can differ in length.
	 */
	public static Object3D createSpanMesh(SimpleVector location, float roadWidth, 
			float length, RoadSegment segmentOne, RoadSegment segmentTwo, boolean flipTexture) {
		
		Object3D result = new Object3D(2);
		float displacement = location.z;
		float widthOffset = location.x;
		float alongOffset = location.y;
		
		SimpleVector one = segmentOne.getStart();
		SimpleVector two = segmentTwo.getStart();
		SimpleVector normal1 = segmentOne.getNormal();
		SimpleVector normal2 = segmentTwo.getNormal();
		SimpleVector dir1 = segmentOne.getSide();
		SimpleVector dir2 = segmentTwo.getSide();
		SimpleVector scaledDir = null;
		SimpleVector scaledNorm = null;

		// left side
		float pointOneWidth = roadWidth/2f;
		// The left edge sits at widthOffset − roadWidth/2 along each segment's side vector and at
		// displacement along its normal, computed once per segment so that the edge follows the
		// road between them.
		scaledDir = new SimpleVector(dir1);
		scaledDir.scalarMul(widthOffset-pointOneWidth);
		scaledNorm = new SimpleVector(normal1);
		scaledNorm.scalarMul(displacement);
		SimpleVector leftOne = one.calcAdd(scaledDir).calcAdd(scaledNorm);
		
		scaledDir = new SimpleVector(dir2);
		scaledDir.scalarMul(widthOffset-pointOneWidth);
		scaledNorm = new SimpleVector(normal2);
		scaledNorm.scalarMul(displacement);
		SimpleVector leftTwo = two.calcAdd(scaledDir).calcAdd(scaledNorm);
		
		// middle is the unit direction of the left edge. The quad's extent along it is the edge
		// length scaled by length/20, so an edge 20 long with length 4 gives 4, and an edge 30
		// long gives 6.
		SimpleVector middle = leftTwo.calcSub(leftOne).normalize();
		float distance = leftTwo.distance(leftOne)*length/20.0f;
		
		SimpleVector bottom = null;
		SimpleVector top = null;
		
		// right side
		float pointThreeWidth = roadWidth/2f;
		// The right edge mirrors the left one at widthOffset + roadWidth/2, with its own direction
		// and extent (middle2, distance2).
		bottom = new SimpleVector(dir1);
		bottom.scalarMul(pointThreeWidth+widthOffset);
		scaledNorm = new SimpleVector(normal1);
		scaledNorm.scalarMul(displacement);
		SimpleVector rightOne = one.calcAdd(bottom).calcAdd(scaledNorm);
		
		top = new SimpleVector(dir2);
		top.scalarMul(widthOffset+pointThreeWidth);
		scaledNorm = new SimpleVector(normal2);
		scaledNorm.scalarMul(displacement);
		SimpleVector rightTwo = two.calcAdd(top).calcAdd(scaledNorm);
		
		SimpleVector middle2 = rightTwo.calcSub(rightOne).normalize();
		
		float distance2 = rightTwo.distance(rightOne)*length/20.0f;
		SimpleVector[] verts = new SimpleVector[4];
		
		// left side
		SimpleVector scaledMiddle = new SimpleVector(middle);
		// The quad is centred at alongOffset measured from leftOne, the start of the edge. With
		// alongOffset 0 and distance 4, verts[0] and verts[3] lie at −2 and +2 along the edge.
		scaledMiddle.scalarMul(alongOffset-(distance/2f));
		verts[0] = leftOne.calcAdd(scaledMiddle);
		
		scaledMiddle = new SimpleVector(middle);
		scaledMiddle.scalarMul(alongOffset+(distance/2f));
		verts[3] = leftOne.calcAdd(scaledMiddle);
		
		// right side
		SimpleVector scaledMiddle2 = new SimpleVector(middle2);
		scaledMiddle2.scalarMul(alongOffset-(distance2/2f));
		verts[1] = rightOne.calcAdd(scaledMiddle2);
		
		scaledMiddle2 = new SimpleVector(middle2);
		scaledMiddle2.scalarMul(alongOffset+(distance2/2f));
		verts[2] = rightOne.calcAdd(scaledMiddle2);
		
		float[] us = new float[2];
		float[] vs = new float[2];
		
		// Flipping swaps both u and v, which rotates the texture by half a turn on the quad
		// instead of mirroring one axis.
		if (flipTexture) {
			us[0] = 1f;
			us[1] = 0f;
			
			vs[0] = 1f;
			vs[1] = 0f;
		} else {
			us[0] = 0f;
			us[1] = 1f;

			vs[0] = 0f;
			vs[1] = 1f;
		}
		
		// Same winding and UV layout as createQuad: verts 0-1-3 and 1-2-3, with 0 and 1 on the
		// near side and 3 and 2 on the far side.
		result.addTriangle(verts[0], us[0], vs[1], verts[1], us[1], vs[1], verts[3], us[0], vs[0]);
		result.addTriangle(verts[1], us[1], vs[1], verts[2], us[1], vs[0], verts[3], us[0], vs[0]);
		
		return result;
	}
	
	private void addStartLine(int pos, float yOffset) {
		// Loads the start line texture under the name "startline", which setTexture below refers
		// to.
		CarFactory.loadTexture(context, startLineTextureId, "startline", true, true);
		
		for (int i = 0; i < 2; i++) {
			boolean flipTexture = false;
			float roadOffset = 0.0f;
			
			// Each half is 8 wide. With roadOffset ±4, the left edge lands at 0 or −8, so the two
			// halves cover −8..0 and 0..8 across the road, with the second half flipped.
			if (i == 0) {
				flipTexture = false;
				roadOffset = 4f;
			} else {
				flipTexture = true;
				roadOffset = -4f;
			}
			
			// The quad is lifted 0.01 along the normal, which keeps it just above the road
			// surface.
			Object3D obj = TrackSceneBuilder.createSpanMesh(new SimpleVector(roadOffset, yOffset, 0.01f), 
					8f, 4f, segments[pos], segments[pos+1], flipTexture);
			
			obj.setTexture("startline");
			prepareMesh(obj, true, false);
			
			world.addObject(obj);
			// Lighting is set after addObject; the other placement methods do the same.
			obj.setLighting(Object3D.LIGHTING_NO_LIGHTS);
		}
	}
	
	public static void setObjectIds(int flagObjId, int flagTexId, int startLineTexId) {
		TrackSceneBuilder.flagObjectId = flagObjId;
		TrackSceneBuilder.flagTextureId = flagTexId;
		TrackSceneBuilder.startLineTextureId = startLineTexId;
	}
	
	/**
	 * Only acts when fog is enabled. It reads a colour table from mapFog.txt and uses the row for
	 * the current road index as the three fog colour components, so the table needs a row for
	 * every road index in use.
	 */
	public static void applyFogFromConfig(TrackSource track) {
		if (AppConfig.fogEnabled) {
			float[][] fogColors = ConfigParser.parseSection(
					GamePaths.getDataDir() + "mapFog.txt", "#testFogColor", "#end testFogColor");
			track.setFogColor(fogColors[GameState.getCurRoadIndex()][0], 
					fogColors[GameState.getCurRoadIndex()][1], fogColors[GameState.getCurRoadIndex()][2]);
		}
	}
	
	private void animateObstacle(Object3D obstacle, AnimationQueue queue, Obstacle obs, RoadSegment segment) {
		SimpleVector start = segment.getStart();
		// The normal is scaled in place: first by 0.5 to set the start height, then by 3, so the
		// end point lies 1.5 normals further up. The obstacle rises by 1.5 units of the normal
		// over the 500 duration, eases out and holds its final position.
		SimpleVector normal = new SimpleVector(segment.getNormal());
		normal.scalarMul(0.5f);
		SimpleVector dir = new SimpleVector(segment.getSide());
		dir.scalarMul(obs.getLateral());
		
		SimpleVector startPoint = start.calcAdd(dir).calcAdd(normal);
		normal.scalarMul(3);
		SimpleVector endPoint = startPoint.calcAdd(normal);
		
		TranslateAnimation anim = new TranslateAnimation(world, -1, obstacle, startPoint, endPoint,  500, -1);
		anim.setInterpolator(new DecelerateInterpolator(1.0f));
		anim.setFillAfter(true);
		queue.enqueue(anim);
	}
	
	/**
	 * jPCT needs build() before the mesh is used; strip() comes right after. Centre and pivot are
	 * set to the origin so that the later rotate and translate calls act about the mesh origin.
	 */
	private void prepareMesh(Object3D mesh, boolean transparent, boolean rotate) {
		mesh.build();
		mesh.strip();
		mesh.setCenter(SimpleVector.ORIGIN);
		mesh.setRotationPivot(SimpleVector.ORIGIN);
		
		if (rotate) mesh.rotateX(AppConfig.defaultRotationX);
		
		if (transparent) {
			mesh.setTransparency(15790320);
		}
	}
	
	private ObstacleRing[] placeObstacles(AnimationQueue queue, Obstacle[] obstacles) {
		// There is one ring per lane, sized from the lane of the last global road segment plus
		// one. A lane number from the config indexes this array directly.
		ObstacleRing[] generatedRings = ObstacleRing.createRings(GameState.roadSegments[segments.length-1].getLane()+1);
		for (int i = 0; i < obstacles.length; i++) {

			String textureName = obstacles[i].getType().toString();
			int modelResId = obstacles[i].getRawResourceId();
			// Obstacles on or beyond the last lane of this track are dropped; Gold mode drops them
			// without a warning.
			if (obstacles[i].getLane() >= this.segments[this.segments.length -1].getLane()) {
				if (GameState.getGameMode() != GameMode.Gold) {
					LOG.warn("warning: generatorObstacle obs segId = " + obstacles[i].getLane() + 
							" rps max segId = "+this.segments[this.segments.length-1].getLane());
				}
				continue;
			}
			// A lane also needs a following start segment, because nextSegment reads
			// segmentIndices[lane + 1].
			if (obstacles[i].getLane() >= this.segmentIndices.length -1) {
				if (GameState.getGameMode() == GameMode.Gold) {
					continue;
				}                    
				LOG.warn("warning : generatorObstacle SegmentId" + obstacles[i].getLane());
				continue;
			}
			RoadSegment currSegment = this.segments[this.segmentIndices[obstacles[i].getLane()]];
			RoadSegment nextSegment = this.segments[this.segmentIndices[obstacles[i].getLane() + 1]];
			
			SimpleVector cStart = currSegment.getStart();
			SimpleVector nStart = nextSegment.getStart();
			SimpleVector start  = new SimpleVector(cStart);
			
			Object3D obstacle;
			// A modelResId of 0 means no model. The obstacle becomes a flat 4 × 4 textured quad
			// lifted 0.1 over the span.
			if (modelResId == 0) {
				CarFactory.loadTexture(context, obstacles[i].getDrawableResourceId(), 
						textureName, true, true, false);
				obstacle = TrackSceneBuilder.createSpanMesh(new SimpleVector(obstacles[i].getLateral(), 
						obstacles[i].getDistance(), 0.1f), 4.0f, 4.0f, currSegment, nextSegment, false);
				obstacle.setTexture(textureName);
				prepareMesh(obstacle, true, false);
			} else {
				// The last flag passed to loadTexture is false for flag obstacles and true for
				// every other model obstacle.
				if (obstacles[i].getType() == ObstacleType.OBS_TYPE_ACCFLAG) {
					CarFactory.loadTexture(context, obstacles[i].getDrawableResourceId(), 
							textureName, true, true, false);
				} else {
					CarFactory.loadTexture(context, obstacles[i].getDrawableResourceId(), 
							textureName, true, true, true);
				}
				
				obstacle = CarFactory.loadModel(context, modelResId);
				
				obstacle.setTexture(textureName);
				if (obstacles[i].getType() == ObstacleType.OBS_TYPE_ACCFLAG) {
					// Flag models are prepared as transparent, and all other models as opaque;
					// both get the default X rotation.
					prepareMesh(obstacle, true, true);
				} else {
					prepareMesh(obstacle, false, true);
				}
				
				SimpleVector up = new SimpleVector(0f, 0f, 1f);
				SimpleVector def = new SimpleVector(1f, 0f, 0f);
				
				// start and dir run from the current span's laterally shifted start to the next
				// one's, giving the span's forward direction. pos adds getDistance() along that
				// direction.
				SimpleVector scaledDir = currSegment.getSide();
				scaledDir.scalarMul(obstacles[i].getLateral());
				start = cStart.calcSub(scaledDir);
				
				SimpleVector dir = nStart.calcSub(nextSegment.getSide().calcTimes(obstacles[i].getLateral()));
				dir = dir.calcSub(start).normalize();
				
				SimpleVector fwdOffset = new SimpleVector(dir);
				fwdOffset.scalarMul(obstacles[i].getDistance());
				SimpleVector pos = cStart.calcAdd(scaledDir).calcAdd(fwdOffset);
				
				// Zeroing y flattens the direction so that the yaw computed next turns the model
				// about Y only.
				dir.y = 0;
				
				obstacle.rotateY(VectorMath.signedAngle(up, dir, def));
				
				obstacle.translate(pos);
			}
			
			obstacle.setName(obstacles[i].getType().toString() + i);
			// Flag obstacles go to the animation queue instead of straight into the world, and
			// they are not put into any ring.
			if (obstacles[i].getType() == ObstacleType.OBS_TYPE_ACCFLAG) {
				animateObstacle(obstacle, queue, obstacles[i], currSegment);
			} else {
				if (GameState.getGameMode() == GameMode.Gold) {
					obstacle.scale(obstacles[i].getScale());
				}
				world.addObject(obstacle);
			}
			
			obstacle.setLighting(Object3D.LIGHTING_NO_LIGHTS);
			obstacles[i].setModel(obstacle);
			if (obstacles[i].getType() != ObstacleType.OBS_TYPE_ACCFLAG) {
				// Rings gather the obstacles of each lane, using the same lane index as the
				// earlier checks.
				generatedRings[obstacles[i].getLane()].getObstacles().add(obstacles[i]);
			}
			
			// Gold coins are attached to the road segment of their lane. They start hidden for
			// lanes up to GameConfig.maxLevel.
			if (GameState.getGameMode() == GameMode.Gold && obstacles[i].getType() == ObstacleType.OBS_TYPE_GOLD) {
				GameState.roadSegments[obstacles[i].getLane()].addObject(obstacle);
                if (obstacles[i].getLane() <= GameConfig.maxLevel) {
                    obstacle.setVisibility(false);
                }
			}
		}
		
		return generatedRings;
	}
	
	/**
	 * Converts config rows into Obstacles. Column 0 is the type index and column 1 the lane.
	 * Columns 2 to 4 go to the constructor, column 5 (or column 4 if absent) is the height, and
	 * column 6 is used only in Gold mode. The result is trimmed to the rows that were kept.
	 */
	private Obstacle[] parseObstacles(float[][] config) {
		Obstacle obs[] = new Obstacle[config.length]; 
		
		int count = 0;
		for (int i = 0; i < config.length; i++) {
			if (GameState.getGameMode() == GameMode.Gold) {
				
				// In Gold mode, rows whose column 6 is below 0.9 are skipped.
				// generateRandomObstacleConfig writes 0 there for its two free lanes per row.
				if (config[i].length > 6 && config[i][6] < 0.9f) {
					continue;
				}
			}
			float height;
			
			if (config[i].length > 5) {
				height = config[i][5];
			} else {
				height = config[i][4];
			}
			
			ObstacleType type = ObstacleType.ofIndex((int)config[i][0]); 
			// Speed obstacles get 0.7 added to both column 4 and the height.
			if (type == ObstacleType.OBS_TYPE_SPEED) {
				// adjust obstacle so it has the correct height
				 obs[count] = new Obstacle((int)config[i][1], config[i][2], config[i][3], config[i][4]+0.7f, height+0.7f);
			} else {
				 obs[count] = new Obstacle((int)config[i][1], config[i][2], config[i][3], config[i][4], height);
			}
			
			// Road bound obstacles keep whatever type the Obstacle constructor gives them.
			if (type != ObstacleType.OBS_TYPE_ROAD_BOUND) {
				obs[count].setType(type);
			}
			
			if (GameState.getGameMode() == GameMode.Gold && config[i].length > 6) {
				obs[count].setScale(config[i][6]);
			}
			count++;
		}
		
		Obstacle[] result = new Obstacle[count];

		System.arraycopy(obs, 0, result, 0, count);
		return result;
	}
	
	private float[][] generateRandomObstacleConfig() {
		int segmentCount = GameState.roadSegments.length;
		// Four fixed lateral positions and three positions along each span.
		float mapLateral[] = new float[]{-6.8f, -2.3f, 2.3f, 6.8f};
		float posY[] = new float[]{3.3f, 9.9f, 16.5f};
		// One row per segment, per row position and per lateral lane, with seven columns each. With
		// 5 segments that is 5 × 3 × 4 = 60 rows. Column 1 holds the segment index, which
		// parseObstacles reads as the lane.
		float[][] config = new float[segmentCount * posY.length * mapLateral.length][7];
		
		for (int i = 0; i < segmentCount; i++) {
			for (int j = 0; j < posY.length; j++) {
				// Two distinct lanes are picked for each segment and row position, so exactly two
				// of the four lanes stay unset and carry 0 in column 6.
				int avoid1 = (int) (Math.random() * mapLateral.length);
				int avoid2 = randomOtherIndex(avoid1, mapLateral.length);
				// two random lanes stay free of obstacles
				for (int k = 0; k < mapLateral.length; k++) {
					// Flat row index: with 3 positions and 4 lanes, segment 1, position 2, lane 3
					// gives 1*12 + 2*4 + 3 = 23.
					int index = i*posY.length*mapLateral.length + j*mapLateral.length+k;
					if (k != avoid1 && avoid2 != k) {
						config[index][0] = 0.0f;
						config[index][1] = i;
						config[index][2] = posY[j];
						config[index][3] = mapLateral[k];
						config[index][4] = 1.0f;
						config[index][5] = 1.0f;
						
						int val = (int)(Math.random()*1000);
						// The random value 0..999 is turned into column 6, which parseObstacles
						// then uses as a keep threshold and as the scale.
						config[index][6] = Obstacle.speedMultiplier(val);
					} else {
						config[index][6] = 0.0f;
					}
				}
			}
		}
		
		return config;
	}
	
	/**
	 * Places one flag model, and only in Tournament mode. It uses the same row layout as
	 * loadObjectsFromPositionCfg, with columns 1 to 3 for position and columns 4 to 6 for angles
	 * in degrees.
	 */
	public void addTournamentFlag() {
		if (GameState.getGameMode() != GameMode.Tournament) {
			return;
		}
		
		float[][] data = new float[][] {
				new float[]{4, -541.922f, 577.678f, 0.000f, 0.000f, 0.000f, 2.060120f,  -1.000000f},
				new float[]{0, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f}
		};
		
		// The position is read as (col1, −col3, col2), which swaps the config's second and third
		// axes and negates one of them. The angles are negated and converted from degrees to
		// radians.
		SimpleVector center = new SimpleVector(data[0][1], -data[0][3], data[0][2]);
		float axisX = (float) (-data[0][4] * Math.PI / 180.0);
		float axisY = (float) (-data[0][6] * Math.PI / 180.0);
		float axisZ = (float) (-data[0][5] * Math.PI / 180.0);

		Object3D baseObject = CarFactory.loadModel(context, TrackSceneBuilder.flagObjectId);
		CarFactory.loadTexture(context, TrackSceneBuilder.flagTextureId, "tournament_flag", true, true, true);
		
		// The model is cloned, and only the clone is textured and added to the world.
		Object3D object = baseObject.cloneObject();
		
		object.setTexture("tournament_flag");
		prepareMesh(object, false, true);
		
		world.addObject(object);
		// Rotations run X, then Z, then Y, and the translation comes last, so the object turns
		// about its own origin before it is moved into place.
		object.rotateX(axisX);
		object.rotateZ(axisZ);
		object.rotateY(axisY);
		object.translate(center);
		
		object.setLighting(Object3D.LIGHTING_NO_LIGHTS);
	}
	
	/**
	 * Each row holds an object table index, a position, three angles in degrees and a mirror flag
	 * in column 7. The mapping and the rotation order match addTournamentFlag.
	 */
	public void loadObjectsFromPositionCfg(float[][] PosCfgArray)
    {
        if (PosCfgArray == null) {
            return;
        }
        for (int i = 0; i < PosCfgArray.length; i++) {
            int objIdx = (int)PosCfgArray[i][0];
            // Index 0 and indices at or past CarObjectTable.count are rejected, so valid indices
            // run from 1 to count − 1.
            if (objIdx <= 0 || objIdx >= CarObjectTable.count) {
                LOG.warn("3DCAR", "loadObjFormPositionCfg objIdx invalid. objIdx = " + Integer.toString(objIdx));
                continue;
            }
            SimpleVector center = new SimpleVector(PosCfgArray[i][1], -PosCfgArray[i][3], PosCfgArray[i][2]);
            float axisX = (float) (-PosCfgArray[i][4] * Math.PI / 180.0);
            float axisY = (float) (-PosCfgArray[i][6] * Math.PI / 180.0);
            float axisZ = (float) (-PosCfgArray[i][5] * Math.PI / 180.0);
            float flipPolygon = PosCfgArray[i][7];

            Object3D baseObject = CarFactory.loadModel(context, CarObjectTable.getObjectId(objIdx));
            String textName = CarObjectTable.getTextureName(objIdx);
            CarFactory.loadTexture(context, CarObjectTable.getTextureId(objIdx), textName, 
            		CarObjectTable.hasAlphaTexture(objIdx), CarObjectTable.isMirrored(objIdx), false);
            // In Tournament mode, index 4 is skipped. Its model and texture have already been
            // loaded by this point.
            if (objIdx == 4) {
                if (GameState.getGameMode() == GameMode.Tournament) {
                    continue;
                }
            }
            
            Object3D obj = baseObject.cloneObject();
            obj.setTexture(textName);
            prepareMesh(obj, CarObjectTable.isTransparent(objIdx), true);
            world.addObject(obj);

            // A table cull mode of 1 makes the object render both faces.
            if (CarObjectTable.getCullMode(objIdx) == 1) {
                obj.setCulling(false);
            }
            
            // A flag of 1 mirrors the object on X: the rotation matrix is multiplied by diag(−1,
            // 1, 1), and culling is inverted so that the mirrored faces still face outward.
            if (flipPolygon == 1.0f) { // flip polygon handling
                obj.invertCulling(true);
                com.threed.jpct.Matrix matrix = new com.threed.jpct.Matrix();
                matrix.setIdentity();
                matrix.set(0, 0, -1.0f);
                obj.getRotationMatrix().matMul(matrix);
            }

            obj.rotateX(axisX);
            obj.rotateZ(axisZ);
            obj.rotateY(axisY);
            obj.translate(center);
            obj.setLighting(Object3D.LIGHTING_NO_LIGHTS);
        }
    }
	
	/**
	 * Builds one tunnel per config row from this track's segments. A row that yields null is
	 * skipped with a log line.
	 */
	public void generateTunnels(float[][] config, String textureName) {
		if (config == null) {
			return;
		}
		
		for (int i = 0; i < config.length; i++) {
			//generator tunnel from cfg
			LOG.info("DDG", "generatorTunnelFromCfg tunnel tunnelNum = " + Integer.toString(i));
			Object3D[] tunnel = RoadGenerator.generateTunnelSegments(
					this.segments, config[i]);
	
			if (tunnel == null) {
				LOG.info("DDG", "generatorTunnelFromCfg tunnel objArray == null!");
				continue;
			}
			
			for (int j = 0; j < tunnel.length; j++) {
				tunnel[j].setTexture(textureName);
				// Names restart at tunnel_0 for each config row, so meshes from different tunnels
				// share names.
				tunnel[j].setName("tunnel_"+j);
				tunnel[j].setLighting(Object3D.LIGHTING_NO_LIGHTS);
				// Column 2 of the row controls culling for every piece of that tunnel.
				if (config[i][2] == 1) {
					// draw both sides of the tunnel
					tunnel[j].setCulling(false);
				}
				world.addObject(tunnel[j]);
			}
			LOG.info("DDG", "end generator tunnel!");
			// A garbage collection is requested after each tunnel's meshes are added.
			System.gc();
		}
	}
	
	public ObstacleRing[] createObstacles(BaseGameActivity activity, AnimationQueue queue,
			List pendingAnims, float[][] obstacleConfig) {
		// A null config, or skipped obstacles outside Gold mode, returns a one-element array whose
		// only entry is null. A null config returns early even in Gold mode.
		if (obstacleConfig == null || (AppConfig.skipObstacles && 
				GameState.getGameMode() != GameMode.Gold)) {
			return new ObstacleRing[1];
		} else {
			// Gold mode ignores the passed config and builds a random layout instead.
			float[][] config = (GameState.getGameMode() == GameMode.Gold) ?
					generateRandomObstacleConfig() : obstacleConfig;
			
			Obstacle[] obstacles = parseObstacles(config);
			return placeObstacles(queue, obstacles);
		}
	}
	
	public void addLineMarkers() {
		boolean[] addedMarkers = new boolean[] {false, false, false};
		// The loop runs over the global road segments, but addStartLine indexes this builder's
		// segments at pos and pos + 1, so i + 1 has to be valid in that array.
		for (int i = 0; i < GameState.roadSegments.length; i++) {
			// One start line goes at segment 0, then one at the first segment whose lane is 1,
			// then one at the first with lane 2. Each is placed at most once. The segment index is
			// passed directly as the segment position.
			if (i == 0 && !addedMarkers[0]) {
				addStartLine(0, 0.0f);
				addedMarkers[0] = true;
			}
			if (GameState.roadSegments[i].getLane() == 1 && !addedMarkers[1]) {
				addStartLine(i, 0.0f);
				addedMarkers[1] = true;
			}
			if (GameState.roadSegments[i].getLane() == 2 && !addedMarkers[2]) {
				addStartLine(i, 0.0f);
				addedMarkers[2] = true;
				// The loop stops once the lane 2 marker is placed, so any later segments are never
				// scanned.
				break;
			}
		}
	}
	
	/**
	 * Places one object table model per span over a range of spans, on the left side, the right
	 * side or both. Columns 0 to 7 hold the index, the start and end span, the side type, the
	 * lateral offset, the height offset, the scale flag and the interpolation weight.
	 */
	public void loadSdAwayObjects(float[][] sdAwayObjCfgArray) {
		if (sdAwayObjCfgArray == null) {
            return;
        }
        int startSdId = 0;
        int endSdId = 0;
        int positionType = 0;
        float startLateral = 0.0f;
        float endLateral = 0.0f;
        float heightOffset = 0.0f;
        float needScale = 0.0f;
        float interpolation = 0.0f;

        for(int i = 0;i < sdAwayObjCfgArray.length;i++)
        {
            int objIdx = (int)sdAwayObjCfgArray[i][0];
            startSdId = (int)sdAwayObjCfgArray[i][1];
            endSdId = (int)sdAwayObjCfgArray[i][2];
            positionType = (int)sdAwayObjCfgArray[i][3];
            startLateral = sdAwayObjCfgArray[i][4];
            endLateral = sdAwayObjCfgArray[i][4];
            heightOffset = sdAwayObjCfgArray[i][5];
            needScale = sdAwayObjCfgArray[i][6];
            interpolation = sdAwayObjCfgArray[i][7];
            // jPCT's y axis points down, so a negative y offset lifts the object by heightOffset.
            SimpleVector translateOffset = new SimpleVector(0.0f, -heightOffset, 0.0f);
            
            if(objIdx <= 0 || objIdx >= CarObjectTable.count)
            {
                LOG.warn("3DCAR", "loadObjFormSDAwayCfg objIdx invalid. objIdx = " + Integer.toString(objIdx));
                continue;
            }
            // Both span ids may equal the number of road starts, because the loop below stops
            // before endSdId.
            int nRoadSDMax = RoadGenerator.countRoadStarts(this.segments);

            if(startSdId < 0 || startSdId > nRoadSDMax)
            {
                LOG.warn("3DCAR", "loadObjFormSDAwayCfg startSdId invalid. objIdx = " + Integer.toString(objIdx));
                continue;
            }

            if(endSdId < 0 || endSdId > nRoadSDMax)
            {
                LOG.warn("3DCAR", "loadObjFormSDAwayCfg endSdId invalid. objIdx = " + Integer.toString(objIdx));
                continue;
            }

            if(startSdId > endSdId)
            {
                LOG.warn("3DCAR", "loadObjFormSDAwayCfg startSdId > endSdId. objIdx = " + Integer.toString(objIdx));
                continue;
            }

            if(positionType < 1 || positionType > 3)
            {
                LOG.warn("3DCAR", "loadObjFormSDAwayCfg positionType invalid. objIdx = " + Integer.toString(objIdx));
                continue;
            }

            // The scale flag must be exactly 1 or −1; only 1 turns on span-based scaling.
            if(needScale != 1.0f && needScale != -1.0f)
            {
                LOG.warn("3DCAR", "loadObjFormSDAwayCfg needScale invalid. objIdx = " + Integer.toString(objIdx));
                continue;
            }
            
            Object3D baseObject = CarFactory.loadModel(context, CarObjectTable.getObjectId(objIdx));
            String textName = CarObjectTable.getTextureName(objIdx);
            CarFactory.loadTexture(context, CarObjectTable.getTextureId(objIdx), 
            		textName, CarObjectTable.hasAlphaTexture(objIdx), 
            		CarObjectTable.isMirrored(objIdx), false);

            if(CarObjectTable.getCullMode(objIdx) == 1)
            {}


            // Spans run from startSdId up to, but not including, endSdId. Equal ids place nothing.
            for(int j = startSdId;j < endSdId;j++)
            {
                // In Gold mode, index 90 is placed only on every fifth span: 0, 5, 10 and so on.
                if(GameState.getGameMode() == GameMode.Gold && objIdx == 90)
                {
                    if(j % 5 != 0)
                    {
                        continue;
                    }
                }

                int cur = this.segmentIndices[j];
                int next = this.segmentIndices[j + 1];

                SimpleVector scaledWidth = this.segments[cur].getSide().normalize();
                scaledWidth.scalarMul(startLateral);

                SimpleVector scaledWidth1 = this.segments[next].getSide().normalize();
                scaledWidth1.scalarMul(endLateral);

                SimpleVector curStartPt = this.segments[cur].getStart();
                SimpleVector nextStartPt = this.segments[next].getStart();

                SimpleVector defaultUp = new SimpleVector(0.0f, 0.0f, 1.0f);
                SimpleVector defaultDir = new SimpleVector(1.0f, 0.0f, 0.0f);

                // Side types 1 and 3 place the object on the side reached by subtracting the
                // lateral side vector.
                if(positionType != 3 && positionType != 1)
                {
                }
                else{
                    Object3D obj;
					obj = baseObject.cloneObject();
					obj.setTexture(textName);
					prepareMesh(obj, CarObjectTable.isTransparent(objIdx), true);

                    SimpleVector pos0 = curStartPt.calcSub(scaledWidth);
                    SimpleVector pos1 = nextStartPt.calcSub(scaledWidth1);

                    if(needScale == 1.0f)
                    {
                        // Scales by span length over 20, so a span 30 long gives 1.5; a factor of
                        // exactly 1 skips the call.
                        float scaleSpan = pos0.distance(pos1) / 20.0f;
                        if (scaleSpan != 1.0f) {
                        	obj.scale(scaleSpan);
                        }
                    }

                    SimpleVector dir00 = pos1.calcSub(pos0).normalize();
                    dir00.y = 0;
                    float angleRad0 = VectorMath.signedAngle(defaultUp, dir00, defaultDir);
                    // Gold mode adds a quarter turn (π/2 radians) to the yaw; the opposite side
                    // subtracts it.
                    float angleY = GameState.getGameMode() == GameMode.Gold ? 1.57079637f : 0;
                    obj.rotateY(angleY + angleRad0);
                    obj.setLighting(Object3D.LIGHTING_NO_LIGHTS);
                    // The position blends pos0 and pos1 with weights 20 − interpolation and
                    // interpolation, then applies the height offset.
                    SimpleVector pos0Weight = VectorMath.weightedAverage(pos0, 20.0f - interpolation, pos1, interpolation);
                    obj.translate(pos0Weight.calcAdd(translateOffset));
                    obj.setCulling(false);
                    
                    world.addObject(obj);
					if(GameState.getGameMode() == GameMode.Gold)
					{
						// In Gold mode the mesh is registered with the road segment of span j.
						GameState.roadSegments[j].addObject(obj);
					}
                }
                // Side types 2 and 3 place the object on the opposite side, mirrored on X with
                // inverted culling so that it faces back toward the road.
                if(positionType != 3 && positionType != 2)
                {
                }
                else{
                	Object3D obj;
					obj = baseObject.cloneObject();
					obj.setTexture(textName);
					prepareMesh(obj, CarObjectTable.isTransparent(objIdx), true);

                    SimpleVector pos0 = curStartPt.calcAdd(scaledWidth);
                    SimpleVector pos1 = nextStartPt.calcAdd(scaledWidth1);

                    if(needScale == 1.0f)
                    {
                        float scaleSpan = pos0.distance(pos1) / 20.0f;
                        if (scaleSpan != 1.0f) {
                        	obj.scale(scaleSpan);
                        }
                    }

                    // mirror the object for the other side of the road
                    {
                        obj.invertCulling(true);
                        com.threed.jpct.Matrix matrix = new com.threed.jpct.Matrix();
                        matrix.setIdentity();
                        matrix.set(0, 0, -1.0f);
                        obj.getRotationMatrix().matMul(matrix);
                    }

                    SimpleVector dir10 = pos1.calcSub(pos0).normalize();
                    dir10.y = 0;
                    float angleRad1 = VectorMath.signedAngle(defaultUp, dir10, defaultDir);
                    float angleY = GameState.getGameMode() == GameMode.Gold ? -1.57079637f : 0;
                    obj.rotateY(angleY + angleRad1);
                    obj.setLighting(Object3D.LIGHTING_NO_LIGHTS);
                    SimpleVector pos0Weight = VectorMath.weightedAverage(pos0, 20.0f - interpolation, pos1, interpolation);
                    obj.translate(pos0Weight.calcAdd(translateOffset));
                    obj.setCulling(false);
                    world.addObject(obj);
					if(GameState.getGameMode() == GameMode.Gold)
					{
						// In Gold mode the mesh is also registered with the global road segment of
						// span j, as on the first side.
						GameState.roadSegments[j].addObject(obj);
					}
                }
            }
        }
	}
}
