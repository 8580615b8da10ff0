/*
 * Supplies rival settings per road: a static block builds twenty tables of seven RivalInfo
 * entries, each seeded with a factor from a 20-by-7 float grid plus four small integers, and
 * currentTiers picks one table by the current road index. The tiers array maps road indices onto
 * those tables, repeating one table so 21 road slots cover 20 tables. pickNeighbors is a separate
 * helper that draws a random index from a five-wide window around a position, clamped to the car
 * count that GameState reports. All tables are built once at class load and handed out directly,
 * not copied.
 */
package com.garriro.race.config;

import com.garriro.race.collision.RivalInfo;
import com.garriro.race.state.GameState;
import com.garriro.race.util.StringUtils;

public class RaceTable {
    /**
     * tier0..tier19 each hold seven entries, one per row 0..6, and are reached from outside only
     * through tiers.
     */
    private static final RivalInfo[] tier0;
    private static final RivalInfo[] tier1;
    private static final RivalInfo[] tier10;
    private static final RivalInfo[] tier11;
    private static final RivalInfo[] tier12;
    private static final RivalInfo[] tier13;
    private static final RivalInfo[] tier14;
    private static final RivalInfo[] tier15;
    private static final RivalInfo[] tier16;
    private static final RivalInfo[] tier17;
    private static final RivalInfo[] tier18;
    private static final RivalInfo[] tier19;
    private static final RivalInfo[] tier2;
    private static final RivalInfo[] tier3;
    private static final RivalInfo[] tier4;
    private static final RivalInfo[] tier5;
    private static final RivalInfo[] tier6;
    private static final RivalInfo[] tier7;
    private static final RivalInfo[] tier8;
    private static final RivalInfo[] tier9;
    /**
     * Filled once at the end of the static block; its elements are the shared tables that
     * currentTiers returns.
     */
    private static final RivalInfo[][] tiers;

    /**
     * Picks an index near the given one by centring a five-wide window on it, sliding the window
     * to fit 0..carCount-1, then drawing a random value between its ends.
     */
    public static int pickNeighbors(int index, int reserved) {
        int min = index - 2;
        int max = index + 2;
        // Sliding both ends keeps the window five wide; for index 0 this loop runs twice and
        // yields 0..4.
        while (min < 0) {
            min++;
            max++;
        }
        // GameState here is the imported com.garriro.race.state type, not the enum in this
        // package. With a count of 7, index 6 starts as 4..8 and slides down twice to 2..6. This
        // runs after the low-end loop, so with a count below five the slide can push min back
        // below zero.
        while (max > GameState.getCarCount() - 1) {
            max--;
            min--;
        }
        // Draws the result from StringUtils.randomBetween over the slid bounds.
        return StringUtils.randomBetween(min, max);
    }

