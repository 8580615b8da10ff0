/*
 * Immutable pair of an item and its count, the count kept as text.
 */
package com.garriro.race.model;

import com.garriro.race.config.ItemKey;

/**
 * A drawn reward: the item and how many.
 */
public class RewardKey {
    public final ItemKey key;
    public final String count;

    public RewardKey(ItemKey key, String count) {
        this.key = key;
        this.count = count;
    }
}
