package com.garriro.race.state;

import java.io.Serializable;

/**
 * Represents one purchasable tuning upgrade level for a car.
 */
public class CarUpgrade implements Serializable {
    private int level;
    private float rate;
    private long price;
    private boolean bought;
    private int cost;

    /**
     * Only the bought flag can change after construction; level, rate, price and cost keep the
     * values given here.
     */
    public CarUpgrade(int level, float rate, long price, boolean bought, int cost) {
        this.level = level;
        this.rate = rate;
        this.price = price;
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

    public long getPrice() {
        return price;
    }

    /**
     * True when the cash covers this level's price.
     */
    public boolean isAffordable() {
        return GameState.getCash() >= price;
    }

}
