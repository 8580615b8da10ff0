/*
 * Records achievements only as info lines in the log under the Achievements tag; onCarUnlocked is
 * the single event.
 */
package com.garriro.race.game.stats;

import com.garriro.race.util.Logger2;

/**
 * Stand-in for the achievements service, which is not part of this project: it logs each
 * achievement reported.
 */
public class Achievements {
    private static Logger2 log = Logger2.getLogger(Achievements.class);

    public static void onCarUnlocked() {
        log.info("achievement: car unlocked");
    }
}
