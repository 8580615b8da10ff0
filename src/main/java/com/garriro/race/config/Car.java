/*
 * Holds one car's catalog data and progress: resource ids, base performance, price, damage and
 * three five-entry lists of CarUpgrade objects whose bought flags drive the derived stats.
 * createCatalog builds the ten stock cars and gives each one, by catalog position, a row of
 * upgradeTable and a rating from SettingsLoader. Max speed, acceleration time and handling are
 * recomputed on every read by adding the rates of bought entries to the base values. setRankById
 * and setPriceById search the cars held by GameState and locate one through findIndex, which
 * matches on brandResId. The price is stored next to an encoded copy written by the constructor
 * and setPrice, and getPrice returns the decoded copy whenever the plain field no longer encodes
 * to it.
 */
package com.garriro.race.config;

import android.content.Context;

import com.garriro.race.R;
import com.garriro.race.game.stats.Achievements;
import com.garriro.race.state.CarUpgrade;
import com.garriro.race.state.GameState;
import com.garriro.race.support.SettingsLoader;
import com.garriro.race.util.Codec;
import com.garriro.race.util.Logger2;
import com.garriro.race.util.StringUtils;

import java.io.Serializable;

/**
 * Instances are Serializable, so the instance fields make up the saved form; static fields such as
 * trialMode, upgradeTable and priceFactors are not written with a car.
 */
public class Car implements Serializable {

	private static Logger2 logger = Logger2.getLogger(Car.class);

	private int nameResId;
	private boolean premium;
	/**
	 * Besides naming the brand string, this id is the key findIndex matches against
	 * GameState.cars, so two cars sharing it would both resolve to the first one's position.
	 */
	private int brandResId;
	private int flagResId;
	private int textureResId;
	private String skinName;
	private int rawResId;
	private float baseMaxSpeed;
	private float baseAccelTime;
	private float accelRate;
	/**
	 * Raised by addDamage with no upper or lower bound and read by computeRepairCost.
	 */
	private int damage;
	/**
	 * Each list is read in array order, so the first unbought entry is the next one offered by the
	 * firstUnfinished methods.
	 */
	private CarUpgrade[] upgrades;
	private CarUpgrade[] downgrades;
	private CarUpgrade[] bonuses;
	private float baseScore;
	private float baseTime;
	private float baseWeight;
	private float baseBrake;
	private float baseGrip;
	/**
	 * While true, setPremium(true) stores the flag without reporting an unlocked car to
	 * Achievements.
	 */
	public static boolean trialMode = false;
	private float rating;

	// 每行对应目录中同一位置的车辆
	static float[][] upgradeTable = {
			{ 100.0f, 3.0f, 2.0f, -5.5f, 2.2f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f },
			{ 100.0f, 3.0f, 1.3f, -5.5f, 2.5f }
	};

	/**
	 * Must only be changed through setPrice or the constructor, which also rewrite encodedPrice;
	 * otherwise getPrice stops returning this field.
	 */
	private int price;

	// 价格的编码副本，用于检测价格是否被篡改
	private String encodedPrice;
	public static float[] priceFactors = { 0, .1f, .1f, .1f, .1f, .15f, .2f, .2f, .2f, .2f };
	/**
	 * Catalog group ids do not follow catalog order: position 2 gets 9, position 5 gets 2.
	 */
	private Integer group;
	private int rank;
	/**
	 * Kept as a whole percentage; getBonusPercent divides by 100, so 400 reads back as 4.0.
	 */
	private int bonusPercent;
	private int unlockCost;
	/**
	 * Added unchanged to the bought bonus rates in getHandling, so it is the handling value with
	 * no bonus bought.
	 */
	private float extraPower;
	/**
	 * Returned by findIndex when no car in GameState.cars has this brandResId; it stays 0 unless
	 * setFallbackIndex is called.
	 */
	private int fallbackIndex;

	/**
	 * Leaves every field at its default, including null upgrade arrays; the count methods then
	 * report 0, but the methods that loop over the arrays need the setters called first.
	 */
	public Car() {
	}

