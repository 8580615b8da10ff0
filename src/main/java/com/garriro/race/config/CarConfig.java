/*
 * A fixed catalogue of cash items as shared constant instances, plus the refit price worked out
 * from the current car's unbought levels. goldTicketItem is the same object as goldGame, and
 * getInstance always returns the refit item.
 */
package com.garriro.race.config;

import com.garriro.race.state.CarUpgrade;
import com.garriro.race.state.GameState;

/**
 * The items sold for cash outside the car catalogue. Each has the request code that its purchase
 * sends with an order (the codes of SmsPayManager's table), a count and a price in units of 10000
 * cash (GameState.toCashUnit), as shown with one decimal.
 */
public class CarConfig {

	/** A car refit: every level of the current car's speed, acceleration and handling not bought yet. */
	private static final CarConfig upgrade = new CarConfig(23, 1, 0f);
	/** Entry to the timed gold race: count races for price. */
	public static final CarConfig goldGame = new CarConfig(39, 3, 2.0f);
	public static final CarConfig goldTicketItem = goldGame;
	public static final CarConfig DOUBLE_COIN = new CarConfig(40, 1, 1.0f);
	public static final CarConfig MAGNET = new CarConfig(41, 1, 1.0f);
	public static final CarConfig MORE_TIME = new CarConfig(42, 1, 1.0f);

	private final int id;
	private final int count;
	private final float price;

	private CarConfig(int id, int count, float price) {
		this.id = id;
		this.count = count;
		this.price = price;
	}

	public static CarConfig getInstance() {
		return upgrade;
	}

	public int getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	public float getPrice() {
		return price;
	}

	/** The current car's refit price in units of 10000 cash: the levels it has not bought yet. */
	public int getRefitPrice() {
		Car car = GameState.getCurCarObject();
		// Summed as a long so that many level prices cannot overflow before the division.
		long cost = 0;
		for (CarUpgrade[] levels : new CarUpgrade[][] { car.getUpgrades(), car.getDowngrades(), car.getBonuses() }) {
			for (CarUpgrade level : levels) {
				if (!level.isBought()) {
					cost += level.getPrice();
				}
			}
		}
		// Adds every unbought level of all three lists in raw cash, then truncates to whole units:
		// levels costing 15000 and 20000 give 35000, returned as 3.
		return (int) (cost / 10000);
	}
}
