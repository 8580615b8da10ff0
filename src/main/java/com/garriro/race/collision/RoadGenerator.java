/*
 * Turns a closed loop of road nodes into a chain of sample segments, then gives each segment a
 * local frame and cross-section points, and builds jPCT meshes from those points. Calls run in
 * this order: generateSegments (or generateStraightSegments), then computeAllPoints, then
 * generateMeshes. Segments are grouped into blocks of eight through their index and count, and
 * each block becomes its own mesh set. While a generation call runs, the fields nodes, segments
 * and segmentCount hold the shared work buffer. roadType picks the cross-section shape, the
 * u-coordinate table and whether one or three meshes are built per block. The static tunnel
 * methods build tunnel walls over a range of blocks in an array that has already been generated.
 */
package com.garriro.race.collision;

import android.graphics.PointF;

import com.garriro.race.util.Logger2;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class RoadGenerator {
    private static Logger2 log = Logger2.getLogger(RoadGenerator.class);
    public static int state = 0;
    /**
     * Each table lists u texture coordinates across the road profile. Strip i of a segment spans
     * entries i and i+1, so a table textures one strip fewer than it has entries.
     */
    final float[] uvTunnel = {0.001953125f, 0.29882812f, 0.515625f, 0.8808594f, 0.98046875f};
    final float[] uvTrees = {0.001953125f, 0.24316406f, 0.37597656f, 0.41308594f, 0.63085940f, 0.87792970f};
    final float[] uvCity = {0.001953125f, 0.25f, 0.37597656f, 0.39746094f, 0.43652344f, 0.5625f, 1.00f};
    final float[] uvGrassLand = {0.001953125f, 0.24316406f, 0.37597656f, 0.41308594f, 0.51074220f, 0.99804690f};
    final float[] uvRoad = {0.0009765625f, 0.28222656f, 0.34375f, 0.3955078f, 0.42578125f, 0.562500f};
    final float[] uvGold = {0.0009765625f, 0.29785156f, 0.3408203f, 0.4482422f, 0.51660156f, 0.7158203f, 1.0f};

    /**
     * With two entries, this table textures a single strip.
     */
    final float[] uvRoadP = {0.0009765625f, 1.000000f};

    private RoadType roadType;

    public RoadGenerator(RoadType type) {
        this.roadType = type;
    }

    /**
     * Gives a heading that rises linearly from 0 at either end of a turn to its peak at the
     * middle. For alpha 1.0 and p 0.8, edgelen is 1.0 − 0.8 = 0.2, which returns 0.04. For p 0.3
     * it returns 0.06.
     */
    private double edgeFactor(double p, double alpha, double radius) {
        double edgelen = (p > alpha * 0.5) ? alpha - p : p;
        return edgelen / 5.0;
    }

    /**
     * Used as the v texture coordinate, which runs down a block from 1 to 0. With count 8, index 0
     * gives 1.0, index 1 gives 0.875 and index 8 gives 0. A negative index is capped at 1.
     */
    private static float clampRatio(int index, int count) {
        float ret = ((float) count - index) / count;
        if (ret > 1.0) ret = 1.0f;
        return ret;
    }

    /**
     * 计算两个向量水平投影夹角与实际夹角的比例
     */
    private float angleRatio(SimpleVector vector1, SimpleVector vector2) {
        SimpleVector flatVector1 = new SimpleVector(vector1);
        flatVector1.y = 0;
        SimpleVector flatVector2 = new SimpleVector(vector2);
        flatVector2.y = 0;
        float angle = flatVector1.calcAngle(flatVector2);
        float totalAngle = vector1.calcAngle(vector2);
        // Below 0.001 rad of total turn the ratio is taken as 0. A pure climb such as (0,0,1) to
        // (0,1,1) has a flat angle of 0, which gives ratio 0 and no banking. A level turn gives 1.
        if (totalAngle >= 0.001f) {
            return angle / totalAngle;
        } else {
            return 0;
        }
    }

    /**
     * Moves an index by one step only. Any index past the end maps to 0 and any negative index
     * maps to the last slot, so for length 10, index 12 gives 0 and index −3 gives 9.
     */
    private int wrapIndex(RoadSegment[] roadSegments, int index) {
        if (index < 0) {
            index = roadSegments.length - 1;
        } else if (index > roadSegments.length - 1) {
            index = 0;
        }
        return index;
    }

    /**
     * Adds 16 triangles per segment pair, which matches the s1.getCount() * 16 capacity set by
     * generateTunnelSegments. The u coordinate comes from each profile point and v comes from the
     * segment's place in its block.
     */
    private static Object3D generateTunnelSegment(Object3D res, RoadSegment s1, RoadSegment s2) {
        final float[] uvRaw = {0f, 0f, 0.19335938f, 0.4375f, 0.5644531f, 0.8105469f};
        float[] uvX = new float[]{clampRatio(s1.getIndex(), s1.getCount()), clampRatio(s1.getIndex() + 1, s1.getCount())};
        if (res == null) {
            log.error("DDG", "generateTunnelSegment res == null");
            return null;
        } else {
            // Profile points 1 to 5 form four wall quads on each side. Point 0, the road centre,
            // is not meshed.
            for (int i = 1; i < 4 + 1; i++) {
                res.addTriangle(
                        s1.leftPoints[i], uvRaw[i], uvX[0],
                        s2.leftPoints[i + 1], uvRaw[i + 1], uvX[1],
                        s2.leftPoints[i], uvRaw[i], uvX[1]);
                res.addTriangle(
                        s1.leftPoints[i], uvRaw[i], uvX[0],
                        s1.leftPoints[i + 1], uvRaw[i + 1], uvX[0],
                        s2.leftPoints[i + 1], uvRaw[i + 1], uvX[1]);
                // The right-hand vertex order is the reverse of the left-hand order because the
                // right profile is the mirror of the left. This keeps both walls facing the same
                // way relative to the road.
                res.addTriangle(
                        s1.rightPoints[i], uvRaw[i], uvX[0],
                        s2.rightPoints[i], uvRaw[i], uvX[1],
                        s2.rightPoints[i + 1], uvRaw[i + 1], uvX[1]);
                res.addTriangle(
                        s1.rightPoints[i], uvRaw[i], uvX[0],
                        s2.rightPoints[i + 1], uvRaw[i + 1], uvX[1],
                        s1.rightPoints[i + 1], uvRaw[i + 1], uvX[0]);
            }
        }
        return res;
    }

    /**
     * @param vector 中心向量
     * @param angle  角度值，用此值绕vector旋转
     * @return 旋转后的单位侧向向量
     */
    public static SimpleVector sideVector(SimpleVector vector, double angle) {
        // For vector (0,0,1), the cross product with (0,−1,0) is (1,0,0) before rotation. angle is
        // the segment's heading, so a nonzero heading tilts the side vector about the direction of
        // travel.
        SimpleVector down = new SimpleVector(0, -1, 0);
        SimpleVector sideVector = vector.calcCross(down);
        sideVector.rotateAxis(vector, (float) -angle);
        return sideVector.normalize();

    }

    /**
     * 生成单段路节点
     *
     * @param isShank 为true时只生成直线段
     */
    private void generateRoadSection(RoadNode nodeA, RoadNode nodeB, boolean isShank) {
        // Builds the corner at nodeA, approaching from the start of the last segment already in
        // the buffer. It therefore needs segmentCount of at least 1, which addStartSegment
        // provides.
        SimpleVector preAB = segments[segmentCount - 1].getStart();
        // A B C 三个点
        SimpleVector A = nodeA.getPosition();
        SimpleVector B = nodeB.getPosition();
        SimpleVector AB = A.calcSub(preAB).normalize();
        SimpleVector BC = B.calcSub(A).normalize();
        float totalAngle = AB.calcAngle(BC);    //当前点拐角总角度
        float ratio = angleRatio(AB, BC);        //水平夹角占总角度的比例
        float speed = (float) nodeA.getRadius();
        double arcLength = totalAngle * nodeA.getRadius();      //当前拐角的弧长
        // With radius 10 and a right-angle turn (π/2), tan(π/4) = 1, so the tangent point lies 10
        // before and after A, and arcLength is about 15.71.
        double tangentLen = Math.abs(nodeA.getRadius() * Math.tan(totalAngle * 0.5f));    //切点到拐点的距离
        //前一个点到A点的距离，判定冲突
        double remainingLen = preAB.distance(A);
        // The straight run leading into A must be at least as long as the distance the arc cuts
        // off before A. Otherwise the corner does not fit and generation stops with an exception.
        if (remainingLen < tangentLen || Double.isNaN(tangentLen)) {
            throw new RuntimeException("todo check or NaN");
        }
        SimpleVector straightStep = new SimpleVector(AB);
        straightStep.scalarMul(segmentLen);
        SimpleVector position = new SimpleVector(preAB);

        // Coarse 20-unit steps are taken while at least 20 remains before the entry tangent point.
        // These segments get heading 0 and no block index.
        while ((remainingLen - tangentLen) >= segmentLen) {
            remainingLen = remainingLen - segmentLen;
            position = position.calcAdd(straightStep);
            RoadSegment temporarySegment = new RoadSegment();
            temporarySegment.setStart(position);
            temporarySegment.setHeading(0);
            segments[segmentCount++] = temporarySegment;
            RoadSegment preSegment = segments[segmentCount];
        }

        // A shank call stops here, adding only the straight run toward nodeA and no corner.
        if (!isShank) {
            SimpleVector ABGap = new SimpleVector(AB);
            ABGap.scalarMul(2.5f);
            int trackIndex = 0;
            // Fine steps of 2.5 cover the rest of the straight. Each new segment writes a block
            // index and count of 8 into the segment before it, so the segment just before the
            // first fine step becomes index 0, the start of a block.
            while (remainingLen - tangentLen >= 2.5) {
                remainingLen = remainingLen - 2.5;
                position.add(ABGap);
                RoadSegment temporarySegment = new RoadSegment();
                RoadSegment preSegment = segments[segmentCount - 1];
                temporarySegment.setStart(position);
                temporarySegment.setHeading(0);
                preSegment.setCount(8);
                preSegment.setIndex(trackIndex);
                temporarySegment.setSpeed(speed);
                segments[segmentCount++] = temporarySegment;
                trackIndex++;
                trackIndex = trackIndex % 8;
            }
            // This is the entry tangent point. The arc loop later overwrites it with each arc
            // position.
            SimpleVector nextCenter = A.calcAdd(AB.calcScalarMul((float) -tangentLen));

            SimpleVector BEvector = BC.calcScalarMul((float) tangentLen);
            // pointB is the exit tangent point, and the arc is walked backward from it.
            SimpleVector pointB = A.calcAdd(BEvector);

            // The part of a 2.5 step that did not fit before the tangent point is carried onto the
            // arc to keep the spacing even. If 1.0 remained past the last fine step, the first arc
            // point falls 1.5 into the arc.
            double aOffset = 2.5 - (remainingLen - tangentLen);

            // v1 is the turn axis. Its y sign says which way the road turns and so sets the sign
            // of the banking heading.
            SimpleVector v1 = AB.calcCross(BC);
            SimpleVector rightV = new SimpleVector(BC);
            // arcLength is the arc still ahead of the exit point pointB, and each point is
            // placed by stepping back from pointB along the chord. A remaining arc of 5 on radius
            // 10 gives alpha 0.5 rad and a chord of 2·10·sin(0.25) ≈ 4.95, rotated from BC by
            // alpha/2 about the turn axis v1.
            while (aOffset < arcLength) {
                arcLength -= aOffset;
                double alpha = arcLength / nodeA.getRadius();
                double arc = 2 * nodeA.getRadius() * Math.sin(0.5 * alpha);
                rightV.set(BC);
                rightV.rotateAxis(v1, (float) (0.5 * alpha));
                SimpleVector pos = new SimpleVector(rightV);
                pos.normalize();
                pos.scalarMul((float) arc);
                nextCenter.set(pointB);
                nextCenter.sub(pos);
                RoadSegment rps = new RoadSegment();
                RoadSegment preSegment = segments[segmentCount - 1];
                rps.setStart(nextCenter);
                // Banking peaks mid-turn. For totalAngle 1.0 and alpha 0.3 the heading is 0.06,
                // negated when v1.y < 0, then scaled by the level share of the turn.
                double h = edgeFactor(alpha, totalAngle, nodeA.getRadius());
                if (roadType != RoadType.Type_Road_P) {
                    if (v1.y < 0) {
                        h = -h;
                    }
                    rps.setHeading(h * ratio);
                } else {
                    rps.setHeading(0.0);
                }

                preSegment.setCount(8);
                preSegment.setIndex(trackIndex);
                rps.setSpeed(speed);
                segments[segmentCount++] = rps;
                aOffset = 2.5;
                trackIndex++;
                trackIndex %= 8;
            }
            // arcLength now holds the arc left before the exit point, which is less than one step.
            // The closing point goes 2.5 minus that amount beyond pointB along BC.
            SimpleVector closeAB = new SimpleVector(BC);
            closeAB.scalarMul((float) (2.5 - arcLength));
            pointB.add(closeAB);
            RoadSegment rps = new RoadSegment();
            RoadSegment preSegment = segments[segmentCount - 1];
            rps.setStart(pointB);
            rps.setHeading(0);
            preSegment.setCount(8);
            preSegment.setIndex(trackIndex);
            rps.setSpeed(speed);
            segments[segmentCount++] = rps;
            trackIndex++;
            trackIndex %= 8;

            SimpleVector ABGap1 = new SimpleVector(BC);
            ABGap1.scalarMul(2.5f);

            // Straight 2.5 steps are added until trackIndex wraps to 0, so each corner fills whole
            // blocks of 8. For example, if trackIndex is 5, three more segments are added.
            while (trackIndex > 0) {
                pointB.add(ABGap1);
                RoadSegment temporarySegment1 = new RoadSegment();
                RoadSegment preSegment1 = segments[segmentCount - 1];
                temporarySegment1.setStart(pointB);
                temporarySegment1.setHeading(0);
                preSegment1.setCount(8);
                preSegment1.setIndex(trackIndex);
                temporarySegment1.setSpeed(speed);
                segments[segmentCount++] = temporarySegment1;
                trackIndex++;
                trackIndex = trackIndex % 8;
            }

        }
    }

    /**
     * Delegates to computeRoadPoints. computeAllPoints calls it for each consecutive pair.
     */
    private void computeRoadFrame(RoadSegment s1, RoadSegment s2) {
        computeRoadPoints(s1, s2);
    }

    /**
     * Adds two triangles per strip on each side of the centre between the two segments' profiles.
     * Strip i uses us[i] and us[i+1] for u, and the block position for v. It returns null, adding
     * nothing, when the road type has no u table.
     */
    private Object3D[] generateRoadSegment(Object3D res, Object3D res2, Object3D res3, RoadSegment s1, RoadSegment s2) {
        final float[] vs = {clampRatio(s1.getIndex(), s1.getCount()), clampRatio(s1.getIndex() + 1, s1.getCount())};
        float[] us = getUvTable();

        if (us != null) {
            int dirOffset = 0;
            int stripCount = s1.leftPoints.length - 1;
            boolean toSides = false;

            // 最后一段在三车道时写入侧面网格
            Object3D leftTarget = res;
            Object3D rightTarget = res;
            for (int i = 0; i < stripCount; i++) {
                SimpleVector temp1 = s1.rightPoints[i];
                SimpleVector temp2 = s1.rightPoints[i + 1];
                SimpleVector temp3 = s2.rightPoints[i];
                SimpleVector temp4 = s2.rightPoints[i + 1];
                toSides = false;
                // On three-lane types, the outermost strip stretches from profile point 1 to the
                // last point. Its right-hand quad goes to res2 and its left-hand quad to res3
                // instead of res.
                if ((getLaneCount() == 3) && (i == stripCount - 1)) {
                    temp1 = s1.rightPoints[1];
                    temp3 = s2.rightPoints[1];

                    toSides = true;
                    leftTarget = res3;
                    rightTarget = res2;
                }
                rightTarget.addTriangle(temp1, us[i], vs[dirOffset], temp4, us[i + 1], vs[dirOffset + 1], temp2, us[i + 1], vs[dirOffset]);
                rightTarget.addTriangle(temp1, us[i], vs[dirOffset], temp3, us[i], vs[dirOffset + 1], temp4, us[i + 1], vs[dirOffset + 1]);

                temp1 = s1.leftPoints[i];
                temp2 = s1.leftPoints[i + 1];
                temp3 = s2.leftPoints[i];
                temp4 = s2.leftPoints[i + 1];


                if (toSides) {
                    temp1 = s1.leftPoints[1];
                    temp3 = s2.leftPoints[1];
                }

                leftTarget.addTriangle(temp1, us[i], vs[dirOffset], temp2, us[i + 1], vs[dirOffset], temp4, us[i + 1], vs[dirOffset + 1]);
                leftTarget.addTriangle(temp1, us[i], vs[dirOffset], temp4, us[i + 1], vs[dirOffset + 1], temp3, us[i], vs[dirOffset + 1]);

            }

            // There is one entry per lane count: res alone, or res, res2 and res3.
            Object3D[] tres = new Object3D[getLaneCount()];

            tres[0] = res;
            if (tres.length > 1) {
                tres[1] = res2;
                tres[2] = res3;
            }
            return tres;
        }
        return null;
    }

    /**
     * range[0] and range[1] are block numbers, cast to int. The tunnel covers the segments from
     * the start of block range[0] up to the start of block range[1], and both values must index
     * the block-start array.
     */
    public static Object3D[] generateTunnelSegments(RoadSegment[] segments, float[] range) {
        Object3D[] tunnels = null;
        int[] blockStarts = RoadGenerator.findSegmentStarts(segments);
        int tunnelStart = blockStarts[(int) range[0]];
        int tunnelEnd = blockStarts[(int) range[1]];
        // With range {2, 4}, blocks 2 and 3 get one tunnel mesh each. Every block start in between
        // has index 0, so exactly this many meshes are started.
        int tunnelCount = (int) range[1] - (int) range[0];
        if (tunnelStart >= tunnelEnd) {
            log.error("DDG", "generateTunnelSegments tunnel startId >= endId!");
            return tunnels;
        }
        int maxId = segments.length - 1;
        if (tunnelStart >= maxId) {
            log.error("DDG", "generateTunnelSegments tunnel startId >= maxId!");
            return tunnels;
        }
        if (tunnelEnd > maxId) {
            log.error("DDG", "generateTunnelSegments tunnel endId > maxId!");
            return tunnels;
        }
        // Points are also computed for the segment at tunnelEnd, one past the last pair that gets
        // meshed; the last segment pairs with the first, as the road closes on itself.
        for (int i = tunnelStart; i <= tunnelEnd; i++) {
            RoadGenerator.computeTunnelPoints(segments[i], segments[(i + 1) % segments.length]);
        }
        tunnels = new Object3D[tunnelCount];
        Object3D mTunnel = null;
        int tunnelIndex = 0;
        for (int i = tunnelStart; i < tunnelEnd; i++) {
            RoadSegment s1 = segments[i];
            RoadSegment s2 = segments[i + 1];
            // A block start finishes the previous mesh and opens a new one sized at 16 triangles
            // per segment. tunnelStart is a block start, so mTunnel is set before the first call.
            if (s1.getIndex() == 0) {
                if (mTunnel != null) {
                    mTunnel.getMesh().compress();
                }
                mTunnel = new Object3D(s1.getCount() * 16);
                tunnels[tunnelIndex] = mTunnel;
                tunnelIndex++;
            }
            generateTunnelSegment(mTunnel, s1, s2);
        }
        if (mTunnel != null) {
            mTunnel.getMesh().compress();
        }
        return tunnels;
    }

    /**
     * Seeds the buffer with node 0 as segment 0, so generateRoadSection has a previous segment to
     * start from.
     */
    private void addStartSegment() {
        RoadSegment rps = new RoadSegment();
        rps.setStart(nodes[0].getPosition());
        segments[0] = rps;
        rps.setHeading(0);
        segmentCount = 1;
    }

    /**
     * This builds the segment frame. direction is the unit vector to the next start, side holds
     * the banked side vector, normal is side × direction, and scale is the distance. Profile point
     * (x, y) maps to start + y·normal ± x·side, with + for the left side and − for the right. A
     * null profile leaves the point arrays unset.
     */
    private void computeRoadPoints(RoadSegment s1, RoadSegment s2) {
        SimpleVector start = s1.getStart();
        SimpleVector end = s2.getStart();
        SimpleVector center = end.calcSub(start).normalize();
        s1.setDirection(center);
        SimpleVector sideVec = sideVector(center, s1.getHeading()).normalize();
        s1.setSide(sideVec);
        // For direction (0,0,1) and heading 0, side is (1,0,0) and the normal works out to
        // (0,−1,0).
        SimpleVector norm = sideVec.calcCross(center).normalize();
        s1.setNormal(norm);
        s1.setScale(start.distance(s2.getStart()));
        PointF[] points = RoadType.getShapePoints(roadType);
        if (points != null) {
            // 计算道路左侧路面节点坐标
            s1.leftPoints = new SimpleVector[points.length];

            for (int i = 0; i < points.length; i++) {
                SimpleVector vx = new SimpleVector(sideVec);
                SimpleVector vy = new SimpleVector(norm);
                vx.scalarMul(points[i].x);
                vy.scalarMul(points[i].y);
                s1.leftPoints[i] = start.calcAdd(vy).calcAdd(vx);
            }

            // 计算道路右侧路面节点坐标
            SimpleVector dSide = new SimpleVector(-sideVec.x, -sideVec.y, -sideVec.z);
            s1.rightPoints = new SimpleVector[points.length];
            for (int i = 0; i < points.length; i++) {
                SimpleVector vx = new SimpleVector(dSide);
                SimpleVector vy = new SimpleVector(norm);
                vx.scalarMul(points[i].x);
                vy.scalarMul(points[i].y);
                s1.rightPoints[i] = start.calcAdd(vy).calcAdd(vx);
            }
        } else {
            log.debug("waring: calcRoadPointCommon  array null ,type = ", roadType.toString());
        }
    }

    /**
     * The plain, Road_P and Gold types build one mesh per block. Every other type builds three:
     * the road and two side meshes.
     */
    private int getLaneCount() {
        if (RoadType.Type_Road == roadType
                || RoadType.Type_Road_P == roadType
                || RoadType.Type_Gold == roadType) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Uses the same frame as computeRoadPoints but a fixed six-point wall profile per side, in
     * side and normal units. The points are: centre; 8 out; 10 out at height 1.8; 8 out at height
     * 10; 5 out at height 11; centre at height 11.
     */
    private static void computeTunnelPoints(RoadSegment s1, RoadSegment s2) {
        SimpleVector start = s1.getStart();
        SimpleVector end = s2.getStart();
        SimpleVector center = end.calcSub(start).normalize();
        s1.setDirection(center);
        SimpleVector sideVec = sideVector(center, s1.getHeading()).normalize();
        s1.setSide(sideVec);
        SimpleVector norm = sideVec.calcCross(center).normalize();
        s1.setNormal(norm);
        s1.setScale(start.distance(s2.getStart()));

        s1.leftPoints = new SimpleVector[6];
        s1.leftPoints[0] = start;
        SimpleVector sideOffset = new SimpleVector(sideVec);
        sideOffset.scalarMul(8.0f);
        s1.leftPoints[1] = start.calcAdd(sideOffset); //root
        SimpleVector upOffset = new SimpleVector(norm);
        upOffset.scalarMul(1.8f);
        sideOffset.scalarMul(0.25f);
        s1.leftPoints[2] = s1.leftPoints[1].calcAdd(upOffset).calcAdd(sideOffset);
        upOffset.scalarMul(5.555556f);
        sideOffset.scalarMul(4.0f);
        s1.leftPoints[3] = start.calcAdd(upOffset).calcAdd(sideOffset);

        upOffset.scalarMul(1.1f);
        sideOffset.scalarMul(0.625f);
        s1.leftPoints[4] = start.calcAdd(upOffset).calcAdd(sideOffset);
        s1.leftPoints[5] = start.calcAdd(upOffset);

        // The right profile repeats the left one along the negated side vector.
        SimpleVector dSide = new SimpleVector(-sideVec.x, -sideVec.y, -sideVec.z);
        s1.rightPoints = new SimpleVector[6];
        s1.rightPoints[0] = start;
        SimpleVector dSideOffset = new SimpleVector(dSide);
        dSideOffset.scalarMul(8.0f);
        s1.rightPoints[1] = start.calcAdd(dSideOffset); //root
        SimpleVector dUpOffset = new SimpleVector(norm);
        dUpOffset.scalarMul(1.8f);
        dSideOffset.scalarMul(0.25f);
        s1.rightPoints[2] = s1.rightPoints[1].calcAdd(dUpOffset).calcAdd(dSideOffset);
        dUpOffset.scalarMul(5.555556f);
        dSideOffset.scalarMul(4.0f);
        s1.rightPoints[3] = start.calcAdd(dUpOffset).calcAdd(dSideOffset);
        dUpOffset.scalarMul(1.1f);
        dSideOffset.scalarMul(0.625f);
        s1.rightPoints[4] = start.calcAdd(dUpOffset).calcAdd(dSideOffset);
        s1.rightPoints[5] = start.calcAdd(dUpOffset);
    }

    // segments array
    private RoadNode[] nodes = null;
    /**
     * Work buffer for segment generation. segmentCount is the next free slot. This field and nodes
     * are set at the start of a generation call and set back to null once the used part has been
     * copied out.
     */
    private RoadSegment[] segments = null;
    private int segmentCount = 0;
    final static float segmentLen = 20;                // 小段的长度

    /**
     * 找出一圈路段的起始点
     */

    public static int[] findSegmentStarts(RoadSegment[] roadSegments) {
        int[] ret;
        if (roadSegments != null) {
            int segmentsSize = roadSegments.length;
            int blockSize = 0;
            // The first pass counts index-0 segments so the result can be sized exactly. The
            // second pass records their positions in order. A null array gives an empty result.
            for (int i = 0; i < segmentsSize; i++) {
                if (roadSegments[i].getIndex() == 0) {
                    blockSize++;
                }
            }
            ret = new int[blockSize];
            for (int i = 0, count = 0; i < segmentsSize; i++) {
                if (roadSegments[i].getIndex() == 0) {
                    ret[count++] = i;
                }
            }
        } else
            ret = new int[0];
        return ret;
    }

    /**
     * 找出一圈路段的起始点数量
     */
    public static int countRoadStarts(RoadSegment[] roadSegments) {
        // Each segment is the successor of exactly one other segment, with the last wrapping to
        // the first. The result therefore equals the number of index-0 segments.
        int roadStarts = 0;
        for (int i = 0; i < roadSegments.length; i++) {
            RoadSegment nextRps = roadSegments[(i + 1) % roadSegments.length];
            if (nextRps.getIndex() == 0)
                roadStarts++;
        }
        return roadStarts;
    }

    /**
     * Snow shares the Trees table. Any type not listed here logs an error and yields null.
     */
    private float[] getUvTable() {
        float[] uvTemp = null;
        if (roadType == RoadType.TT_CY) {
            uvTemp = uvTunnel;
        } else if (roadType == RoadType.Type_Trees || roadType == RoadType.Type_Snow) {
            uvTemp = uvTrees;
        } else if (roadType == RoadType.Type_City) {
            uvTemp = uvCity;
        } else if (roadType == RoadType.Type_GrassLand) {
            uvTemp = uvGrassLand;
        } else if (roadType == RoadType.Type_Road) {
            uvTemp = uvRoad;
        } else if (roadType == RoadType.Type_Road_P) {
            uvTemp = uvRoadP;
        } else if (roadType == RoadType.Type_Gold) {
            uvTemp = uvGold;
        } else {
            log.error("generateRoadSegment error type = " + roadType);
        }
        return uvTemp;
    }

    /**
     * Steps only along z in units of 20 from node 0 toward node 1, keeping node 0's x and y. For z
     * 0 to 50, the values 0, 20 and 40 pass the test, so the loop runs three times.
     */
    private void addStraightSegments() {
        SimpleVector A = nodes[0].getPosition();
        SimpleVector B = nodes[1].getPosition();
        SimpleVector rAB = new SimpleVector(A);
        while (rAB.z < B.z) {
            RoadSegment rps = new RoadSegment();
            segments[segmentCount] = rps;
            rps.setStart(rAB);
            rps.setHeading(0);
            double len = segmentLen;
            rAB.z += len;
            segmentCount++;
        }
    }

    /**
     * Runs only when roadSmoothMode is 1. It stores in length a windowed sum of heading over
     * i..i+7 and i..i−7 (i counted twice), divided by 16 and by the largest absolute heading, then
     * scaled by −5.5. Results therefore lie within ±5.5; with every heading 0 they are 0.
     */
    private void smoothSegmentHeights(RoadSegment[] roadSegments) {
        if (com.garriro.race.config.AppConfig.roadSmoothMode == 1) {
            float maxVal = 0;
            for (int i = 0; i < roadSegments.length; i++) {
                if (Math.abs(roadSegments[i].getHeading()) > maxVal) {
                    maxVal = (float) Math.abs(roadSegments[i].getHeading());
                }
            }
            for (int i = 0; i < roadSegments.length; i++) {
                float sum = 0;
                for (int j = 0; j < 8; j++)
                    sum += roadSegments[wrapIndex(roadSegments, i + j)].getHeading();
                for (int j = 0; j < 8; j++)
                    sum += roadSegments[wrapIndex(roadSegments, i - j)].getHeading();
                // If every heading equals some h > 0, the sum is 16h and the result is 16h / 16 /
                // h × −5.5 = −5.5.
                roadSegments[i].setLength(maxVal == 0 ? 0 : sum / 16 / maxVal * -5.5f);
            }
        }
    }


    /**
     * 计算路线总长度
     */
    public double calcPathLength(RoadNode[] ls) {
        // The closing edge from the last node back to the first is included. A square of side 10
        // gives 30 + 10 = 40. Null or fewer than two nodes gives 0.
        if (ls != null) {
            int ii = ls.length;
            if (ii > 1) {
                double len = 0;
                for (int i = 1; i < ii; i++) {
                    len = len + ls[i - 1].getPosition().distance(ls[i].getPosition());
                }
                len += ls[ii - 1].getPosition().distance(ls[0].getPosition());
                return len;
            }
        }
        return 0;
    }

    public int getSegmentCount() {
        return segmentCount - 3;
    }

    public RoadSegment[] generateSegments(RoadNode[] ls) {
        double total_distance = calcPathLength(ls);
        if (total_distance < 0.01)
            return null;

        // Estimates one segment per 20 units plus one per node. The buffer is 16 times that, since
        // eight 2.5 steps fit in each 20-unit step. A length of 400 with 5 nodes gives 26, and 416
        // slots.
        int maxSegCount = (int) (total_distance / segmentLen) + 1 + ls.length;
        log.info("SYL", "maxSegCount=" + String.valueOf(maxSegCount));
        nodes = ls;
        segments = new RoadSegment[maxSegCount * 2 * 8];
        addStartSegment();
        int ii = ls.length;
        // The corner at each node from 1 to n−1 is built in turn. The corner at the last node
        // heads back toward node 0, which closes the loop.
        for (int i = 1; i < ii - 1; i++)
            generateRoadSection(ls[i], ls[i + 1], false);
        generateRoadSection(ls[ii - 1], ls[0], false);
        log.info("SYL", "1: rpsCount=" + String.valueOf(segmentCount));
        // Adds only the straight run into node 0, where the loop began at the start segment.
        generateRoadSection(ls[0], ls[1], true);
        log.info("SYL", "2: rpsCount=" + String.valueOf(segmentCount));
        // Everything except the last segment appended is kept.
        RoadSegment[] newSegments = new RoadSegment[segmentCount - 1];
        System.arraycopy(segments, 0, newSegments, 0, segmentCount - 1);
        segments = null;
        nodes = null;
        //设置车道数据
        int[] indexes = findSegmentStarts(newSegments);
        // The lane value set here is the block number. Each segment from one block start up to the
        // next gets that block's number, and the final block runs to the end of the array.
        for (int i = 0; i < indexes.length - 1; i++) {
            for (int j = indexes[i]; j < indexes[i + 1]; j++) {

                newSegments[j].setLane(i);
            }
        }
        for (int j = indexes[indexes.length - 1]; j < newSegments.length; j++) {
            newSegments[j].setLane(indexes.length - 1);
        }
        smoothSegmentHeights(newSegments);
        return newSegments;
    }

    /**
     * Node 2's z gives the length used for sizing, while node 1's z bounds the walk. Each kept
     * segment gets its own position as its lane.
     */
    public RoadSegment[] generateStraightSegments(RoadNode[] ls) {
        double total_distance = ls[2].getPosition().z;
        if (total_distance < 0.1)
            return null;
        int maxSegCount = (int) (total_distance / segmentLen) + 1;
        nodes = ls;
        segments = new RoadSegment[maxSegCount];
        addStraightSegments();
        RoadSegment[] newSegments = new RoadSegment[segmentCount - 1];
        System.arraycopy(segments, 0, newSegments, 0, segmentCount - 1);
        segments = null;
        nodes = null;
        for (int i = 0; i < newSegments.length; i++)
            newSegments[i].setLane(i);
        return newSegments;
    }

    /**
     * Every segment gets a frame from itself and its successor. The last segment pairs with the
     * first except on the Gold type, which leaves the last segment without points.
     */
    public void computeAllPoints(RoadSegment[] newSegments) {
        //计算渲染点
        int ii = newSegments.length;

        for (int i = 0; i < ii - 1; i++) {
            computeRoadFrame(newSegments[i], newSegments[i + 1]);
        }
        //环形赛道(金币赛道需要单独处理)
        if (roadType != RoadType.Type_Gold)
            computeRoadFrame(newSegments[ii - 1], newSegments[0]);
    }

    /**
     * 按路段生成道路网格，每个起始段对应一组网格
     */
    public Object3D[][] generateMeshes(RoadSegment[] newSegments) {
        int ii = newSegments.length;
        int blockCount = 0;
        for (int i = 0; i < ii; i++) {
            if (newSegments[i].getIndex() == 0)
                blockCount++;
        }
        // Meshes are kept per block and per lane. A new set starts at each index-0 segment, and
        // the previous set is compressed first.
        int lane_count = getLaneCount();
        Object3D[][] meshes = new Object3D[blockCount][lane_count];
        Object3D mRoad = null;
        Object3D mRoadSideLeft = null;
        Object3D mRoadSideRight = null;

        int segIndex = 0;
        for (int i = 0; i < ii; i++) {
            // Gold stops before the pair that would use the last segment, which computeAllPoints
            // left without points.
            if (i == ii - 2 && roadType == RoadType.Type_Gold)
                break;
            RoadSegment s1 = newSegments[i];
            RoadSegment s2 = newSegments[(i + 1) % ii];
            if (s1.getIndex() == 0) {
                if (mRoad != null) {
                    mRoad.getMesh().compress();
                }
                // Capacity counts triangles per segment times the block's count. For example, six
                // profile points on a three-lane type give 4 × 4 = 16 per segment, or 128 for 8
                // segments, with two more per segment in each side mesh.
                int roadWidthvalue = s1.rightPoints.length - 2;
                int containerCap = 4 * roadWidthvalue;
                if (RoadType.Type_Road == roadType || RoadType.Type_Gold == roadType) {
                    roadWidthvalue = s1.rightPoints.length - 1;
                    containerCap = 4 * roadWidthvalue;
                } else if (RoadType.Type_Road_P == roadType) {
                    containerCap = 4;
                }

                mRoad = new Object3D(containerCap * s1.getCount());
                meshes[segIndex][0] = mRoad;
                //侧面，三个车道时有效
                if (getLaneCount() == 3) {
                    if (mRoadSideLeft != null) {
                        mRoadSideLeft.getMesh().compress();
                    }
                    mRoadSideLeft = new Object3D(s1.getCount() * 2);
                    meshes[segIndex][1] = mRoadSideLeft;
                    if (mRoadSideRight != null)
                        mRoadSideRight.getMesh().compress();
                    mRoadSideRight = new Object3D(s1.getCount() * 2);
                    meshes[segIndex][2] = mRoadSideRight;
                }

                segIndex++;
            }
            generateRoadSegment(mRoad, mRoadSideLeft, mRoadSideRight, s1, s2);
            // Each Gold segment is linked to the mesh of its block.
            if (roadType == RoadType.Type_Gold) {
                newSegments[i].addObject(mRoad);
            }
        }

        if (mRoad != null) {
            mRoad.getMesh().compress();
        }
        if (mRoadSideLeft != null) {
            mRoadSideLeft.getMesh().compress();
        }
        if (mRoadSideRight != null) {
            mRoadSideRight.getMesh().compress();
        }

        return meshes;
    }


}