	/**
	 * extraPower arrives as an int and is widened to float; groupName is accepted here but not
	 * kept in any field.
	 */
	public Car(int nameResId, int brandResId, boolean premium, int flagResId, int textureResId, String skinName, int rawResId, float baseMaxSpeed, float baseAccelTime, int damage, int extraPower, int price,
			int unlockCost, String groupName, float accelRate, int bonusPercent) {
		this.nameResId = nameResId;
		this.brandResId = brandResId;
		this.premium = premium;
		this.flagResId = flagResId;
		this.textureResId = textureResId;
		this.skinName = skinName;
		this.rawResId = rawResId;
		this.baseMaxSpeed = baseMaxSpeed;
		this.baseAccelTime = baseAccelTime;
		this.damage = damage;
		this.extraPower = extraPower;
		this.price = price;
		// Writing the encoded copy from the same value makes getPrice's comparison match from the
		// first call.
		this.encodedPrice = Codec.encode(String.valueOf(price).getBytes());
		this.unlockCost = unlockCost;
		this.accelRate = accelRate;
		this.bonusPercent = bonusPercent;
	}

	// 读取 AppConfig 的开关，值未被使用
	private static void loadResources() {
		if (AppConfig.enabled) {

		}
	}

	/**
	 * Rank values of zero or below are ignored, so this cannot reset a rank back to the default 0;
	 * only the first car whose findIndex equals index is changed.
	 */
	public static void setRankById(int index, int rank) {
		if (rank > 0) {
			for (Car c : GameState.getCars()) {
				if (c.findIndex() == index) {
					c.setRank(rank);
					break;
				}
			}
		}
	}

