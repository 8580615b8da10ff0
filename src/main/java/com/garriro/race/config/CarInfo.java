/*
 * Holds one car's settings (image resource, six bonus values, speed, acceleration, mass, tire
 * level, prices and unlock state) as a serializable bean with a getter and setter per field. A
 * static block builds four preset cars, publishes them through speedRacer1..4 and presets, and
 * fills per-car arrays indexed 0..3 in the same order. getCars lazily wraps those same four
 * instances in a cached array that setCars can replace. No method validates values, so any int,
 * including negatives, is stored as given.
 */
package com.garriro.race.config;

import com.garriro.race.R;

import java.io.Serializable;

public class CarInfo implements Serializable {
    /**
     * Fixed four-entry tables indexed 0..3 like presets; final only fixes the array reference, so
     * elements can still be overwritten by any caller.
     */
    public static final int[] levelBonuses;
    public static final int[] levels;
    public static final int[] maxPrices;
    public static final int[] rewardCoins;
    public static CarInfo[] presets;
    /**
     * Filled lazily by getCars and replaced by setCars; while null, the next getCars rebuilds it
     * from speedRacer1..4.
     */
    private static CarInfo[] carCache = null;
    /**
     * Same values, in order, as each preset's rentPrice argument: 5000 for the first car up to
     * 400000 for the fourth.
     */
    public static final int[] unlockPrices = {5000, 100000, 200000, 400000};

    static {
        int[] iArr = {1, 2, 3, 4};
        levels = iArr;
        levelBonuses = new int[]{-1, -2, -3, -5};
        // Holds the same values, in order, as each preset's mass and upgradeCost arguments.
        rewardCoins = new int[]{100, 150, 200, 400};
        // Same values, in order, as each preset's price argument, so index i here pairs with
        // presets[i].
        maxPrices = new int[]{10000, 4000000, 8000000, 12000000};
        // Arguments are taken by position in the constructor's parameter order, which differs from
        // the field order. Only the first car starts unlocked, and tier and level equal
        // the car's index 0..3.
        CarInfo carInfo = new CarInfo(R.drawable.img_speed_racer1, 0, 0, 0, 0, 0, 0, 1, -1, 100, 1, 100, 10000, 5000, 275000, 0, true, 0);
        speedRacer1 = carInfo;
        CarInfo carInfo2 = new CarInfo(R.drawable.img_speed_racer2, 0, 10, 0, 0, 0, 0, 12, -2, 150, 2, 150, 4000000, 100000, 5500000, 1, false, 1);
        speedRacer2 = carInfo2;
        CarInfo carInfo3 = new CarInfo(R.drawable.img_speed_racer3, 0, 20, -5, 0, 0, 0, 23, -8, 200, 3, 200, 8000000, 200000, 11000000, 2, false, 2);
        speedRacer3 = carInfo3;
        // Read by position, the fourth car gets speedBonus 25, gripBonus -10, boostBonus 10,
        // maxSpeed 29, accel -15, tireLevel 14 and unlockCost 22000000.
        CarInfo carInfo4 = new CarInfo(R.drawable.img_speed_racer4, 0, 25, -10, 10, 0, 0, 29, -15, 400, 14, 400, 12000000, 400000, 22000000, 3, false, 3);
        speedRacer4 = carInfo4;
        // presets and speedRacer1..4 point at the same four objects, so a setter called through
        // one is seen through the other.
        presets = new CarInfo[]{carInfo, carInfo2, carInfo3, carInfo4};
    }

    /**
     * Leaves every int at 0 and unlocked false; fields must be filled through setters afterwards.
     */
    public CarInfo() {
    }

    private int imageRes;
    private int accel;
    private boolean unlocked;
    private int handlingBonus;
    private int tireLevel;
    private int boostBonus;
    private int rentPrice;
    private int speedBonus;
    private int level;
    private int mass;
    private int maxSpeed;
    private int turboBonus;
    private int tier;
    private int unlockCost;
    private int price;
    private int gripBonus;
    private int upgradeCost;
    private int steerBonus;

