/*
 * Keeps obstacles in a fixed number of lists linked into a circle, each list knowing its previous
 * and next neighbour. All rings live in one static array. createRings builds that array once, and
 * clearRings empties every list and drops the array so that a later createRings builds afresh.
 * Vehicle.checkHits finds a vehicle's ring through its road segment and scans at most one adjacent
 * ring as well.
 */
package com.garriro.race.collision;

import com.garriro.race.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ObstacleRing
{
    private static Logger2 log = Logger2.getLogger(ObstacleRing.class);
    /**
     * Shared by every caller; null until createRings runs and null again after clearRings.
     */
    private static ObstacleRing[] rings;
    private ObstacleRing prev;
    private ObstacleRing next;
    private List obstacles;
    
    private ObstacleRing() {
        this.obstacles = new ArrayList();
    }
    
    /**
     * n is used only on the first build; later calls log a warning and return the existing array
     * whatever n is.
     */
    public static ObstacleRing[] createRings(final int n) {
        if (ObstacleRing.rings == null) {
            ObstacleRing.rings = new ObstacleRing[n];
            for (int i = 0; i < n; ++i) {
                ObstacleRing.rings[i] = new ObstacleRing();
            }
            // Link the rings into a circular list
            for (int j = 0; j < n; ++j) {
                if (j == 0) {
                    ObstacleRing.rings[j].prev = ObstacleRing.rings[n - 1];
                    ObstacleRing.rings[j].next = ObstacleRing.rings[j + 1];
                }
                else if (j == n - 1) {
                    ObstacleRing.rings[j].prev = ObstacleRing.rings[j - 1];
                    ObstacleRing.rings[j].next = ObstacleRing.rings[0];
                }
                else {
                    ObstacleRing.rings[j].prev = ObstacleRing.rings[j - 1];
                    ObstacleRing.rings[j].next = ObstacleRing.rings[j + 1];
                }
            }
            return ObstacleRing.rings;
        }
        ObstacleRing.log.warn("getAllObsList ObsList already init!");
        return ObstacleRing.rings;
    }
    
    /**
     * Each list is emptied before its slot is cleared, so code still holding a ring reference sees
     * an empty list.
     */
    public static void clearRings() {
        if (ObstacleRing.rings != null) {
            for (int i = 0; i < ObstacleRing.rings.length; ++i) {
                ObstacleRing.rings[i].getObstacles().clear();
                ObstacleRing.rings[i] = null;
            }
            ObstacleRing.rings = null;
        }
    }
    
    public List getObstacles() {
        return this.obstacles;
    }
    
    public ObstacleRing getPrev() {
        return this.prev;
    }
    
    public ObstacleRing getNext() {
        return this.next;
    }
}