	/**
	 * Builds the ten cars in a fixed order; each position is used both for its upgradeTable row
	 * and for its rating, so both sources must hold at least ten entries or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static Car[] createCatalog() {
		// 创建车辆配置并设置评级
		Car[] result = new Car[10];
		loadResources();
		// Entry i is the rating given to the car at catalog position i.
		float[] originalRatings = SettingsLoader.loadCarAssist();
		Car temp;

		// The first car has price 0, so getPriceText shows "0" and getFormattedPrice shows "0" for
		// it.
		temp = new Car(R.drawable.car_dazhong_polo_name, R.string.car_brand_dazhong, false, R.drawable.car_dazhong_flag, R.drawable.car_dazhong_polo_wenli, "car_skin_" + 0, R.raw.car_dazhong_polo,
				239, 75, 0, 15, 0, 0x01, "car" + 0, .45f, 0);
		// The argument is the catalog position, not the group id set on the next line.
		temp.applyLevelStats(0);
		temp.setGroup(0);
		temp.setRating(originalRatings[0]);
		// Every car gets five upgrades, five downgrades and five bonuses, all created unbought.
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 6.f, 130000, false, 1), new CarUpgrade(2, 7.f, 210000, false, 1), new CarUpgrade(3, 8.f, 370000, false, 1),
				new CarUpgrade(4, 8.f, 200000, false, 1), new CarUpgrade(5, 9.f, 240000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -6.f, 40000, false, 1), new CarUpgrade(2, -6.f, 50000, false, 1), new CarUpgrade(3, -7.f, 210000, false, 1),
				new CarUpgrade(4, -8.f, 130000, false, 1), new CarUpgrade(5, -9.f, 150000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 20000, false, 1), new CarUpgrade(2, 1.f, 30000, false, 1), new CarUpgrade(3, 1.f, 110000, false, 1),
				new CarUpgrade(4, 1.f, 60000, false, 1), new CarUpgrade(5, 1.f, 80000, false, 1) });
		result[0] = temp;

		temp = new Car(R.drawable.img_car_name_cadillac_cts_v, R.string.car_brand_cadillac_cts_v, false, R.drawable.img_car_brand_cadillac, R.drawable.img_texture_cadillac_cts_v,
				"car_skin_" + 1, R.raw.car_cadillac_cts_v, 270, 70, 0, 15, 1000000, 1, "car" + 1, .25f, 400);
		temp.applyLevelStats(1);
		temp.setGroup(1);
		temp.setRating(originalRatings[1]);
		temp.setUpgrades(new CarUpgrade[] {
				new CarUpgrade(1, 7.f, 250000, false, 1),
				new CarUpgrade(2, 8.f, 400000, false, 1),
				new CarUpgrade(3, 8.f, 570000, false, 1),
				new CarUpgrade(4, 9.f, 300000, false, 1),
				new CarUpgrade(5, 10.f, 360000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -6.f, 70000, false, 1), new CarUpgrade(2, -6.f, 110000, false, 1), new CarUpgrade(3, -7.f, 160000, false, 1),
				new CarUpgrade(4, -7.f, 50000, false, 1), new CarUpgrade(5, -8.f, 60000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 30000, false, 1), new CarUpgrade(2, 1.f, 50000, false, 1), new CarUpgrade(3, 1.f, 80000, false, 1),
				new CarUpgrade(4, 1.f, 90000, false, 1), new CarUpgrade(5, 2.f, 110000, false, 1) });
		result[1] = temp;

		temp = new Car(R.drawable.img_car_name_dodge_viper, R.string.car_name_dodge_viper, false, R.drawable.img_car_dodge_viper, R.drawable.img_textture_dodge_viper, "car_skin_" + 2,
				R.raw.car_dodge_viper, 280, 70, 0, 15, 1600000, 0x01, "car" + 2, .2f, 600);
		temp.applyLevelStats(2);
		temp.setGroup(9);
		temp.setRating(originalRatings[2]);
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 8.f, 450000, false, 1), new CarUpgrade(2, 9.f, 630000, false, 1), new CarUpgrade(3, 9.f, 830000, false, 1),
				new CarUpgrade(4, 10.f, 450000, false, 1), new CarUpgrade(5, 12.f, 540000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -4.f, 130000, false, 1), new CarUpgrade(2, -4.f, 180000, false, 1), new CarUpgrade(3, -4.f, 230000, false, 1),
				new CarUpgrade(4, -4.f, 140000, false, 1), new CarUpgrade(5, -4.f, 170000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 60000, false, 1), new CarUpgrade(2, 1.f, 90000, false, 1), new CarUpgrade(3, 1.f, 120000, false, 1),
				new CarUpgrade(4, 1.f, 80000, false, 1), new CarUpgrade(5, 2.f, 100000, false, 1) });
		result[2] = temp;

		temp = new Car(R.drawable.img_car_name_panamera911, R.string.car_name_panamera911, false, R.drawable.img_car_panamera911, R.drawable.img_textture_panamera911, "car_skin_" + 3,
				R.raw.car_panamera911, 298, 43, 0, 16, 2280000, 0x01, "car" + 3, .2f, 600);
		temp.applyLevelStats(3);
		temp.setGroup(10);
		temp.setRating(originalRatings[3]);
		// Positions 2, 3 and 4 use the same numbers, but each call builds fresh CarUpgrade
		// objects, so buying a step on one car does not mark it on the others.
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 8.f, 450000, false, 1), new CarUpgrade(2, 9.f, 630000, false, 1), new CarUpgrade(3, 9.f, 830000, false, 1),
				new CarUpgrade(4, 10.f, 450000, false, 1), new CarUpgrade(5, 12.f, 540000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -4.f, 130000, false, 1), new CarUpgrade(2, -4.f, 180000, false, 1), new CarUpgrade(3, -4.f, 230000, false, 1),
				new CarUpgrade(4, -4.f, 140000, false, 1), new CarUpgrade(5, -4.f, 170000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 60000, false, 1), new CarUpgrade(2, 1.f, 90000, false, 1), new CarUpgrade(3, 1.f, 120000, false, 1),
				new CarUpgrade(4, 1.f, 80000, false, 1), new CarUpgrade(5, 2.f, 100000, false, 1) });
		result[3] = temp;

		temp = new Car(R.drawable.img_car_name_lamborghini_lp560, R.string.car_name_lamborghini_lp560, false, R.drawable.img_car_lamborghini, R.drawable.img_textture_lamborghini_lp560,
				"car_skin_" + 4, R.raw.car_lamborghini_lp560, 310, 40, 0, 16, 3080000, 0x01, "car" + 4, .2f, 800);
		temp.applyLevelStats(4);
		temp.setGroup(11);
		temp.setRating(originalRatings[4]);
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 8.f, 450000, false, 1), new CarUpgrade(2, 9.f, 630000, false, 1), new CarUpgrade(3, 9.f, 830000, false, 1),
				new CarUpgrade(4, 10.f, 450000, false, 1), new CarUpgrade(5, 12.f, 540000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -4.f, 130000, false, 1), new CarUpgrade(2, -4.f, 180000, false, 1), new CarUpgrade(3, -4.f, 230000, false, 1),
				new CarUpgrade(4, -4.f, 140000, false, 1), new CarUpgrade(5, -4.f, 170000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 60000, false, 1), new CarUpgrade(2, 1.f, 90000, false, 1), new CarUpgrade(3, 1.f, 120000, false, 1),
				new CarUpgrade(4, 1.f, 80000, false, 1), new CarUpgrade(5, 2.f, 100000, false, 1) });
		result[4] = temp;

		temp = new Car(R.drawable.img_car_name_ferrari_enzo, R.string.car_brand_ferrari_enzo, false, R.drawable.img_car_ferrari, R.drawable.img_texture_ferrari_enzo, "car_skin_" + 5,
				R.raw.car_ferrari_enzo, 325, 39, 0, 17, 3680000, 0x01, "car" + 5, .15f, 800);
		temp.applyLevelStats(5);
		temp.setGroup(2);
		temp.setRating(originalRatings[5]);
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 9.f, 490000, false, 1), new CarUpgrade(2, 9.f, 670000, false, 1), new CarUpgrade(3, 9.f, 870000, false, 1),
				new CarUpgrade(4, 10.f, 500000, false, 1), new CarUpgrade(5, 11.f, 600000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -3.f, 140000, false, 1), new CarUpgrade(2, -3.f, 200000, false, 1), new CarUpgrade(3, -3.f, 250000, false, 1),
				new CarUpgrade(4, -4.f, 150000, false, 1), new CarUpgrade(5, -5.f, 180000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 70000, false, 1), new CarUpgrade(2, 1.f, 100000, false, 1), new CarUpgrade(3, 1.f, 120000, false, 1),
				new CarUpgrade(4, 1.f, 80000, false, 1), new CarUpgrade(5, 2.f, 100000, false, 1) });
		result[5] = temp;

		temp = new Car(R.drawable.img_car_name_leinuo, R.string.car_brand_leinuo, false, R.drawable.img_car_leinuo, R.drawable.img_textture_leinuo, "car_skin_" + 6, R.raw.car_leinuo,
				342, 38, 0, 16, 4180000, 0x01, "car" + 6, .2f, 1000);
		temp.applyLevelStats(6);
		temp.setRating(originalRatings[6]);
		temp.setGroup(3);
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 9.f, 520000, false, 1), new CarUpgrade(2, 9.f, 700000, false, 1), new CarUpgrade(3, 9.f, 900000, false, 1),
				new CarUpgrade(4, 10.f, 540000, false, 1), new CarUpgrade(5, 11.f, 650000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -3.f, 150000, false, 1), new CarUpgrade(2, -3.f, 200000, false, 1), new CarUpgrade(3, -3.f, 250000, false, 1),
				new CarUpgrade(4, -4.f, 150000, false, 1), new CarUpgrade(5, -5.f, 180000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 70000, false, 1), new CarUpgrade(2, 1.f, 100000, false, 1), new CarUpgrade(3, 1.f, 120000, false, 1),
				new CarUpgrade(4, 1.f, 120000, false, 1), new CarUpgrade(5, 2.f, 100000, false, 1) });
		result[6] = temp;

		temp = new Car(R.drawable.img_car_name_agera, R.string.car_brand_pagani_agera, false, R.drawable.img_car_agera, R.drawable.img_texture_agera, "car_skin_" + 7, R.raw.car_koenigsegg_agera,
				363, 48, 0, 13, 5880000, 0x01, "car" + 7, .15f, 2000);
		temp.applyLevelStats(7);
		temp.setGroup(4);
		temp.setRating(originalRatings[7]);
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 10.f, 600000, false, 1), new CarUpgrade(2, 11.f, 790000, false, 1), new CarUpgrade(3, 11.f, 1010000, false, 1),
				new CarUpgrade(4, 12.f, 720000, false, 1), new CarUpgrade(5, 13.f, 860000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -4.f, 170000, false, 1), new CarUpgrade(2, -4.f, 220000, false, 1), new CarUpgrade(3, -4.f, 290000, false, 1),
				new CarUpgrade(4, -4.f, 210000, false, 1), new CarUpgrade(5, -5.f, 250000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 80000, false, 1), new CarUpgrade(2, 1.f, 110000, false, 1), new CarUpgrade(3, 1.f, 140000, false, 1),
				new CarUpgrade(4, 1.f, 110000, false, 1), new CarUpgrade(5, 2.f, 130000, false, 1) });
		result[7] = temp;

		temp = new Car(R.drawable.img_car_name_pagani_zonda_r, R.string.car_name_pagani_zonda_r, false, R.drawable.img_car_pagani_zonda_r, R.drawable.img_texture_pagani_zonda_r,
				"car_skin_" + 8, R.raw.car_pagani_zonda_r, 377, 32, 0, 17, 6480000, 0x01, "car" + 8, .05f, 2000);
		temp.applyLevelStats(8);
		temp.setGroup(12);
		temp.setRating(originalRatings[8]);
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 10.f, 600000, false, 1), new CarUpgrade(2, 11.f, 790000, false, 1), new CarUpgrade(3, 11.f, 1010000, false, 1),
				new CarUpgrade(4, 12.f, 720000, false, 1), new CarUpgrade(5, 13.f, 860000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -4.f, 170000, false, 1), new CarUpgrade(2, -4.f, 220000, false, 1), new CarUpgrade(3, -4.f, 290000, false, 1),
				new CarUpgrade(4, -4.f, 210000, false, 1), new CarUpgrade(5, -5.f, 250000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 80000, false, 1), new CarUpgrade(2, 1.f, 110000, false, 1), new CarUpgrade(3, 1.f, 140000, false, 1),
				new CarUpgrade(4, 1.f, 110000, false, 1), new CarUpgrade(5, 2.f, 130000, false, 1) });
		result[8] = temp;

		temp = new Car(R.drawable.car_bugatti_veyron_name, R.string.car_brand_bugatti_veyron, false, R.drawable.car_bugatti_flag, R.drawable.car_bugatti_veyron, "car_skin_" + 9,
				R.raw.car_bugatti_veyron, 402, 34, 0, 17, 12000000, 0x01, "car" + 9, .1f, 3000);
		temp.applyLevelStats(9);
		temp.setGroup(5);
		temp.setRating(originalRatings[9]);
		temp.setUpgrades(new CarUpgrade[] { new CarUpgrade(1, 10.f, 850000, false, 1), new CarUpgrade(2, 11.f, 1080000, false, 1), new CarUpgrade(3, 12.f, 1130000, false, 1),
				new CarUpgrade(4, 12.f, 700000, false, 1), new CarUpgrade(5, 13.f, 840000, false, 1) });
		temp.setDowngrades(new CarUpgrade[] { new CarUpgrade(1, -3.f, 240000, false, 1), new CarUpgrade(2, -3.f, 310000, false, 1), new CarUpgrade(3, -3.f, 320000, false, 1),
				new CarUpgrade(4, -3.f, 200000, false, 1), new CarUpgrade(5, -4.f, 240000, false, 1) });
		temp.setBonuses(new CarUpgrade[] { new CarUpgrade(1, 1.f, 120000, false, 1), new CarUpgrade(2, 1.f, 150000, false, 1), new CarUpgrade(3, 1.f, 160000, false, 1),
				new CarUpgrade(4, 1.f, 100000, false, 1), new CarUpgrade(5, 2.f, 120000, false, 1) });
		result[9] = temp;
		// Indices of the returned array match the upgradeTable rows and ratings used above.
		return result;
	}

	/**
	 * Prices of zero or below are ignored; a match goes through setPrice, so the encoded copy is
	 * refreshed with it.
	 */
	public static void setPriceById(int index, int price) {
		if (price > 0) {
			for (Car c : GameState.getCars()) {
				if (c.findIndex() == index) {
					c.setPrice(price);
					break;
				}
			}
		}
	}

