/*
 * Keeps the day id as text and parses it on every getId call, so a non-numeric id throws
 * NumberFormatException only when it is read.
 */
package com.garriro.race.data;

import com.garriro.race.config.KeyType;

/**
 * One day's sign-in reward: its day id, the kind and the amount.
 */
public class RewardItem {
    private final String id;
    private final KeyType type;
    private final String amount;

    public RewardItem(String id, KeyType type, String amount) {
        this.id = id;
        this.type = type;
        this.amount = amount;
    }

    public int getId() {
        return Integer.parseInt(id);
    }
}
