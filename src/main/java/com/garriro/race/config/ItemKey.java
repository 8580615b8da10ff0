/*
 * The declared order fixes each constant's ordinal, from 0 for KEY_ROCKET to 3 for KEY_GIFT.
 */
package com.garriro.race.config;

/**
 * Shop and reward items: the three race props and the gift pack.
 */
public enum ItemKey {
    KEY_ROCKET,
    KEY_SAFE,
    KEY_SPEED,
    KEY_GIFT
}