	/**
	 * Counts every bonus whether bought or not: for the first car, four rates of 1 and one of 1
	 * give 5.0.
	 */
	public float sumBonusValues() {
		float sum = 0;
		for (CarUpgrade u : this.bonuses) {
			sum += u.getRate();
		}
		return sum;
	}

	/**
	 * The float accumulator keeps fractional rates. For the first car with two bonuses bought: 1 +
	 * 1 + 15 = 17.
	 */
	public float getHandling() {
		float sum = 0;
		for (CarUpgrade u : this.bonuses) {
			if (u.isBought()) {
				sum += u.getRate();
			}
		}
		return sum + extraPower;
	}

	/**
	 * Returns null once every bonus is bought.
	 */
	public CarUpgrade firstUnfinishedBonus() {
		for (CarUpgrade u : this.bonuses) {
			if (!u.isBought()) {
				return u;
			}
		}
		return null;
	}

	/**
	 * A linear scan returning the first position with the same brandResId, so the result depends
	 * on GameState.cars being filled when this runs.
	 */
	public int findIndex() {
		for (int i = 0; i < GameState.cars.length; i++) {
			if (GameState.cars[i].getBrandResId() == this.brandResId) {
				return i;
			}
		}
		return fallbackIndex;
	}

	public int getPrice() {
		// With no encoded copy there is nothing to check against, so the plain field is trusted.
		if (StringUtils.isEmpty(encodedPrice)) {
			return price;
		} else {
			// Re-encodes the current field the same way the constructor and setPrice do, so an
			// unchanged field produces an equal string.
			byte[] encodedPriceBytes = String.valueOf(price).getBytes();
			String newEncodedPrice = new String(Codec.encode(encodedPriceBytes));
			// A mismatch means price was changed without setPrice; the stored copy is decoded and
			// returned, while the field is left as it is, so every later call decodes again.
			if (!newEncodedPrice.equals(encodedPrice)) {
				// 还原
				newEncodedPrice = new String(Codec.decode(String.valueOf(encodedPrice)));
				// An empty decode result becomes 0; any other non-numeric result makes
				// Integer.parseInt throw NumberFormatException.
				newEncodedPrice = (String) StringUtils.defaultIfEmpty(newEncodedPrice, "0");
				return Integer.parseInt(newEncodedPrice);
			}
			return price;
		}

	}

