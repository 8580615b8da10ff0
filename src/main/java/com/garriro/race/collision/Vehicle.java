/*
 * Moves a vehicle along a looped track of road segments and finds its collisions with obstacles
 * and other vehicles. initTrack stores the segments, obstacle rings and friction that all vehicles
 * share; each public constructor then calls attach, which registers an Obstacle entry for the
 * vehicle in a static list. The speed methods turn acceleration, boosts and timed scale changes
 * into a per-step displacement; updateFrame places the vehicle on its segment and applyTransform
 * writes that pose into the Object3D. resolveCollisions walks the shared list and reports hits
 * through CollisionListener2, and reset clears the shared static state.
 */
package com.garriro.race.collision;

import com.garriro.race.util.Logger2;
import com.garriro.race.state.GameMode;
import com.garriro.race.state.GameState;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Vehicle {

    /**
     * When true, checkHits skips all obstacle tests; the car-to-car tests in resolveCollisions
     * still run.
     */
    public static boolean disabled;
    /**
     * Minimum gaps for the isCooldownElapsed* and is*CooldownElapsed methods; each passes only
     * when more than its gap has passed since its own last pass.
     */
    public static int cooldownG;
    public static int cooldownF;
    public static int edgeCooldown;
    public static int bumpCooldown;
    public static int speedUpCooldown;
    /**
     * Set by initTrack; updateGrip turns it into tireGrip = 1 - friction.
     */
    private static float friction;
    /**
     * baseSpeedScale is the normal distance multiplier and boostSpeedScale the one used while the
     * user car is boosted; speedScale holds whichever is active and scales every vehicle's step in
     * calcDisplacement.
     */
    public static float baseSpeedScale = 1f;
    public static float boostSpeedScale = 1f;
    public static float speedScale = 1f;
    private static Logger2 log = Logger2.getLogger(Vehicle.class);
    /**
     * Track data shared by all vehicles: lane indexes segments, and each segment's getLane() picks
     * the obstacle ring.
     */
    protected static RoadSegment[] segments;
    protected static ObstacleRing[] obstacleRings;
    /**
     * Recomputed from segments by every attach.
     */
    protected static int[] sortOrder;
    protected static int lapCount = 0;
    /**
     * One Obstacle entry per attach call; walked by resolveCollisions and pruneFinished and
     * emptied by reset.
     */
    private static List objects = new ArrayList();
    private int lastBumpTime;
    private int lastTimeG;
    private int lastEdgeTime;
    private int lastTimeF;
    private boolean finished;
    private float mass;
    private CollisionType collisionType = CollisionType.TYPE_END;
    private boolean blinking = false;
    private boolean blinkVisible = true;
    private boolean passive = false;
    protected ObstacleType type = ObstacleType.OBS_TYPE_USERCAR;
    protected boolean skidding = false;
    protected int spawnDelay = 0;
    private int marker = 0;
    protected float heading;
    protected float lanePosition;
    protected float sideOffset;
    protected float speed;
    protected float accel;
    protected float targetSpeed;
    /**
     * Multiplies acceleration in calcAccel: 0 (brake, coast) stops speed changing, 30 (boost)
     * makes it change faster, and updateTimers puts it back to 1 when its timer runs out.
     */
    protected float scale;
    protected SimpleVector position;
    protected SimpleVector forward;
    protected SimpleVector side;
    protected SimpleVector axis;
    /**
     * Bounding box from the mesh; computeBounds takes the width from entries 0 and 1 and the
     * length from entries 2 and 3.
     */
    private float[] bounds;
    protected float slideX;
    protected float slideVel;
    protected float slideAcc;
    protected float slideRate;
    protected int lapLimit;
    protected boolean skidFlag;
    protected int skidTimer;
    protected boolean wobbleFlag;
    protected int wobbleTimer;
    protected float tilt;
    protected float yawAngle;
    protected float yawRate;
    protected boolean crashing;
    protected int crashTimer;
    protected float crashLateral;
    protected float crashForward;
    protected int sectionCount;

    private CollisionListener2 listener;
    protected int progress;
    protected float handling;
    protected float maxSpeed;
    protected Object3D model;
    private SimpleVector tangent;
    protected int sectionIndex;
    protected Obstacle entry;
    /**
     * Set by setPhysics as 277.77777 / accelTime; scales calcAccel.
     */
    private float dragFactor;
    protected int lane;
    protected float turnRate;
    private boolean hidden;
    /**
     * Multiplier on maxSpeed while speedBoostTimer runs; 1 means no boost.
     */
    private float speedBoost;
    private long speedBoostTimer;
    private SimpleVector rollAxis;
    private float slope;
    protected float tireGrip;
    /**
     * For the user car, heading is multiplied by this before the forward vector and the side limit
     * are computed.
     */
    private float turnScale;
    private SimpleVector up;
    /**
     * Half the diagonal of the bounding box; together with boundAngle it gives the sideways reach
     * used in limitSideOffset.
     */
    private float radius;
    private float boundAngle;
    private float boundWidth;
    private float boundLength;
    private float spinOffset;
    private long blinkTimer;
    private long scaleTimer;
    private int lastSpeedUpTime;
    protected Vehicle leader;
    protected float spin;
    protected float lateralOffset;
    /**
     * Same defaults as the public constructors, but with no model and no Obstacle entry.
     */
    private Vehicle() {
        this.hidden = false;
        this.speedBoost = 1f;
        this.up = new SimpleVector();
        this.spinOffset = 0f;
        this.slope = 0f;
        this.finished = false;
        this.blinkTimer = 0L;
        this.scaleTimer = 0L;
        this.lastSpeedUpTime = 0;
        this.lastBumpTime = 0;
        this.lastEdgeTime = 0;
        this.lastTimeF = 0;
        this.lastTimeG = 0;
        this.lane = 0;
        this.sideOffset = 0f;
        this.maxSpeed = 0f;
        this.handling = 0f;
        this.turnRate = 0f;
        this.lanePosition = 0f;
        this.heading = 0f;
        this.type = ObstacleType.OBS_TYPE_USERCAR;
        this.speed = 0f;
        this.accel = 0f;
        this.targetSpeed = -1f;
        this.scale = 1f;
        this.progress = 0;
        this.skidding = false;
        this.spawnDelay = 0;
        this.marker = 0;
        this.position = new SimpleVector();
        this.forward = new SimpleVector();
        this.side = new SimpleVector();
        this.axis = new SimpleVector();
        this.tangent = new SimpleVector();
        this.rollAxis = new SimpleVector();
        this.bounds = null;
        this.tireGrip = 0.8f;
        this.turnScale = 1f;
        this.slideX = 0f;
        this.slideVel = 0f;
        this.slideAcc = 0f;
        this.slideRate = 0.0125f;
        this.lapLimit = 2147483647;
        this.skidFlag = false;
        this.skidTimer = 0;
        this.wobbleFlag = false;
        this.wobbleTimer = 0;
        this.tilt = 0f;
        this.yawAngle = 0f;
        this.yawRate = 0f;
        this.crashing = false;
        this.crashTimer = 0;
        this.crashLateral = 0f;
        this.crashForward = 0f;
    }

    /**
     * initTrack must already have run, since attach reads the shared segments to build the
     * Obstacle entry.
     */
    public Vehicle(final Object3D object3D) {
        this.hidden = false;
        this.speedBoost = 1f;
        this.up = new SimpleVector();
        this.spinOffset = 0f;
        this.slope = 0f;
        this.finished = false;
        this.blinkTimer = 0L;
        this.scaleTimer = 0L;
        this.lastSpeedUpTime = 0;
        this.lastBumpTime = 0;
        this.lastEdgeTime = 0;
        this.lastTimeF = 0;
        this.lastTimeG = 0;
        this.lane = 0;
        this.sideOffset = 0f;
        this.maxSpeed = 0f;
        this.handling = 0f;
        this.turnRate = 0f;
        this.lanePosition = 0f;
        this.heading = 0f;
        this.type = ObstacleType.OBS_TYPE_USERCAR;
        this.speed = 0f;
        this.accel = 0f;
        this.targetSpeed = -1f;
        this.scale = 1f;
        this.progress = 0;
        this.skidding = false;
        this.spawnDelay = 0;
        this.marker = 0;
        this.position = new SimpleVector();
        this.forward = new SimpleVector();
        this.side = new SimpleVector();
        this.axis = new SimpleVector();
        this.tangent = new SimpleVector();
        this.rollAxis = new SimpleVector();
        this.bounds = null;
        this.tireGrip = 0.8f;
        this.turnScale = 1f;
        this.slideX = 0f;
        this.slideVel = 0f;
        this.slideAcc = 0f;
        this.slideRate = 0.0125f;
        this.lapLimit = 2147483647;
        this.skidFlag = false;
        this.skidTimer = 0;
        this.wobbleFlag = false;
        this.wobbleTimer = 0;
        this.tilt = 0f;
        this.yawAngle = 0f;
        this.yawRate = 0f;
        this.crashing = false;
        this.crashTimer = 0;
        this.crashLateral = 0f;
        this.crashForward = 0f;
        this.attach(object3D);
    }

    public Vehicle(final Object3D object3D, final ObstacleType type) {
        this.hidden = false;
        this.speedBoost = 1f;
        this.up = new SimpleVector();
        this.spinOffset = 0f;
        this.slope = 0f;
        this.finished = false;
        this.blinkTimer = 0L;
        this.scaleTimer = 0L;
        this.lastSpeedUpTime = 0;
        this.lastBumpTime = 0;
        this.lastEdgeTime = 0;
        this.lastTimeF = 0;
        this.lastTimeG = 0;
        this.lane = 0;
        this.sideOffset = 0f;
        this.maxSpeed = 0f;
        this.handling = 0f;
        this.turnRate = 0f;
        this.lanePosition = 0f;
        this.heading = 0f;
        this.type = ObstacleType.OBS_TYPE_USERCAR;
        this.speed = 0f;
        this.accel = 0f;
        this.targetSpeed = -1f;
        this.scale = 1f;
        this.progress = 0;
        this.skidding = false;
        this.spawnDelay = 0;
        this.marker = 0;
        this.position = new SimpleVector();
        this.forward = new SimpleVector();
        this.side = new SimpleVector();
        this.axis = new SimpleVector();
        this.tangent = new SimpleVector();
        this.rollAxis = new SimpleVector();
        this.bounds = null;
        this.tireGrip = 0.8f;
        this.turnScale = 1f;
        this.slideX = 0f;
        this.slideVel = 0f;
        this.slideAcc = 0f;
        this.slideRate = 0.0125f;
        this.lapLimit = 2147483647;
        this.skidFlag = false;
        this.skidTimer = 0;
        this.wobbleFlag = false;
        this.wobbleTimer = 0;
        this.tilt = 0f;
        this.yawAngle = 0f;
        this.yawRate = 0f;
        this.crashing = false;
        this.crashTimer = 0;
        this.crashLateral = 0f;
        this.crashForward = 0f;
        // type is set before attach because attach passes it to the new Obstacle entry.
        this.type = type;
        this.attach(object3D);
    }

    /**
     * Drops every entry whose owning vehicle has been marked finished.
     */
    public static void pruneFinished() {
        // Slots stay -1 except those of finished vehicles, which hold their own index.
        final int[] array = new int[Vehicle.objects.size()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = -1;
        }
        for (int j = 0; j < Vehicle.objects.size(); ++j) {
            if (((Obstacle)Vehicle.objects.get(j)).getVehicle().finished) {
                array[j] = j;
            }
        }
        // Remove from the back so the remaining indices stay valid
        for (int k = array.length - 1; k >= 0; --k) {
            if (array[k] >= 0) {
                // array[k] is an int, so this removes by index, not by value.
                Vehicle.objects.remove(array[k]);
            }
        }
    }

    /**
     * Stops blinking and leaves the model visible unless setHidden(true) was called.
     */
    private void endBlink() {
        this.blinking = false;
        if (this.hidden) {
            this.model.setVisibility(false);
        }
        else {
            this.model.setVisibility(true);
        }
    }

    /**
     * Only the user car changes the global speedScale, and only for a boost above 1;
     * updateSpeedBoost and resetTimers set it back.
     */
    private void setSpeedBoost(final float speedBoost, final long speedBoostTimer) {
        this.speedBoost = speedBoost;
        this.speedBoostTimer = speedBoostTimer;
        if (this.getType() == ObstacleType.OBS_TYPE_USERCAR && speedBoost > 1f) {
            Vehicle.speedScale = Vehicle.boostSpeedScale;
        }
    }

    /**
     * Tests one vehicle against the obstacles in its own ring and at most one neighbour, calling
     * the listener for each visible obstacle hit. The half-width grows with heading: width 2,
     * length 4 and heading 0.5 give 1 + sin(0.5) * 1 = 1.48.
     */
    private static void checkHits(final Vehicle vehicle) {
        if (!Vehicle.disabled && Vehicle.obstacleRings != null && Vehicle.obstacleRings.length > 1) {
            final int lane = vehicle.getLane();
            final float lanePosition = vehicle.getLanePosition();
            final float sideOffset = vehicle.getSideOffset();
            final float boundLength = vehicle.getBoundLength();
            float n;
            // n is the position within the ring, segment index times segment length plus
            // lanePosition; index 3, scale 2.5 and lanePosition 1 give 8.5.
            if (Vehicle.segments[lane].getCount() > 1) {
                n = Vehicle.segments[lane].getIndex() * Vehicle.segments[lane].getScale() + lanePosition;
            }
            else {
                n = lanePosition;
            }
            final ObstacleRing obstacleRing = Vehicle.obstacleRings[Vehicle.segments[lane].getLane()];
            final ObstacleRing[] array = { obstacleRing.getPrev(), obstacleRing, obstacleRing.getNext() };
            // Only look at the neighbouring ring the vehicle is close to
            if (n < 3f) {
                // Below 3 only the previous ring is added, above 17 only the next, and in between
                // neither.
                array[2] = null;
            }
            else if (n > 17f) {
                array[0] = null;
            }
            else {
                array[0] = (array[2] = null);
            }
            for (int i = 0; i < 3; ++i) {
                if (array[i] != null && array[i].getObstacles().size() > 0) {
                    final Iterator<Obstacle> iterator = array[i].getObstacles().iterator();
                    while (iterator.hasNext()) {
                        final Obstacle obstacle = iterator.next();
                        // Hidden obstacles are skipped; the listener receives the obstacle
                        // together with the vehicle that owns it.
                        if (obstacle.getModel().getVisibility()) {
                            if (obstacle.hits(Vehicle.segments[lane], lanePosition, sideOffset, vehicle.getBoundWidth() / 2f + (float)(Math.sin(Math.abs(vehicle.getHeading())) * (vehicle.getBoundLength() / 2f - vehicle.getBoundWidth() / 2f)), boundLength / 2f) && vehicle.getListener() != null) {
                                vehicle.getListener().onCollision(vehicle, obstacle.getVehicle(), obstacle);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before any Vehicle is constructed, since attach reads segments; reset sets segments
     * and rings back to null.
     */
    public static void initTrack(final RoadSegment[] segments, final ObstacleRing[] obstacleRings, final float friction) {
        Vehicle.segments = segments;
        Vehicle.obstacleRings = obstacleRings;
        Vehicle.friction = friction;
    }

    /**
     * Parameter order is min, max, value.
     */
    private float clamp(final float min, final float max, final float value) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Example: friction 0.2 gives tireGrip 0.8.
     */
    private void updateGrip() {
        this.tireGrip = 1f - Vehicle.friction;
    }

    private void setScale(final float scale, final long scaleTimer) {
        this.scale = scale;
        this.scaleTimer = scaleTimer;
    }

    /**
     * Example: width 2 and length 4 give radius 0.5 * sqrt(20) = 2.236 and boundAngle atan(0.5) =
     * 0.4636.
     */
    private void computeBounds(final Object3D object3D) {
        this.bounds = object3D.getMesh().getBoundingBox();
        final float n = this.bounds[1] - this.bounds[0];
        final float n2 = this.bounds[3] - this.bounds[2];
        this.radius = 0.5f * (float)Math.sqrt(n * n + n2 * n2);
        this.boundAngle = (float)Math.atan(n / n2);
        this.boundWidth = n;
        this.boundLength = n2;
    }

    /**
     * Clears every registered entry along with the shared scales and track data, so
     * resolveCollisions finds nothing until vehicles are attached again.
     */
    public static void reset() {
        Vehicle.objects.clear();
        Vehicle.baseSpeedScale = 1f;
        Vehicle.boostSpeedScale = 1f;
        Vehicle.speedScale = 1f;
        Vehicle.segments = null;
        Vehicle.obstacleRings = null;
        Vehicle.lapCount = 0;
        Vehicle.sortOrder = null;
    }

    // Limits an angle to about +/-85 degrees
    protected static float clampAngle(final float n) {
        float n2;
        if (n > 1.4835298f) {
            n2 = 1.4835298f;
        }
        else {
            n2 = n;
        }
        float n3 = -1.4835298f;
        if (!(n2 < -1.4835298f)) {
            n3 = n2;
        }
        return n3;
    }

    /**
     * Linear in n and zero at maxSpeed. Below maxSpeed it is positive and above it negative,
     * provided maxSpeed is over 20.833334. It scales with scale, so scale 0 gives no acceleration
     * and scale 30 gives 30 times as much.
     */
    private float calcAccel(final float n) {
        // While skidding, acceleration neither raises nor lowers the speed.
        if (this.skidFlag) {
            return 0f;
        }
        // Example: accelTime 10 (dragFactor 27.78), scale 1, maxSpeed 50 and speed 0 give 41.67 *
        // -50 / -29.17 = 71.4.
        return (2f * this.dragFactor * this.scale - 0.5f * this.dragFactor * this.scale) * (n - this.maxSpeed) / (20.833334f - this.maxSpeed);
    }

    private float clamp01(final float n) {
        return this.clamp(0f, 1f, n);
    }

    /**
     * Reshapes an angle for TuningConfig.turnInterpolationType modes 1 and 2. Other modes return n
     * unchanged. The sign is kept and the magnitude stays within 1.4835298.
     */
    private float applyCurve(final float n) {
        switch (TuningConfig.turnInterpolationType) {
            case 2: {
                final float interpolationBase = TuningConfig.turnInterpolationBase;
                final float signum = Math.signum(n);
                // Example with interpolationBase 0: n = 0.742 gives 0.5, then 0.25, then 0.371, so
                // small angles shrink more than large ones.
                final float curved = this.clamp01(Math.abs(n) / 1.4835298f) * (1f - interpolationBase) + interpolationBase;
                return (curved * curved - interpolationBase * interpolationBase) * signum * 1.4835298f;
            }
            case 1: {
                final float interpolationBase = TuningConfig.turnInterpolationBase;
                final float signum2 = Math.signum(n);
                // Example with interpolationBase 0: n = 0.742 gives 0.5, then 0.75, then 1.113.
                final float clamp01 = this.clamp01((1f - interpolationBase) * (Math.abs(n) / 1.4835298f));
                return (1f - (1f - clamp01) * (1f - clamp01)) * signum2 * 1.4835298f;
            }
            default: {
                return n;
            }
        }
    }

    /**
     * For each registered vehicle that has a model and a listener, runs checkHits and then, in
     * every mode except Gold, tests it against the other entries that have a model and are visible
     * or belong to the user car. A car-to-car hit is reported only when compareLane returns 1, so
     * of two vehicles touching, only the one just ahead gets the callback.
     */
    public static void resolveCollisions() {
        for (final Obstacle obstacle : (List<Obstacle>) Vehicle.objects) {
            final Vehicle vehicle = obstacle.getVehicle();
            if (vehicle == null) {
                continue;
            }
            if (vehicle.getModel() == null) {
                continue;
            }
            if (vehicle.getListener() == null) {
                continue;
            }
            checkHits(vehicle);
            if (GameState.getGameMode() == GameMode.Gold) {
                continue;
            }
            for (final Obstacle otherEntry : (List<Obstacle>) Vehicle.objects) {
                if (otherEntry.getVehicle() != vehicle && otherEntry.getModel() != null && (otherEntry.getModel().getVisibility() || otherEntry.getType() == ObstacleType.OBS_TYPE_USERCAR)) {
                    final Vehicle other = otherEntry.getVehicle();
                    // Uses the same heading-widened half-width as checkHits, measured at this
                    // vehicle's position.
                    if (other == null || !otherEntry.hits(Vehicle.segments[vehicle.getLane()], vehicle.getLanePosition(), vehicle.getSideOffset(), vehicle.getBoundWidth() / 2f + (float)(Math.sin(Math.abs(vehicle.getHeading())) * (vehicle.getBoundLength() / 2f - vehicle.getBoundWidth() / 2f)), vehicle.getBoundLength() / 2f)) {
                        continue;
                    }
                    if (vehicle.getListener() == null) {
                        // Leaves this vehicle's inner loop if its listener has been cleared.
                        break;
                    }
                    if (vehicle.compareLane(other) == 1) {
                        vehicle.getListener().onCollision(vehicle, other, otherEntry);
                    }
                }
            }
        }
    }

    /**
     * Reverses applyCurve for the same mode. Example with interpolationBase 0, mode 1: 1.113 maps
     * back to 0.742. interpolationBase must stay below 1, since both branches divide by
     * 1 - interpolationBase.
     */
    private float applyCurveInverse(final float n) {
        switch (TuningConfig.turnInterpolationType) {
            case 2: {
                final float interpolationBase = TuningConfig.turnInterpolationBase;
                // Example with interpolationBase 0: 0.371 / 1.4835 = 0.25, its square root is 0.5,
                // and 0.5 * 1.4835 gives 0.742 back.
                return Math.signum(n) * this.clamp01((float)Math.sqrt(this.clamp01(Math.abs(n) / 1.4835298f + interpolationBase * interpolationBase)) - interpolationBase) / (1f - interpolationBase) * 1.4835298f;
            }
            case 1: {
                final float interpolationBase = TuningConfig.turnInterpolationBase;
                return Math.signum(n) * (1f - (float)Math.sqrt(1f - this.clamp01(Math.abs(n) / 1.4835298f))) / (1f - interpolationBase) * 1.4835298f;
            }
            default: {
                return n;
            }
        }
    }

    /**
     * Falls back to 100, with a log entry, when maxSpeed was never set above 0; calcAccel and
     * calcTargetSpeed read the field directly and get no fallback.
     */
    public float getMaxSpeed() {
        float maxSpeed = this.maxSpeed;
        if (maxSpeed <= 0.0f) {
            log.error("Mover", "getMaxSpeed max speed is error! mMaxSpeed = " + this.maxSpeed);
            maxSpeed = 100f;
        }
        return maxSpeed;
    }

    public float getMass() {
        return this.mass;
    }

    public SimpleVector getTangent() {
        return this.tangent;
    }

    public boolean isPassive() {
        return this.passive;
    }

    /**
     * The 1000 is the span over which applyTransform plays the wobble tilt curve.
     */
    public void startWobble() {
        this.wobbleFlag = true;
        this.wobbleTimer = 1000;
    }

    /**
     * Scale 0 makes calcAccel return 0 for 1000 time units, so the speed holds unless it is above
     * maxSpeed, where the fixed -150 rate still applies.
     */
    public void applyBrake(final float n) {
        this.setTargetSpeed(0.7f * n);
        this.setScale(0f, 1000L);
    }

    public void setPhysics(final float maxSpeed, final float accelTime, final float handling) {
        // accelTime must be non-zero. Example: accelTime = 10 gives dragFactor 27.78.
        this.dragFactor = 277.77777f / accelTime;
        this.maxSpeed = maxSpeed;
        this.handling = handling;
    }

    /**
     * duration starts both the boost timer and the scale timer, so the raised speed cap and the
     * faster acceleration run for the same time.
     */
    public void boost(final float factor, final int duration) {
        this.setSpeedBoost(factor, duration);
        this.setScale(30f, duration);
    }

    /**
     * lateralOffset is copied from sideOffset only here.
     */
    public void setLane(final int lane, final float lanePosition, final float sideOffset) {
        this.lane = lane;
        this.lanePosition = lanePosition;
        this.sideOffset = sideOffset;
        this.lateralOffset = this.sideOffset;
    }

    /**
     * The reset comes on the call after the timer reaches 0 or less: with 100 left and steps of
     * 60, the second call leaves -20 and the third restores speedBoost 1.
     */
    protected void updateSpeedBoost(final long n) {
        if (this.speedBoostTimer <= 0L) {
            this.speedBoost = 1f;
            if (this.getType() == ObstacleType.OBS_TYPE_USERCAR) {
                Vehicle.speedScale = Vehicle.baseSpeedScale;
            }
            return;
        }
        this.speedBoostTimer -= n;
    }

    public void setListener(final CollisionListener2 listener) {
        this.listener = listener;
    }

    /**
     * Resets this vehicle's position, speed and cooldowns, and also the shared lapCount and
     * sortOrder, so attaching any vehicle affects all of them. The new Obstacle entry sits in the
     * ring of segment 0 at its in-ring position and is added to the shared list; a second attach
     * adds a second entry without removing the first.
     */
    public void attach(final Object3D model) {
        this.updateGrip();
        this.computeBounds(model);
        this.model = model;
        this.speed = 0f;
        this.lane = 0;
        this.lanePosition = 0f;
        this.sideOffset = 0f;
        this.heading = 0f;
        this.progress = 0;
        Vehicle.lapCount = 0;
        this.lastSpeedUpTime = 0;
        this.lastBumpTime = 0;
        this.lastEdgeTime = 0;
        this.lastTimeF = 0;
        this.finished = false;
        Vehicle.sortOrder = RoadGenerator.findSegmentStarts(Vehicle.segments);
        this.sectionCount = 0;
        this.sectionIndex = 0;
        // randomSpawnDelay adds to the current spawnDelay, so each attach raises it by 2000 to
        // 6999.
        this.spawnDelay = this.randomSpawnDelay();
        this.entry = new Obstacle(this, model, this.type, Vehicle.segments[this.lane].getLane(), this.lanePosition + Vehicle.segments[this.lane].getIndex() * Vehicle.segments[this.lane].getScale(), this.sideOffset, this.boundWidth / 2f, this.boundLength / 2f);
        Vehicle.objects.add(this.entry);
    }

    /**
     * In modes 1 and 2, adds half of delta in curved space, maps back, and returns the change.
     * Example with interpolationBase 0, mode 1: heading = 0, delta = 0.5 returns about 0.131.
     */
    protected float calcHeadingDelta(final float heading, float delta) {
        switch (TuningConfig.turnInterpolationType) {
            default: {
                return delta;
            }
            case 1:
            case 2: {
                if (heading * delta < 0f) {
                    // When the change opposes the current value, the result is computed as if
                    // starting from 0. With heading = 0 the product is 0, so the recursion stops.
                    return this.calcHeadingDelta(0f, delta);
                }
                // From heading 0.3 the same delta 0.5 gives about 0.169, more than the 0.131 from
                // heading 0.
                delta = (float)(this.applyCurveInverse((float)(this.applyCurve(heading) + delta * 0.5)) - heading);
                return delta;
            }
        }
    }

    public void setTargetSpeed(final float targetSpeed) {
        this.targetSpeed = targetSpeed;
    }

    /**
     * n replaces any blink time still left.
     */
    public void startBlink(final int n) {
        if (!this.blinking) {
            this.blinkVisible = true;
        }
        this.blinking = true;
        this.blinkTimer = n;
    }

    /**
     * elapsed is subtracted from each running timer. When the scale timer runs out,
     * scale returns to 1.
     */
    protected void updateTimers(final long elapsed) {
        // scale is restored only when a timer that was above 0 reaches 0 or less in this call.
        if (this.scaleTimer > 0L) {
            this.scaleTimer -= elapsed;
            if (this.scaleTimer <= 0L) {
                this.scale = 1f;
            }
        }
        if (this.blinkTimer > 0L) {
            this.blinkTimer -= elapsed;
            if (this.blinkTimer <= 0L && this.blinking) {
                this.endBlink();
            }
            if (this.blinking && this.blinkVisible) {
                // Toggle visibility every 100 ms
                final int n2 = (int)this.blinkTimer / 100;
                // Example: 350 left gives 3, which is odd, so the model is hidden; 250 gives 2, so
                // it is shown.
                if (this.hidden) {
                    this.model.setVisibility(false);
                }
                else if (n2 % 2 == 0) {
                    this.model.setVisibility(true);
                }
                else {
                    this.model.setVisibility(false);
                }
            }
        }
    }

    /**
     * b true cancels boosts (speedBoost or scale above 1) and b false cancels slow-downs (below 1)
     * by zeroing their timers; zeroing speedBoostTimer lets the next updateSpeedBoost restore
     * speedBoost 1.
     */
    public void resetTimers(final boolean b) {
        if (b && this.speedBoost > 1f) {
            this.speedBoostTimer = 0L;
            if (this.getType() == ObstacleType.OBS_TYPE_USERCAR) {
                Vehicle.speedScale = Vehicle.baseSpeedScale;
            }
        }
        else if (!b && this.speedBoost < 1f) {
            this.speedBoostTimer = 0L;
            if (this.getType() == ObstacleType.OBS_TYPE_USERCAR) {
                Vehicle.speedScale = Vehicle.baseSpeedScale;
            }
        }
        if (b && this.scale > 1f) {
            this.scaleTimer = 0L;
        }
        else if (!b && this.scale < 1f) {
            this.scaleTimer = 0L;
        }
    }

    /**
     * Ordered by progress, then segment index, then lanePosition; when all three are equal,
     * neither vehicle counts as ahead.
     */
    public boolean isAhead(final Vehicle vehicle) {
        return this.progress > vehicle.progress || (this.progress >= vehicle.progress && (this.lane > vehicle.lane || (this.lane >= vehicle.lane && this.lanePosition > vehicle.lanePosition)));
    }

    /**
     * Keeps the sideways extent within 8. On overflow it clamps sideOffset to fit, starts a 660 ms
     * crash and notifies the listener with a null vehicle and obstacle. Example: radius 2.236,
     * boundAngle 0.4636, heading = 0 gives an extent of 1.0, so sideOffset = 7.5 returns 6.9.
     */
    protected float limitSideOffset(float heading, final float sideOffset) {
        if (this.getType() == ObstacleType.OBS_TYPE_USERCAR) {
            // The turn scale applies to the user car only, as in updateFrame.
            heading *= this.turnScale;
        }
        final float extent = this.radius * (float)Math.sin(Math.abs(heading) + this.boundAngle);
        final float outerEdge = Math.abs(sideOffset) + extent;
        float limited = sideOffset;
        if (outerEdge > 8f) {
            limited = (8f - extent - 0.1f) * Math.signum(sideOffset);
            this.slideAcc = 0f;
            this.slideVel = 0f;
            this.crashing = true;
            this.crashTimer = 660;
            // The unclamped offset and the scaled heading are kept as the crash values.
            this.crashLateral = sideOffset;
            this.crashForward = heading;
            if (this.listener != null) {
                this.listener.onCollision(this, null, null);
            }
        }
        return limited;
    }

    /**
     * Returns 1 when this vehicle is ahead by a short gap, 2 when ahead by more, and 0 otherwise
     * or for null; gaps are taken the short way round the segment ring. With 100 segments, lanes 5
     * and 3 give 1 (gap 2 is under 5), 40 and 3 give 2, and 3 and 99 give 1 through the wrap (gap
     * 4).
     */
    public int compareLane(final Vehicle vehicle) {
        int n = 0;
        if (vehicle != null) {
            if (this.lane == vehicle.lane) {
                n = 0;
                if (this.lanePosition > vehicle.lanePosition) {
                    n = 1;
                }
            }
            else if (this.lane > vehicle.lane) {
                if (this.lane - vehicle.lane < vehicle.lane + Vehicle.segments.length - this.lane) {
                    n = ((this.lane - vehicle.lane < Vehicle.segments.length / 20) ? 1 : 2);
                }
                else {
                    n = 0;
                }
            }
            else {
                n = 0;
                if (vehicle.lane - this.lane >= this.lane + Vehicle.segments.length - vehicle.lane) {
                    n = ((vehicle.lane - this.lane > Vehicle.segments.length * 19 / 20) ? 1 : 2);
                }
            }
        }
        return n;
    }

    public void setSpinOffset(final float spinOffset) {
        this.spinOffset = spinOffset;
    }

    public void setFinished(final boolean finished) {
        this.finished = finished;
    }

    /**
     * lastSpeedUpTime starts at 0, so the first call passes once its time exceeds speedUpCooldown.
     */
    public boolean isSpeedUpCooldownElapsed(final int time) {
        boolean elapsed = false;
        if (time - this.lastSpeedUpTime > Vehicle.speedUpCooldown) {
            this.lastSpeedUpTime = time;
            elapsed = true;
        }
        return elapsed;
    }

    /**
     * step is the time step; the result is the next speed. Under a boost, acceleration is taken
     * at the unboosted speed and the cap is maxSpeed times the boost; for example, boost 1.2 with
     * maxSpeed 50 caps at 60.
     */
    protected float calcTargetSpeed(final float step) {
        float nextSpeed;
        if (this.speedBoost > 1f) {
            // Example: at speed 60 with boost 1.2 and maxSpeed 50, calcAccel sees 50 and returns
            // 0, so the speed stays at the 60 cap.
            nextSpeed = this.calcAccel(this.speed / this.speedBoost) * this.speedBoost * step + this.speed;
            if (nextSpeed > this.maxSpeed * this.speedBoost) {
                nextSpeed = this.maxSpeed * this.speedBoost;
            }
        }
        else if (this.speed > this.maxSpeed) {
            // Above top speed, slow down at a rate of at least 150
            float n3;
            final float n4 = n3 = this.calcAccel(this.speed) * 50f;
            if (n4 > -150f) {
                n3 = -150f;
            }
            nextSpeed = n3 * step + this.speed;
            // The result never drops below maxSpeed, so one step cannot undershoot.
            if (nextSpeed < this.maxSpeed) {
                nextSpeed = this.maxSpeed;
            }
        }
        else {
            nextSpeed = this.calcAccel(this.speed) * step + this.speed;
            if (nextSpeed > this.maxSpeed) {
                nextSpeed = this.maxSpeed;
            }
        }
        return nextSpeed;
    }

    /**
     * Measures how far this vehicle is ahead along the track, counting 20 per ring, 2.5 per
     * segment index and lanePosition. When this vehicle's segment index is lower, the other is
     * taken as behind it across the wrap, adding the rings from the other's ring through the last.
     * Example: same segment index gives 0 rings, so indices 4 and 2 with lanePositions 1 and 0.5
     * give 11 - 5.5 = 5.5 through the second branch only if lanes differ.
     */
    public float distanceTo(final Vehicle vehicle) {
        if (this.lane == vehicle.lane) {
            return Vehicle.segments[this.lane].getIndex() * 2.5f + this.lanePosition - (Vehicle.segments[vehicle.lane].getIndex() * 2.5f + vehicle.lanePosition);
        }
        if (this.lane > vehicle.lane) {
            return (Vehicle.segments[this.lane].getLane() - Vehicle.segments[vehicle.lane].getLane()) * 20f + Vehicle.segments[this.lane].getIndex() * 2.5f + this.lanePosition - Vehicle.segments[vehicle.lane].getIndex() * 2.5f - vehicle.lanePosition;
        }
        return Vehicle.segments[this.lane].getLane() * 20f + Vehicle.segments[this.lane].getIndex() * 2.5f + this.lanePosition + ((Vehicle.segments[Vehicle.segments.length - 1].getLane() - Vehicle.segments[vehicle.lane].getLane() + 1) * 20f - Vehicle.segments[vehicle.lane].getIndex() * 2.5f - vehicle.lanePosition);
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Example: bumpCooldown 500 and last pass at 0: time 400 fails, 600 passes and becomes the new
     * reference.
     */
    public boolean isBumpCooldownElapsed(final int time) {
        boolean elapsed = false;
        if (time - this.lastBumpTime > Vehicle.bumpCooldown) {
            this.lastBumpTime = time;
            elapsed = true;
        }
        return elapsed;
    }

    /**
     * Trapezoid step: the average of the current and next speed times the step, times the global
     * speedScale. Speed 40, next 42, step 0.1 and speedScale 1 give 4.1.
     */
    protected float calcDisplacement(final float n) {
        return (this.speed + this.calcTargetSpeed(n)) * n * 0.5f * Vehicle.speedScale;
    }

    public Vehicle getLeader() {
        return this.leader;
    }

    /**
     * Sets targetSpeed to 90% (soft) or 30% of the current speed and stops acceleration for 1000,
     * as applyBrake does.
     */
    public void brake(final boolean soft) {
        if (soft) {
            this.setTargetSpeed(this.getSpeed() * 0.9f);
        }
        else {
            this.setTargetSpeed(this.getSpeed() * 0.3f);
        }
        this.setScale(0f, 1000L);
    }

    /**
     * Same pattern as isBumpCooldownElapsed, using lastEdgeTime and edgeCooldown.
     */
    public boolean isEdgeCooldownElapsed(final int time) {
        boolean elapsed = false;
        if (time - this.lastEdgeTime > Vehicle.edgeCooldown) {
            this.lastEdgeTime = time;
            elapsed = true;
        }
        return elapsed;
    }

    public CollisionListener2 getListener() {
        return this.listener;
    }

    public void setPassive(final boolean passive) {
        this.passive = passive;
    }

    /**
     * Same pattern with lastTimeF and cooldownF; isCooldownElapsedG uses lastTimeG and cooldownG.
     */
    public boolean isCooldownElapsedF(final int time) {
        boolean elapsed = false;
        if (time - this.lastTimeF > Vehicle.cooldownF) {
            this.lastTimeF = time;
            elapsed = true;
        }
        return elapsed;
    }

    public ObstacleType getType() {
        return this.type;
    }

    public void setMass(final float mass) {
        this.mass = mass;
    }

    public boolean isCooldownElapsedG(final int time) {
        boolean elapsed = false;
        if (time - this.lastTimeG > Vehicle.cooldownG) {
            this.lastTimeG = time;
            elapsed = true;
        }
        return elapsed;
    }

    public void setMarker(final int marker) {
        this.marker = marker;
    }

    public boolean isBlinking() {
        return this.blinking;
    }

    /**
     * Adds 2000 to 6999 to the current spawnDelay rather than replacing it.
     */
    protected int randomSpawnDelay() {
        return this.spawnDelay + (int)(2000.0 + Math.random() * 5000.0);
    }

    /**
     * Same as boost with factor 1.2; for the user car this also switches the global speedScale.
     */
    public void superBoost(final int n) {
        this.setSpeedBoost(1.2f, n);
        this.setScale(30f, n);
    }

    /**
     * Target 0 with scale 0 for n: the speed is held, not reduced, until the scale timer ends,
     * unless it is above maxSpeed.
     */
    public void coast(final int n) {
        this.setTargetSpeed(0f);
        this.setScale(0f, n);
    }

    /**
     * Widened to double; getHeadingF returns the same value as a float.
     */
    public double getHeading() {
        return this.heading;
    }

    public float getHeadingF() {
        return this.heading;
    }

    /**
     * Recomputes position and orientation from the current segment, lanePosition, sideOffset and
     * heading; applyTransform reads these vectors, so it sees the pose from the last call here.
     * The next segment wraps to 0 after the last one.
     */
    public void updateFrame() {
        final int length = Vehicle.segments.length;
        final RoadSegment roadSegment = Vehicle.segments[this.lane];
        final RoadSegment nextSegment = Vehicle.segments[(this.lane + 1) % length];
        // n is the distance left to the segment end; with lanePosition it weights this and the
        // next segment, so values move toward the next segment as lanePosition grows.
        final float n = roadSegment.getScale() - this.lanePosition;
        final float lanePosition = this.lanePosition;
        final SimpleVector start = roadSegment.getStart();
        final SimpleVector offset = roadSegment.getDirection().normalize();
        // Position = segment start + direction * lanePosition + blended side * sideOffset.
        offset.scalarMul(this.lanePosition);
        start.add(offset);
        offset.set(VectorMath.weightedAverage(roadSegment.getSide(), n, nextSegment.getSide(), lanePosition).normalize());
        offset.scalarMul(this.sideOffset);
        start.add(offset);
        this.position.set(start);
        final SimpleVector direction = VectorMath.weightedAverage(roadSegment.getDirection(), n, nextSegment.getDirection(), lanePosition).normalize();
        final SimpleVector normal = VectorMath.weightedAverage(roadSegment.getNormal(), n, nextSegment.getNormal(), lanePosition).normalize();
        this.axis.set(normal);
        this.tangent.set(direction);
        // tangent follows heading unscaled; forward below uses heading * turnScale for the user
        // car only.
        this.tangent.rotateAxis(this.axis, this.heading);
        this.up.set(this.tangent.calcCross(this.axis).normalize());
        if (this.getType() == ObstacleType.OBS_TYPE_USERCAR) {
            this.forward.set(direction);
            this.forward.rotateAxis(this.axis, this.heading * this.turnScale);
            this.side.set(this.forward.calcCross(this.axis).normalize());
        }
        else {
            // Other vehicles face along the heading-rotated tangent and use up as their side
            // vector.
            this.forward.set(this.tangent);
            this.side.set(this.up);
        }
        this.rollAxis.set(direction);
        final double n2 = roadSegment.getHeading() * n;
        // n + lanePosition is the segment length, so this is a weighted average: length 2.5,
        // lanePosition 1 and headings 0.1 and 0.2 give (0.15 + 0.2) / 2.5 = 0.14.
        this.slope = (float)(nextSegment.getHeading() * lanePosition + n2) / (n + lanePosition);
    }

    /**
     * Rebuilds the model transform from scratch each call: a base -90 degree X rotation, a yaw
     * toward forward, a roll by slope, a tilt from wobble or skid, then a move to position lifted
     * along the axis.
     */
    public void applyTransform() {
        this.model.clearTranslation();
        this.model.clearRotation();
        this.model.rotateX(-1.5707964f);
        SimpleVector simpleVector;
        if (this.getType() == ObstacleType.OBS_TYPE_USERCAR) {
            simpleVector = new SimpleVector(this.forward);
        }
        else {
            simpleVector = new SimpleVector(this.forward);
        }
        final SimpleVector simpleVector2 = new SimpleVector(0f, 0f, 1f);
        // Yaw comes from forward flattened onto the XZ plane; the sign of the cross product's y
        // picks the turn direction, since calcAngle gives only a size.
        final SimpleVector simpleVector3 = new SimpleVector(simpleVector);
        simpleVector3.y = 0f;
        final float calcAngle = simpleVector2.calcAngle(simpleVector3);
        if (simpleVector2.calcCross(simpleVector3).y > 0f) {
            this.model.rotateY(calcAngle);
        }
        else {
            this.model.rotateY(-calcAngle);
        }
        this.model.rotateAxis(this.rollAxis, -this.slope);
        final SimpleVector origin = SimpleVector.ORIGIN;
        if (this.wobbleFlag) {
            // n is the part of startWobble's 1000 already used: from 0 to 0.5 the tilt makes one
            // swing of up to 7 degrees, then a 3-degree shake at three times the rate that fades
            // with sqrt(1 - n).
            final float n = 1f - this.wobbleTimer * 1f / 1000f;
            if (n < 0.5f) {
                this.tilt = (float)Math.sin(n * 3.141592653589793 * 2.0) * 3.1415927f * 7f / 180f;
            }
            else {
                this.tilt = (float)Math.sin(n * 3.141592653589793 * 6.0) * (float)Math.sqrt(Math.abs(1f - n)) * 3.1415927f * 3f / 180f;
            }
        }
        if (this.skidFlag) {
            // Tilt is set only while skidTimer / 1000 lies from 0.5 to 0.75 and is zero outside
            // it; skidTimer 600 gives 0.6, inside the window.
            final float n2 = this.skidTimer * 1f / 1000f;
            if (n2 >= 0.5f && n2 <= 0.75f) {
                this.tilt = (float)Math.sin(n2 * 3.141592653589793 * 12.0) * (float)Math.sqrt(Math.abs(1f - n2)) * 3.1415927f * 6f / 180f;
            }
            else {
                this.tilt = 0f;
            }
        }
        final SimpleVector simpleVector4 = new SimpleVector(this.axis);
        final SimpleVector calcCross = simpleVector.calcCross(this.axis);
        this.model.rotateAxis(calcCross, this.tilt);
        // The lift along the axis grows with tilt: length 4 and a 7-degree tilt give 0.35 * 4 *
        // 0.122 = 0.17.
        final float n3 = 0.35f * (float)Math.abs(this.boundLength * Math.sin(this.tilt));
        float n4;
        if (this.getType() == ObstacleType.OBS_TYPE_USERCAR) {
            // Small random jitter that grows with speed
            n4 = (float)(Math.random() - 0.5) * 0.05f * this.speed / 110f;
        }
        else {
            n4 = 0f;
        }
        // The jitter, spinOffset and tilt lift are added together and applied along the surface
        // normal axis.
        simpleVector4.scalarMul(n4 + this.spinOffset + n3);
        this.model.translate(this.position.calcAdd(simpleVector4).calcAdd(origin));
    }

    public float getSpeed() {
        return this.speed;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getLane() {
        return this.lane;
    }

    public SimpleVector getPosition() {
        return this.position;
    }

    public SimpleVector getAxis() {
        return this.axis;
    }

    public SimpleVector getForward() {
        return this.forward;
    }

    public SimpleVector getSide() {
        return this.side;
    }

    public float getLanePosition() {
        return this.lanePosition;
    }

    public float getSideOffset() {
        return this.sideOffset;
    }

    public float getBoundWidth() {
        return this.boundWidth;
    }

    public float getBoundLength() {
        return this.boundLength;
    }

    public Object3D getModel() {
        return this.model;
    }
}
