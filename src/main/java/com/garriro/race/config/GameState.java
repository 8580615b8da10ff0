/*
 * Seven named game states with no data or behavior, ordered GAME_ENTER first.
 */
package com.garriro.race.config;

public enum GameState {
    GAME_ENTER,
    GAME_START_FLUSH,
    GAME_START_321,
    GAME_RACE,
    GAME_OVER,
    GAME_OVER_DELAY,
    GAME_END
}
