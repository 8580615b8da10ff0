/*
 * Subclasses call buildWorld, which fills a jPCT World from GameState's current road and publishes
 * the segments and obstacle rings back to GameState, then createRaceView, whose renderer calls
 * advance on the GL thread each frame. advance moves the kart with the steer value that touch or
 * the accelerometer sets on the UI thread, runs the subclass hooks and resolves collisions, which
 * come back through onCollision. Many values live in static fields of GameState, Vehicle and
 * Rocket, so each build overwrites them.
 */
package com.garriro.race.game;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.garriro.race.R;
import com.garriro.race.anim.AnimationQueue;
import com.garriro.race.collision.CarFactory;
import com.garriro.race.collision.CollisionListener2;
import com.garriro.race.collision.Kart;
import com.garriro.race.collision.Obstacle;
import com.garriro.race.collision.ObstacleRing;
import com.garriro.race.collision.ObstacleType;
import com.garriro.race.collision.RoadGenerator;
import com.garriro.race.collision.RoadSegment;
import com.garriro.race.collision.RoadType;
import com.garriro.race.collision.Rocket;
import com.garriro.race.collision.TrackSceneBuilder;
import com.garriro.race.collision.TrackSource;
import com.garriro.race.collision.TuningConfig;
import com.garriro.race.collision.Vehicle;
import com.garriro.race.config.Car;
import com.garriro.race.model.RoadConfig;
import com.garriro.race.state.GameState;
import com.garriro.race.support.SettingsLoader;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Common base of the race screens (MainActivity, GoldActivity): builds the current road's world
 * (road, scenery, obstacles, the player's kart) into a jPCT World, advances it each frame the
 * renderer draws, steers the kart by touch or tilt and handles the collisions as their listener.
 */
public class BaseGameActivity extends Activity implements CollisionListener2, SensorEventListener {
	protected World world;
	protected RoadSegment[] segments;
	protected ObstacleRing[] obstacleRings;
	/**
	 * Updated on every frame, paused or not, and handed to the obstacles that createObstacles
	 * makes.
	 */
	protected AnimationQueue animQueue = new AnimationQueue();
	protected Kart kart;
	protected WeaponManager weapons;
	protected GLSurfaceView glView;
	protected RaceRenderer renderer;
	/** GAME_RACE while the race runs, GAME_OVER once it has ended. */
	protected com.garriro.race.config.GameState raceState;
	/** Milliseconds raced so far. */
	protected int raceTime;
	/** Value of the coins picked up in this race. */
	protected int coins;
	/** Steering input, negative to the left and positive to the right; the frame reads it. */
	protected volatile float steer;
	/** While set, frames move nothing. */
	protected volatile boolean paused;

	/**
	 * Builds the road of GameState's current road and everything on it, then the player's kart
	 * on the first grid slot. This screen receives the collisions.
	 */
	protected void buildWorld() {
		SettingsLoader.loadSettings();
		world = new World();
		TrackSource track = GameState.getCurRoadConfig();

		// Road segments and their meshes
		RoadGenerator generator = new RoadGenerator(track.getRoadType());
		boolean gold = track.getRoadType() == RoadType.Type_Gold;
		// The gold road uses straight segments, any other road generateSegments; both pass through
		// computeAllPoints before use.
		RoadSegment[] all = gold ? generator.generateStraightSegments(track.getNodes()) : generator.generateSegments(track.getNodes());
		generator.computeAllPoints(all);
		// The gold road's last segment has no frame and the one before it no mesh: they stay off
		// the ring the vehicles drive
		segments = gold ? Arrays.copyOf(all, all.length - 2) : all;
		// The texture is registered under the road map name before the meshes below refer to it by
		// that name.
		CarFactory.loadTexture(this, GameState.getMapTextureId(), GameState.getRoadMapResName(), false, false);
		// Meshes come from the untrimmed array, so a gold road's trailing blocks appear here too.
		for (Object3D[] block : generator.generateMeshes(all)) {
			for (Object3D mesh : block) {
				// The gold road's last blocks get no mesh
				if (mesh == null) {
					continue;
				}
				mesh.setTexture(GameState.getRoadMapResName());
				mesh.setLighting(Object3D.LIGHTING_NO_LIGHTS);
				mesh.build();
				world.addObject(mesh);
			}
		}
		GameState.roadSegments = segments;

		// Scenery, start lines, tunnels and obstacles
		TrackSceneBuilder builder = new TrackSceneBuilder(this, world, segments);
		TrackSceneBuilder.setObjectIds(R.raw.race_flag, R.drawable.race_flag, R.drawable.race_startline);
		builder.loadObjectsFromPositionCfg(track.getObjects());
		builder.loadSdAwayObjects(track.getSideObjects());
		CarFactory.loadTexture(this, GameState.getTunnelTextureId(), GameState.getTunnelResName(), false, false);
		builder.generateTunnels(track.getTunnels(), GameState.getTunnelResName());
		builder.addLineMarkers();
		builder.addTournamentFlag();
		TrackSceneBuilder.applyFogFromConfig(track);
		ObstacleRing.clearRings();
		obstacleRings = builder.createObstacles(this, animQueue, new ArrayList(), GameState.getRoadTable());
		GameState.obstacleRings = obstacleRings;

		// Vehicles: the track must be set before any vehicle is made
		Vehicle.reset();
		Vehicle.initTrack(segments, obstacleRings, TuningConfig.driftFactor);
		// Speed strips, bumps and crashes act at most once a second per vehicle
		Vehicle.speedUpCooldown = 1000;
		Vehicle.bumpCooldown = 1000;
		Vehicle.edgeCooldown = 1000;
		// The racer's bonuses for this race
		GameState.applyCarBonuses();
		Object3D model = CarFactory.createModel(world, this, GameState.getCurCarIndex(), "car_user");
		world.addObject(model);
		kart = new Kart(this, model, 0, 0);
		Car car = GameState.getCarByIndex(GameState.getCurCarIndex());
		// The garage's top speed in km/h, raised by the racer, 0-100 time in tenths of a second and handling
		kart.setPhysics(car.getMaxSpeed() / 3.6f * GameState.getSpeedMultiplier(), car.getAccelTime() / 10.0f, car.getHandling());
		kart.setCameraOffsets(10.0f, 1.0f, -TuningConfig.cameraDistance, 2.0f);
		// Frame, then transform, then a camera update with zero elapsed time and true place the
		// camera behind the kart before the first frame.
		kart.updateFrame();
		kart.applyTransform();
		kart.updateChaseCamera(world.getCamera(), 0, true);
		weapons = new WeaponManager(model, this, world);
		// Rockets fly at twice the kart's top speed
		Rocket.rocketSpeed = 2 * kart.getMaxSpeed();
		raceState = com.garriro.race.config.GameState.GAME_RACE;
		kart.setRaceType(raceState);
	}

	/** Shows the race: a GLSurfaceView drawn by a RaceRenderer, in a frame for the overlays. */
	protected FrameLayout createRaceView() {
		// Called after buildWorld, as GoldActivity does: setRenderer starts the GL thread, and
		// advance dereferences kart and weapons.
		renderer = new RaceRenderer(this);
		glView = new GLSurfaceView(this);
		glView.setRenderer(renderer);
		FrameLayout root = new FrameLayout(this);
		root.addView(glView);
		// The frame is returned so a subclass can add its overlays on top of the GL view.
		setContentView(root);
		return root;
	}

	/**
	 * One frame: advances the race by elapsed milliseconds. The renderer calls it on the GL
	 * thread.
	 */
	void advance(int elapsed) {
		// Animations run even while paused or with zero elapsed time; everything after this check
		// stops.
		animQueue.update(elapsed);
		if (elapsed <= 0 || paused) {
			return;
		}
		// raceTime is the clock for the cooldowns in onCollision, so it stands still while paused.
		raceTime += elapsed;
		kart.updateState(elapsed, raceState == com.garriro.race.config.GameState.GAME_RACE ? steer : 0, true);
		// Subclasses move their own items after the kart and before the weapons and collisions.
		onRaceFrame(elapsed);
		weapons.updateNonRocketWeapons(elapsed);
		weapons.updateRocketWeapons(elapsed, true);
		Vehicle.pruneFinished();
		Vehicle.resolveCollisions();
		// The game view setting: 0 rides on the kart, otherwise the camera follows it
		if (GameState.gameView == 0) {
			kart.updateChaseCamera(world.getCamera(), elapsed, false);
		} else {
			kart.updatePulseCamera(world.getCamera(), elapsed, false);
		}
		updateRace(elapsed);
	}

	/** Runs after the kart's move: the screen moves what it adds to the road. */
	void onRaceFrame(int elapsed) {
	}

	/** Runs at the end of each frame, after the collisions and the camera. */
	void updateRace(int elapsed) {
	}

	/** A coin the kart reached, already hidden: adds its value to the race's coins. */
	void onCoinCollected(Obstacle coin) {
		// Each coin's value follows its model's scale through Obstacle.scoreFor; GoldActivity
		// replaces this method to count coins its own way.
		coins += Obstacle.scoreFor(coin.getScale());
	}

	/**
	 * other and obstacle are null for the road's edge; other is the vehicle behind for a bump
	 * or a rocket; otherwise obstacle is an item on the road.
	 */
	@Override
	public void onCollision(Vehicle vehicle, Vehicle other, Obstacle obstacle) {
		// Checked first; here obstacle is the rocket and must not be null, as its model is hidden
		// and its name finds the weapon to remove.
		if (other != null && other.getType() == ObstacleType.OBS_TYPE_ROCKET) {
			// The rocket explodes; a shield takes the hit
			obstacle.getModel().setVisibility(false);
			weapons.removeByRocketName(obstacle.getModel().getName());
			if (!weapons.hasWeapon(vehicle, WeaponType.Shield)) {
				// Without a shield the hit vehicle brakes, wobbles, shows an explosion and, if it
				// is the kart, takes damage.
				vehicle.brake(false);
				vehicle.startWobble();
				weapons.addWeapon(vehicle, WeaponType.Explosion);
				crashed(vehicle);
			}
		} else if (other != null) {
			// The car running into the one ahead loses a tenth of its speed
			if (other.isBumpCooldownElapsed(raceTime) && !weapons.hasWeapon(other, WeaponType.Shield)) {
				other.brake(true);
				vehicle.startWobble();
				crashed(vehicle);
				crashed(other);
			}
		} else if (obstacle == null) {
			if (vehicle.isEdgeCooldownElapsed(raceTime)) {
				vehicle.startWobble();
				crashed(vehicle);
			}
		} else if (obstacle.getType() == ObstacleType.OBS_TYPE_SPEED) {
			if (vehicle.isSpeedUpCooldownElapsed(raceTime)) {
				// The kart's boost lasts as long as its racer gives
				vehicle.superBoost(vehicle == kart ? GameState.getSpeedLimit() : 1000);
			}
		} else if (vehicle == kart) {
			// Only the kart picks items up; other vehicles drive through them and the items stay.
			pickUp(obstacle);
		}
	}

	/** A crash of the kart adds one to the current car's damage; the race's results save it. */
	private void crashed(Vehicle vehicle) {
		if (vehicle == kart) {
			GameState.getCurCarObject().addDamage(1);
		}
	}

	// Coins go to the race's coins, a treasure box to the chests, a prop box to a random prop
	private void pickUp(Obstacle obstacle) {
		switch (obstacle.getType()) {
			case OBS_TYPE_GOLD:
				obstacle.getModel().setVisibility(false);
				onCoinCollected(obstacle);
				break;
			case OBS_TYPE_TREASURE_BOX:
				obstacle.getModel().setVisibility(false);
				GameState.addChest();
				break;
			case OBS_TYPE_PORPS_BOX:
				obstacle.getModel().setVisibility(false);
				// Math.random is below 1, so prop is 0, 1 or 2 with equal chance; for example 0.7
				// gives 2.1, cast to 2, an accelerator.
				int prop = (int) (Math.random() * 3);
				if (prop == 0) {
					GameState.addRockets(1, false);
				} else if (prop == 1) {
					GameState.addShields(1, false);
				} else {
					GameState.addAccelerators(1, false);
				}
				break;
		}
	}

	/** Leaves the race for the launcher. */
	void goBack() {
		finish();
	}

	/** Starts this road again (restart), or the next road when it is unlocked. */
	void startGame(boolean restart) {
		if (!restart) {
			// Without a next road, or with a locked one, the call does nothing and this screen
			// stays.
			RoadConfig next = GameState.getNextRoad();
			if (next == null || !next.isUnlocked()) {
				return;
			}
			// The index moves before openGameScreen so the new screen opens the next road.
			GameState.setCurRoadIndex(GameState.getCurRoadIndex() + 1);
		}
		GameState.openGameScreen(this);
		// On the gold road this screen may first ask whether to buy the gold game
		if (GameState.getCurRoadIndex() != 1) {
			finish();
		}
	}

	/** Touch control (control mode 0): holding the right half steers right, the left half left. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (GameState.controlMode != 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Example: on a 1080-pixel-wide display a touch at x 300 lies left of 540, so
				// steer is -1 times touchSensitivity.
				float side = event.getX() < getResources().getDisplayMetrics().widthPixels / 2.0f ? -1.0f : 1.0f;
				steer = side * TuningConfig.touchSensitivity;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				steer = 0;
				return true;
		}
		return super.onTouchEvent(event);
	}

	/** Tilt control (control mode 1): the landscape tilt, as a fraction of gravity. */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] is the accelerometer's y axis; 4.9 gives about 0.5 of gravity, and anything
		// beyond one gravity either way is clamped to one.
		float tilt = Math.max(-1.0f, Math.min(1.0f, event.values[1] / SensorManager.GRAVITY_EARTH));
		steer = tilt * TuningConfig.gravitySensitivity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (glView != null) {
			glView.onResume();
		}
		// The accelerometer is registered only in tilt mode, at game rate.
		if (GameState.controlMode == 1) {
			SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		if (glView != null) {
			glView.onPause();
		}
		super.onPause();
	}
}
