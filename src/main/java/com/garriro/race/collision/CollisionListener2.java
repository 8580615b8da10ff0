package com.garriro.race.collision;

import java.io.Serializable;

public interface CollisionListener2 extends Serializable
{
    /**
     * other and obstacle are both null for the crash reported by limitSideOffset.
     */
    void onCollision(final Vehicle vehicle, final Vehicle other, final Obstacle obstacle);
}