	public void setPrice(int price) {
		this.price = price;
		this.encodedPrice = Codec.encode(String.valueOf(price).getBytes());
	}

	/**
	 * Uses getPrice, so the encoded-copy check applies here.
	 */
	public String getPriceText() {
		int price = getPrice();
		// Above 10000 the price is shown in units of 10000 with integer division: 1600000 gives
		// "160万", 15000 gives "1万". Exactly 10000 is not above the limit and shows as "10000".
		if (price > 10000) {
			return (price / 10000) + "万";
		} else {
			return String.valueOf(price);
		}
	}

	/**
	 * Reads the price field directly, so the encoded-copy check in getPrice is not applied;
	 * grouping follows the default locale, giving "1,600,000" for 1600000 in an English locale.
	 */
	public String getFormattedPrice() {
		String formatedPrice = String.format("%,d", price);
		return String.valueOf(formatedPrice);
	}

	public CarUpgrade[] getUpgrades() {
		return upgrades;
	}

	public CarUpgrade[] getDowngrades() {
		return downgrades;
	}

	/**
	 * Throws NullPointerException if the downgrades were never set, unlike downgradeCount, which
	 * returns 0.
	 */
	public int countDowngradesDone() {
		int sum = 0;
		for (int i = 0; i < this.downgrades.length; ++i) {
			if (this.downgrades[i].isBought()) {
				sum += 1;
			}
		}
		return sum;
	}

