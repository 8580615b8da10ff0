package com.garriro.race.game.garage;

/**
 * Type of ShopFragment's panel field, which nothing assigns or reads.
 */
class ShopPanel {
}
