/*
 * Keeps road unlock flags in the UserRoad preferences under the keys RoadLock0, RoadLock1 and so
 * on, one per position in GameState.getRoads(). getInstance creates the store and loads the flags
 * once; save writes every road's flag back in one commit.
 */
package com.garriro.race.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.garriro.race.model.RoadConfig;

/**
 * Loads the roads' unlocked flags into GameState.roads and saves them back, as CarStore does for
 * the cars.
 */
public class RoadStore {
    private static RoadStore instance;
    private SharedPreferences prefs;

    /**
     * The first call overlays the stored flags on GameState.roads, which must exist; a road with
     * no stored flag keeps its own.
     */
    public static RoadStore getInstance(Context context) {
        if (instance == null) {
            instance = new RoadStore();
            // Only the first call's context is used; later calls return the same store without
            // reloading.
            instance.prefs = context.getSharedPreferences("UserRoad", Context.MODE_PRIVATE);
            RoadConfig[] roads = GameState.getRoads();
            for (int i = 0; i < roads.length; i++) {
                // Keys follow array position, so the roads array must keep its order between runs
                // for each flag to land on the same road.
                roads[i].setUnlocked(instance.prefs.getBoolean("RoadLock" + i, roads[i].isUnlocked()));
            }
        }
        return instance;
    }

    public void save() {
        SharedPreferences.Editor editor = prefs.edit();
        RoadConfig[] roads = GameState.getRoads();
        for (int i = 0; i < roads.length; i++) {
            editor.putBoolean("RoadLock" + i, roads[i].isUnlocked());
        }
        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }
}