    /**
     * Assigned by the static block above; these declarations carry no initializer, and adding one
     * such as = null would run after the block in textual order and wipe the presets.
     */
    public static CarInfo speedRacer1;
    public static CarInfo speedRacer2;
    public static CarInfo speedRacer3;
    public static CarInfo speedRacer4;

    /**
     * Copies each argument into the field of the same name; this parameter list, not the field
     * declaration order, fixes the positions callers must use.
     */
    public CarInfo(int imageRes, int handlingBonus, int speedBonus, int gripBonus, int boostBonus, int steerBonus, int turboBonus, int maxSpeed, int accel, int mass, int tireLevel, int upgradeCost, int price, int rentPrice, int unlockCost, int level, boolean unlocked, int tier) {
        this.imageRes = imageRes;
        this.speedBonus = speedBonus;
        this.gripBonus = gripBonus;
        this.boostBonus = boostBonus;
        this.steerBonus = steerBonus;
        this.turboBonus = turboBonus;
        this.maxSpeed = maxSpeed;
        this.accel = accel;
        this.mass = mass;
        this.tireLevel = tireLevel;
        this.upgradeCost = upgradeCost;
        this.level = level;
        this.price = price;
        this.rentPrice = rentPrice;
        this.unlockCost = unlockCost;
        this.handlingBonus = handlingBonus;
        this.unlocked = unlocked;
        this.tier = tier;
    }

    public int getImageRes() {
        return this.imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getHandlingBonus() {
        return this.handlingBonus;
    }

    public void setHandlingBonus(int handlingBonus) {
        this.handlingBonus = handlingBonus;
    }

    public int getSpeedBonus() {
        return this.speedBonus;
    }

    public void setSpeedBonus(int speedBonus) {
        this.speedBonus = speedBonus;
    }

    public int getGripBonus() {
        return this.gripBonus;
    }

    public void setGripBonus(int gripBonus) {
        this.gripBonus = gripBonus;
    }

    public int getBoostBonus() {
        return this.boostBonus;
    }

    public void setBoostBonus(int boostBonus) {
        this.boostBonus = boostBonus;
    }

    public int getSteerBonus() {
        return this.steerBonus;
    }

    public void setSteerBonus(int steerBonus) {
        this.steerBonus = steerBonus;
    }

    public int getTurboBonus() {
        return this.turboBonus;
    }

    public void setTurboBonus(int turboBonus) {
        this.turboBonus = turboBonus;
    }

    public int getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getAccel() {
        return this.accel;
    }

    public void setAccel(int accel) {
        this.accel = accel;
    }

    public int getMass() {
        return this.mass;
    }

    public void setMass(int mass) {
        this.mass = mass;
    }

    public int getTireLevel() {
        return this.tireLevel;
    }

    public void setTireLevel(int tireLevel) {
        this.tireLevel = tireLevel;
    }

    public int getUpgradeCost() {
        return this.upgradeCost;
    }

    public void setUpgradeCost(int upgradeCost) {
        this.upgradeCost = upgradeCost;
    }

    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRentPrice() {
        return this.rentPrice;
    }

    public void setRentPrice(int rentPrice) {
        this.rentPrice = rentPrice;
    }

    public int getUnlockCost() {
        return this.unlockCost;
    }

    public void setUnlockCost(int unlockCost) {
        this.unlockCost = unlockCost;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isUnlocked() {
        return this.unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getTier() {
        return this.tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    /**
     * Builds the cache on the first call, then returns that same array on every call; the array is
     * distinct from presets but holds the same car objects, so changes made to a returned car
     * persist for later callers.
     */
    public static CarInfo[] getCars() {
        // Because the test is only for null, setCars(null) makes the next call rebuild the array
        // from speedRacer1..4.
        if (carCache == null) {
            CarInfo[] carInfoArr = new CarInfo[4];
            carCache = carInfoArr;
            carInfoArr[0] = speedRacer1;
            carInfoArr[1] = speedRacer2;
            carInfoArr[2] = speedRacer3;
            carInfoArr[3] = speedRacer4;
        }
        return carCache;
    }

    /**
     * Stores the caller's array itself, not a copy, so later getCars calls return it and reflect
     * any changes the caller makes to it.
     */
    public static void setCars(CarInfo[] carInfos) {
        carCache = carInfos;
    }
}
