/*
 * Offers a start step that takes a Context and a save step; both return without touching any
 * stored data.
 */
package com.garriro.race.state;

import android.content.Context;

/**
 * Start and save step for track data kept between starts. The roads' flags are kept by RoadStore,
 * so nothing else is loaded or written here yet.
 */
public class TrackUtils {
    public static void init(Context context) {
    }

    public static void save() {
    }
}
