/*
 * Four key kinds; fromOrdinal maps 0..3 back to its constant and returns null for any other int.
 */
package com.garriro.race.config;

public enum KeyType {
    KEY_COIN,
    KEY_SPEED,
    KEY_ROCKET,
    KEY_SAFE;

    public static final KeyType fromOrdinal(int v) {
        for (KeyType key : values()) {
            if (key.ordinal() == v) {
                return key;
            }
        }
        return null;
    }
}
