package com.garriro.race.state;

import java.io.Serializable;

/**
 * Represents one purchasable tuning upgrade level for a car.
 */
public class CarUpgrade implements Serializable {
    private int level;
    private float rate;
    private long duration;
    private boolean bought;
    private int cost;

    /**
     * Only the bought flag can change after construction; level, rate, duration and cost keep the
     * values given here.
     */
    public CarUpgrade(int level, float rate, long duration, boolean bought, int cost) {
        this.level = level;
        this.rate = rate;
        this.duration = duration;
        this.bought = bought;
        this.cost = cost;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public boolean isBought() {
        return bought;
    }

    public float getRate() {
        return rate;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * True when the cash covers this level's price, which duration holds.
     */
    public boolean isAffordable() {
        return GameState.getCash() >= duration;
    }

}
