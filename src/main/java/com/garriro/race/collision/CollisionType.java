/*
 * Names collision kinds; Vehicle's collisionType field starts at TYPE_END.
 */
package com.garriro.race.collision;

public enum CollisionType
{
    COLL_BOUND_S,
    COLL_BOUND_B,
    COLL_SPEED_UP,
    COLL_STONE,
    COLL_CAR,
    COLL_OILCAN,
    COLL_ROCKET,
    TYPE_END;
}