    static {
        // Each entry's first argument is lookupFactor with the same tier and row as the entry's
        // own position, and its second argument is 0 in every tier.
        RivalInfo[] carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(0, 0), 0, 0, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(0, 1), 0, 0, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(0, 2), 0, 0, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(0, 3), 0, 0, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(0, 4), 0, 0, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(0, 5), 0, 0, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(0, 6), 0, 0, 0, 0, 0);
        tier0 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(1, 0), 0, 0, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(1, 1), 0, 0, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(1, 2), 0, 0, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(1, 3), 0, 0, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(1, 4), 0, 0, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(1, 5), 0, 0, 0, 0, 0);
        // The third argument first becomes nonzero here, on the last row of tier 1; tiers 2 and 3
        // spread it to lower rows.
        carInfoArr[6] = new RivalInfo(lookupFactor(1, 6), 0, 1, 0, 0, 0);
        tier1 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(2, 0), 0, 0, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(2, 1), 0, 0, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(2, 2), 0, 0, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(2, 3), 0, 0, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(2, 4), 0, 0, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(2, 5), 0, 1, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(2, 6), 0, 1, 0, 0, 0);
        tier2 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(3, 0), 0, 0, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(3, 1), 0, 0, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(3, 2), 0, 0, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(3, 3), 0, 0, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(3, 4), 0, 1, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(3, 5), 0, 1, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(3, 6), 0, 2, 0, 0, 0);
        tier3 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        // From tier 4 on, the third argument is base + row / 2 with integer division: base 0 for
        // tiers 4-5, 1 for 6-8, 2 for 9-11, 3 for 12-13, 4 for 14-15, 5 for 16-17 and 6 for 18-19.
        // Example: tier 12, row 5 gives 3 + 2 = 5.
        carInfoArr[0] = new RivalInfo(lookupFactor(4, 0), 0, 0, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(4, 1), 0, 0, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(4, 2), 0, 1, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(4, 3), 0, 1, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(4, 4), 0, 2, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(4, 5), 0, 2, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(4, 6), 0, 3, 0, 0, 0);
        tier4 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(5, 0), 0, 0, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(5, 1), 0, 0, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(5, 2), 0, 1, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(5, 3), 0, 1, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(5, 4), 0, 2, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(5, 5), 0, 2, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(5, 6), 0, 3, 0, 0, 0);
        tier5 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(6, 0), 0, 1, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(6, 1), 0, 1, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(6, 2), 0, 2, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(6, 3), 0, 2, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(6, 4), 0, 3, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(6, 5), 0, 3, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(6, 6), 0, 4, 0, 0, 0);
        tier6 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(7, 0), 0, 1, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(7, 1), 0, 1, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(7, 2), 0, 2, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(7, 3), 0, 2, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(7, 4), 0, 3, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(7, 5), 0, 3, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(7, 6), 0, 4, 0, 0, 0);
        tier7 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(8, 0), 0, 1, 0, 0, 0);
        carInfoArr[1] = new RivalInfo(lookupFactor(8, 1), 0, 1, 0, 0, 0);
        carInfoArr[2] = new RivalInfo(lookupFactor(8, 2), 0, 2, 0, 0, 0);
        carInfoArr[3] = new RivalInfo(lookupFactor(8, 3), 0, 2, 0, 0, 0);
        carInfoArr[4] = new RivalInfo(lookupFactor(8, 4), 0, 3, 0, 0, 0);
        carInfoArr[5] = new RivalInfo(lookupFactor(8, 5), 0, 3, 0, 0, 0);
        carInfoArr[6] = new RivalInfo(lookupFactor(8, 6), 0, 4, 0, 0, 0);
        tier8 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        // Tiers 9 to 13 set the last three arguments to 1; tiers 0 to 8 leave them at 0.
        carInfoArr[0] = new RivalInfo(lookupFactor(9, 0), 0, 2, 1, 1, 1);
        carInfoArr[1] = new RivalInfo(lookupFactor(9, 1), 0, 2, 1, 1, 1);
        carInfoArr[2] = new RivalInfo(lookupFactor(9, 2), 0, 3, 1, 1, 1);
        carInfoArr[3] = new RivalInfo(lookupFactor(9, 3), 0, 3, 1, 1, 1);
        carInfoArr[4] = new RivalInfo(lookupFactor(9, 4), 0, 4, 1, 1, 1);
        carInfoArr[5] = new RivalInfo(lookupFactor(9, 5), 0, 4, 1, 1, 1);
        carInfoArr[6] = new RivalInfo(lookupFactor(9, 6), 0, 5, 1, 1, 1);
        tier9 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(10, 0), 0, 2, 1, 1, 1);
        carInfoArr[1] = new RivalInfo(lookupFactor(10, 1), 0, 2, 1, 1, 1);
        carInfoArr[2] = new RivalInfo(lookupFactor(10, 2), 0, 3, 1, 1, 1);
        carInfoArr[3] = new RivalInfo(lookupFactor(10, 3), 0, 3, 1, 1, 1);
        carInfoArr[4] = new RivalInfo(lookupFactor(10, 4), 0, 4, 1, 1, 1);
        carInfoArr[5] = new RivalInfo(lookupFactor(10, 5), 0, 4, 1, 1, 1);
        carInfoArr[6] = new RivalInfo(lookupFactor(10, 6), 0, 5, 1, 1, 1);
        tier10 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(11, 0), 0, 2, 1, 1, 1);
        carInfoArr[1] = new RivalInfo(lookupFactor(11, 1), 0, 2, 1, 1, 1);
        carInfoArr[2] = new RivalInfo(lookupFactor(11, 2), 0, 3, 1, 1, 1);
        carInfoArr[3] = new RivalInfo(lookupFactor(11, 3), 0, 3, 1, 1, 1);
        carInfoArr[4] = new RivalInfo(lookupFactor(11, 4), 0, 4, 1, 1, 1);
        carInfoArr[5] = new RivalInfo(lookupFactor(11, 5), 0, 4, 1, 1, 1);
        carInfoArr[6] = new RivalInfo(lookupFactor(11, 6), 0, 5, 1, 1, 1);
        tier11 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(12, 0), 0, 3, 1, 1, 1);
        carInfoArr[1] = new RivalInfo(lookupFactor(12, 1), 0, 3, 1, 1, 1);
        carInfoArr[2] = new RivalInfo(lookupFactor(12, 2), 0, 4, 1, 1, 1);
        carInfoArr[3] = new RivalInfo(lookupFactor(12, 3), 0, 4, 1, 1, 1);
        carInfoArr[4] = new RivalInfo(lookupFactor(12, 4), 0, 5, 1, 1, 1);
        carInfoArr[5] = new RivalInfo(lookupFactor(12, 5), 0, 5, 1, 1, 1);
        carInfoArr[6] = new RivalInfo(lookupFactor(12, 6), 0, 6, 1, 1, 1);
        tier12 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(13, 0), 0, 3, 1, 1, 1);
        carInfoArr[1] = new RivalInfo(lookupFactor(13, 1), 0, 3, 1, 1, 1);
        carInfoArr[2] = new RivalInfo(lookupFactor(13, 2), 0, 4, 1, 1, 1);
        carInfoArr[3] = new RivalInfo(lookupFactor(13, 3), 0, 4, 1, 1, 1);
        carInfoArr[4] = new RivalInfo(lookupFactor(13, 4), 0, 5, 1, 1, 1);
        carInfoArr[5] = new RivalInfo(lookupFactor(13, 5), 0, 5, 1, 1, 1);
        carInfoArr[6] = new RivalInfo(lookupFactor(13, 6), 0, 6, 1, 1, 1);
        tier13 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        // Tiers 14 to 19 raise the last three arguments to 3.
        carInfoArr[0] = new RivalInfo(lookupFactor(14, 0), 0, 4, 3, 3, 3);
        carInfoArr[1] = new RivalInfo(lookupFactor(14, 1), 0, 4, 3, 3, 3);
        carInfoArr[2] = new RivalInfo(lookupFactor(14, 2), 0, 5, 3, 3, 3);
        carInfoArr[3] = new RivalInfo(lookupFactor(14, 3), 0, 5, 3, 3, 3);
        carInfoArr[4] = new RivalInfo(lookupFactor(14, 4), 0, 6, 3, 3, 3);
        carInfoArr[5] = new RivalInfo(lookupFactor(14, 5), 0, 6, 3, 3, 3);
        carInfoArr[6] = new RivalInfo(lookupFactor(14, 6), 0, 7, 3, 3, 3);
        tier14 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(15, 0), 0, 4, 3, 3, 3);
        carInfoArr[1] = new RivalInfo(lookupFactor(15, 1), 0, 4, 3, 3, 3);
        carInfoArr[2] = new RivalInfo(lookupFactor(15, 2), 0, 5, 3, 3, 3);
        carInfoArr[3] = new RivalInfo(lookupFactor(15, 3), 0, 5, 3, 3, 3);
        carInfoArr[4] = new RivalInfo(lookupFactor(15, 4), 0, 6, 3, 3, 3);
        carInfoArr[5] = new RivalInfo(lookupFactor(15, 5), 0, 6, 3, 3, 3);
        carInfoArr[6] = new RivalInfo(lookupFactor(15, 6), 0, 7, 3, 3, 3);
        tier15 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(16, 0), 0, 5, 3, 3, 3);
        carInfoArr[1] = new RivalInfo(lookupFactor(16, 1), 0, 5, 3, 3, 3);
        carInfoArr[2] = new RivalInfo(lookupFactor(16, 2), 0, 6, 3, 3, 3);
        carInfoArr[3] = new RivalInfo(lookupFactor(16, 3), 0, 6, 3, 3, 3);
        carInfoArr[4] = new RivalInfo(lookupFactor(16, 4), 0, 7, 3, 3, 3);
        carInfoArr[5] = new RivalInfo(lookupFactor(16, 5), 0, 7, 3, 3, 3);
        carInfoArr[6] = new RivalInfo(lookupFactor(16, 6), 0, 8, 3, 3, 3);
        tier16 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(17, 0), 0, 5, 3, 3, 3);
        carInfoArr[1] = new RivalInfo(lookupFactor(17, 1), 0, 5, 3, 3, 3);
        carInfoArr[2] = new RivalInfo(lookupFactor(17, 2), 0, 6, 3, 3, 3);
        carInfoArr[3] = new RivalInfo(lookupFactor(17, 3), 0, 6, 3, 3, 3);
        carInfoArr[4] = new RivalInfo(lookupFactor(17, 4), 0, 7, 3, 3, 3);
        carInfoArr[5] = new RivalInfo(lookupFactor(17, 5), 0, 7, 3, 3, 3);
        carInfoArr[6] = new RivalInfo(lookupFactor(17, 6), 0, 8, 3, 3, 3);
        tier17 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(18, 0), 0, 6, 3, 3, 3);
        carInfoArr[1] = new RivalInfo(lookupFactor(18, 1), 0, 6, 3, 3, 3);
        carInfoArr[2] = new RivalInfo(lookupFactor(18, 2), 0, 7, 3, 3, 3);
        carInfoArr[3] = new RivalInfo(lookupFactor(18, 3), 0, 7, 3, 3, 3);
        carInfoArr[4] = new RivalInfo(lookupFactor(18, 4), 0, 8, 3, 3, 3);
        carInfoArr[5] = new RivalInfo(lookupFactor(18, 5), 0, 8, 3, 3, 3);
        carInfoArr[6] = new RivalInfo(lookupFactor(18, 6), 0, 9, 3, 3, 3);
        tier18 = carInfoArr;
        carInfoArr = new RivalInfo[7];
        carInfoArr[0] = new RivalInfo(lookupFactor(19, 0), 0, 6, 3, 3, 3);
        carInfoArr[1] = new RivalInfo(lookupFactor(19, 1), 0, 6, 3, 3, 3);
        carInfoArr[2] = new RivalInfo(lookupFactor(19, 2), 0, 7, 3, 3, 3);
        carInfoArr[3] = new RivalInfo(lookupFactor(19, 3), 0, 7, 3, 3, 3);
        carInfoArr[4] = new RivalInfo(lookupFactor(19, 4), 0, 8, 3, 3, 3);
        carInfoArr[5] = new RivalInfo(lookupFactor(19, 5), 0, 8, 3, 3, 3);
        carInfoArr[6] = new RivalInfo(lookupFactor(19, 6), 0, 9, 3, 3, 3);
        tier19 = carInfoArr;
        // tier1 is listed twice, so this holds 21 references to 20 tables: road indices 1 and 2
        // share the same rivals, and any index i from 2 up maps to tier(i-1), for example road 5
        // to tier4 and road 20 to tier19.
        tiers = new RivalInfo[][] {
                tier0,
                tier1,
                tier1,
                tier2,
                tier3,
                tier4,
                tier5,
                tier6,
                tier7,
                tier8,
                tier9,
                tier10,
                tier11,
                tier12,
                tier13,
                tier14,
                tier15,
                tier16,
                tier17,
                tier18,
                tier19
        };
    }

    /**
     * Returns the shared table itself, so writing into the returned array changes it for every
     * later call on that road. A road index outside 0..20 throws ArrayIndexOutOfBoundsException.
     */
    public static RivalInfo[] currentTiers() {
        return tiers[GameState.getCurRoadIndex()];
    }

    /**
     * Returns table[tier][row], where tier picks a line of the grid and row a position within it;
     * the grid is a local, so it is allocated afresh on every call.
     */
    private static float lookupFactor(int tier, int row) {
        // Lines for tiers 1 to 18 follow 0.775 + 0.035 * (tier - 1) + 0.03 * row; for example tier
        // 4, row 2 gives 0.775 + 0.105 + 0.06 = 0.940. The tier 0 line does not follow that rule,
        // and the tier 19 line sits 0.15 above tier 18 at every row.
        float[][] table = {
            {0.770f, 0.760f, 0.770f, 0.790f, 0.800f, 0.820f, 0.850f},
            {0.775f, 0.805f, 0.835f, 0.865f, 0.895f, 0.925f, 0.955f},
            {0.810f, 0.840f, 0.870f, 0.900f, 0.930f, 0.960f, 0.990f},
            {0.845f, 0.875f, 0.905f, 0.935f, 0.965f, 0.995f, 1.025f},
            {0.880f, 0.910f, 0.940f, 0.970f, 1.000f, 1.030f, 1.060f},
            {0.915f, 0.945f, 0.975f, 1.005f, 1.035f, 1.065f, 1.095f},
            {0.950f, 0.980f, 1.010f, 1.040f, 1.070f, 1.100f, 1.130f},
            {0.985f, 1.015f, 1.045f, 1.075f, 1.105f, 1.135f, 1.165f},
            {1.020f, 1.050f, 1.080f, 1.110f, 1.140f, 1.170f, 1.200f},
            {1.055f, 1.085f, 1.115f, 1.145f, 1.175f, 1.205f, 1.235f},
            {1.090f, 1.120f, 1.150f, 1.180f, 1.210f, 1.240f, 1.270f},
            {1.125f, 1.155f, 1.185f, 1.215f, 1.245f, 1.275f, 1.305f},
            {1.160f, 1.190f, 1.220f, 1.250f, 1.280f, 1.310f, 1.340f},
            {1.195f, 1.225f, 1.255f, 1.285f, 1.315f, 1.345f, 1.375f},
            {1.230f, 1.260f, 1.290f, 1.320f, 1.350f, 1.380f, 1.410f},
            {1.265f, 1.295f, 1.325f, 1.355f, 1.385f, 1.415f, 1.445f},
            {1.300f, 1.330f, 1.360f, 1.390f, 1.420f, 1.450f, 1.480f},
            {1.335f, 1.365f, 1.395f, 1.425f, 1.455f, 1.485f, 1.515f},
            {1.370f, 1.400f, 1.430f, 1.460f, 1.490f, 1.520f, 1.550f},
            {1.520f, 1.550f, 1.580f, 1.610f, 1.640f, 1.670f, 1.700f},
        };
        boolean v = false;
        if (AppConfig.p) {
            v = false;
        }
        // A tier outside 0..19 or a row outside 0..6 throws ArrayIndexOutOfBoundsException; the
        // static block passes only values inside those ranges.
        return table[tier][row];
    }

    public static void preload() {
        boolean v = false;
        if (AppConfig.p) {
            v = false;
        }
    }
}
