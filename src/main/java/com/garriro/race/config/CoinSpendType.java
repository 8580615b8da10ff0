/*
 * Seven constants naming kinds of coin spending, with no data or behavior.
 */
package com.garriro.race.config;

public enum CoinSpendType {
    ROAD_NO_COIN,
    CAR_NO_COIN,
    CAR_HAS_COIN,
    OPEN_CHEST_NO_COIN,
    SHOP_BUY_COIN,
    BUY_PROPS,
    BUY_CAR_ALL
}