	/**
	 * Returns null when every downgrade is bought, which is also when isDowngradesComplete is
	 * true.
	 */
	public CarUpgrade firstUnfinishedDowngrade() {
		for (CarUpgrade u : this.downgrades) {
			if (!u.isBought()) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Returns null when every upgrade is bought.
	 */
	public CarUpgrade firstUnfinishedUpgrade() {
		for (CarUpgrade u : this.upgrades) {
			if (!u.isBought()) {
				return u;
			}
		}
		return null;
	}

	public CarUpgrade[] getBonuses() {
		return bonuses;
	}

	public float getAccelRate() {
		return accelRate;
	}

	public float getBaseScore() {
		return baseScore;
	}

	public float getBaseTime() {
		return baseTime;
	}

	public float getBaseWeight() {
		return baseWeight;
	}

	public float getBaseBrake() {
		return baseBrake;
	}

	public float getBaseGrip() {
		return baseGrip;
	}

	/**
	 * Counts bought upgrades only; compared with upgradeCount to decide completeness.
	 */
	public int countUpgradesDone() {
		int sum = 0;
		for (int i = 0; i < this.upgrades.length; ++i) {
			if (this.upgrades[i].isBought()) {
				sum += 1;
			}
		}
		return sum;
	}

	public int countBonusesDone() {
		int sum = 0;
		for (int i = 0; i < this.bonuses.length; ++i) {
			if (this.bonuses[i].isBought()) {
				sum += 1;
			}
		}
		return sum;
	}

	/**
	 * Returns 0 for a null array, so completeness checks rely on the counting loops for a non-null
	 * array.
	 */
	public int upgradeCount() {
		return this.upgrades == null ? 0 : this.upgrades.length;
	}

	public int downgradeCount() {
		return this.downgrades == null ? 0 : this.downgrades.length;
	}

	public int bonusCount() {
		return this.bonuses == null ? 0 : this.bonuses.length;
	}

	/**
	 * Negative amounts lower the damage, and nothing stops the total going below zero.
	 */
	public void addDamage(int damage) {
		this.damage += damage;
	}

	public int getBrandResId() {
		return brandResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public boolean isPremium() {
		return premium;
	}

	public int getFlagResId() {
		return flagResId;
	}

	public int getTextureResId() {
		return textureResId;
	}

	public String getSkinName() {
		return skinName;
	}

	public int getRawResId() {
		return rawResId;
	}

	/**
	 * Adds the rates of bought upgrades to baseMaxSpeed. For car 0 with the first two upgrades
	 * bought: 239 + 6 + 7 = 252.
	 */
	public float getMaxSpeed() {
		// The int accumulator narrows sum plus rate back to int at each step, so a fractional rate
		// loses its fraction; the catalog rates are whole numbers.
		int sum = 0;
		for (CarUpgrade u : this.upgrades) {
			if (u.isBought()) {
				sum += u.getRate();
			}
		}
		return sum + baseMaxSpeed;
	}

	public float sumUpgradeValues() {
		// Totals all upgrade rates, bought or not: for the first car, 6 + 7 + 8 + 8 + 9 = 38.
		int sum = 0;
		for (CarUpgrade u : this.upgrades) {
			sum += u.getRate();
		}
		return sum;
	}

	/**
	 * Downgrade rates are negative, so bought steps shorten the time: the first car with two
	 * bought gives 75 - 6 - 6 = 63.
	 */
	public float getAccelTime() {
		int sum = 0;
		for (CarUpgrade u : this.downgrades) {
			if (u.isBought()) {
				sum += u.getRate();
			}
		}
		return sum + baseAccelTime;
	}

	/**
	 * Totals all downgrade rates, giving a negative number: -36 for the first car.
	 */
	public float sumDowngradeValues() {
		int sum = 0;
		for (CarUpgrade u : this.downgrades) {
			sum += u.getRate();
		}
		return sum;
	}

	public int getDamage() {
		return damage;
	}

	/**
	 * The repair cost is damage * 500, scaled by (1 + racer gripBonus/100). At 10000 or more it is
	 * first rounded down to a multiple of 10000 by integer division. Examples with no bonus: damage
	 * 45 gives 22500, which becomes 20000. Any positive value under 10000 is raised to 10000, so
	 * damage 3 gives 10000. Zero damage gives 0, and negative damage gives a negative cost.
	 */
	public int computeRepairCost() {
		int decimal = this.damage * 500;
		if (decimal >= 10000) {
			// The scale factor comes from GameState.getCurCar(), not from this car's fields. With
			// damage 45 and gripBonus 10, 22500 falls to 20000 and is then scaled by 1.1 to 22000.
			return (int) (decimal / 10000 * 10000 * (1 + GameState.getCurCar().getGripBonus() / 100.0f));
		} else if (decimal > 0 && decimal < 10000) {
			// Any positive cost under 10000 is charged as the 10000 minimum before scaling, so
			// gripBonus 10 gives 11000.
			return (int) (10000 * (1 + GameState.getCurCar().getGripBonus() / 100.0f));
		} else {
			return (int) (decimal * (1 + GameState.getCurCar().getGripBonus() / 100.0f));
		}
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setUpgrades(CarUpgrade[] upgrades) {
		this.upgrades = upgrades;
	}

	public void setDowngrades(CarUpgrade[] downgrades) {
		this.downgrades = downgrades;
	}

	public void setBonuses(CarUpgrade[] bonuses) {
		this.bonuses = bonuses;
	}

	/**
	 * Returns null when there is no brand id or no Context; otherwise the string is read from the
	 * app resources.
	 */
	public String getBrandName(Context context) {
		if (brandResId != 0 && context != null) {
			return context.getResources().getString(brandResId);
		} else {
			return null;
		}

	}

	/**
	 * Copies the five columns of one upgradeTable row in order: score, time, weight, brake, grip.
	 * Row 0 gives weight 2.0 and grip 2.2; every other row gives 1.3 and 2.5; an index outside 0
	 * to 9 throws.
	 */
	private void applyLevelStats(int groupIndex) {
		this.baseScore = upgradeTable[groupIndex][0];
		this.baseTime = upgradeTable[groupIndex][1];
		this.baseWeight = upgradeTable[groupIndex][2];
		this.baseBrake = upgradeTable[groupIndex][3];
		this.baseGrip = upgradeTable[groupIndex][4];
	}

	/**
	 * An empty downgrade array counts as complete because both sides are 0.
	 */
	public boolean isDowngradesComplete() {
		return this.countDowngradesDone() == this.downgradeCount();
	}

	public boolean isUpgradesComplete() {
		return this.countUpgradesDone() == this.upgradeCount();
	}

	/**
	 * Each call with true outside trial mode reports to Achievements, even if the car was already
	 * premium.
	 */
	public void setPremium(boolean premium) {
		this.premium = premium;

		if (premium && !trialMode) {
			Achievements.onCarUnlocked();
		}
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public float getRating() {
		return rating;
	}

	/**
	 * After this the derived stats include every step and each firstUnfinished method returns
	 * null; all three arrays must be set.
	 */
	public void markAllDone() {
		for (CarUpgrade cu : upgrades) {
			cu.setBought(true);
		}
		for (CarUpgrade cu : downgrades) {
			cu.setBought(true);
		}
		for (CarUpgrade cu : bonuses) {
			cu.setBought(true);
		}
	}

	/**
	 * Stored as an Integer, so a car built with the no-argument constructor reports null until
	 * this is called.
	 */
	public void setGroup(Integer group) {
		this.group = group;
	}

	public Integer getGroup() {
		return group;
	}

	/**
	 * Set directly, or through setRankById, which skips values of zero or below.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Returns the stored percentage as a fraction in double: 600 gives 6.0.
	 */
	public double getBonusPercent() {
		return bonusPercent / 100.0;
	}

	/**
	 * Only consulted by findIndex when no brandResId match exists.
	 */
	public void setFallbackIndex(int fallbackIndex) {
		this.fallbackIndex = fallbackIndex;
	}

	/**
	 * The three refit stats are worked out from the bought upgrades on every read, so the
	 * refresh calls before a read have nothing to bring up to date.
	 */
	public void refreshMaxSpeed() {
	}

	public void refreshAddSpeed() {
	}

	public void refreshManipulation() {
	}

}
