/*
 * Immutable description of one gold pack; getGold and getBonus widen to long, while getPriceValue
 * adds the two as int. Example: 100 gold with a 20 bonus credits 120.
 */
package com.garriro.race.model;

/**
 * A gold pack: its id, which is its fee in fen and is matched against a car's recommended price,
 * the gold it holds and the bonus gold added on top.
 */
public class CarItem {
    private final int fee;
    private final int gold;
    private final int bonus;

    public CarItem(int fee, int gold, int bonus) {
        this.fee = fee;
        this.gold = gold;
        this.bonus = bonus;
    }

    public int getFee() {
        return fee;
    }

    public long getGold() {
        return gold;
    }

    public long getBonus() {
        return bonus;
    }

    /**
     * The gold credited when the pack is bought: its gold plus the bonus.
     */
    public int getPriceValue() {
        return gold + bonus;
    }
}
