package com.garriro.race.driving;

import com.garriro.race.collision.Car;
import com.garriro.race.collision.CarFactory;
import com.garriro.race.collision.Kart;
import com.garriro.race.collision.RivalInfo;
import com.garriro.race.collision.RoadSegment;
import com.garriro.race.config.AppConfig;
import com.garriro.race.config.RaceTable;
import com.garriro.race.game.MainActivity;
import com.garriro.race.state.GameState;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * Creates the AI cars, adds their models to the world and places them at their start positions.
 */
public class AiCarManager {
	private MainActivity activity;
	private World world;
	private int carCount;
	private Car[] cars;

	public AiCarManager(MainActivity activity, World world, int carCount) {
		this.activity = activity;
		this.world = world;
		this.carCount = carCount;

	}

	public int getCarCount() {
		return carCount;
	}

	public Car getCar(int idx) {
		return cars[idx];
	}

	/**
	 * Models are built for every entry in aiCarInfos, but only the first carCount are added.
	 * carCount must be at most 7 to fit startPositions and startSides, and laneSegs must yield at
	 * least carCount+1 start segments.
	 */
	public Car[] createCars(RivalInfo[] aiCarInfos, RoadSegment[] laneSegs) {
		cars = new Car[carCount];

		int[] startPositions = { 10, 10, 10, 10, 10, 10, 10 };

		// The signs alternate, so successive cars start on opposite sides.
		float[] startSides = { -4.2f, 4.2f, -4.2f, 4.2f, -4.2f, 4.2f, -4.2f };

		int[] startSegments = Kart.lastSegmentIndices(laneSegs);
		Object3D[] carModels = new Object3D[aiCarInfos.length];
		int[] modIdxs = new int[aiCarInfos.length];
		for (int i = 0; i < aiCarInfos.length; i++) {
			modIdxs[i] = RaceTable.pickNeighbors(
					aiCarInfos[i].carIndex, 0);
			carModels[i] = CarFactory.createModel(world,
					activity, modIdxs[i], "car_Ai" + i);
		}

		for (int i = 0; i < carCount; i++) {
			world.addObject(carModels[i]);
			// startSegments[0] is skipped; AI car i uses entry i+1.
			Car car = new Car(carModels[i], aiCarInfos[i], startSegments[i + 1],
					startPositions[i], startSides[i]);

			cars[i] = car;

			cars[i].initTrack(AppConfig.trackConfig,
					GameState.getMapCircle());
			// 250/3.6 converts 250 km/h to m/s, so a speedFactor of 1.0 gives about 69.4. A
			// speedFactor of 0 makes the second argument infinite.
			cars[i].setPhysics(aiCarInfos[i].speedFactor * 250.0f
					/ 3.6f, 7.5f/ aiCarInfos[i].speedFactor,
					aiCarInfos[i].speedFactor * 15);
			cars[i].setRoadIndex(GameState.getCarByIndex(
					aiCarInfos[i].carIndex).findIndex());

			// The model is posed once here so it sits at its start before the first update.
			cars[i].updateFrame();
			cars[i].applyTransform();
			cars[i].setActivity(activity);
			cars[i].setModelIndex(modIdxs[i]);// model table idx

		}
		return cars;
	}
}
