/*
 * Holds the game's process-wide state in static fields: the player's counters, the selected car
 * and road, settings flags, and the car, road and gold-pack tables. Counters such as cash,
 * rockets, shields and chests are kept as strings produced by StringUtil.encrypt with one fixed
 * key. Each getter decrypts and parses its counter, and each add or spend method decrypts, adjusts
 * and re-encrypts it. initData must run first: it loads everything from UserPrefs, GameConfig and
 * the stores and captures the application context, and saveData later writes the same fields back.
 * Most changes stay in memory until saveData runs, either called directly or through an autoSave
 * flag, and all road and map lookups key off curRoadIndex.
 */
package com.garriro.race.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.garriro.race.GameApplication;
import com.garriro.race.R;
import com.garriro.race.activity.NextActivity;
import com.garriro.race.collision.ObstacleRing;
import com.garriro.race.collision.RoadSegment;
import com.garriro.race.collision.TrackSource;
import com.garriro.race.collision.TuningConfig;
import com.garriro.race.config.Car;
import com.garriro.race.config.CarConfig;
import com.garriro.race.config.CarInfo;
import com.garriro.race.config.ItemKey;
import com.garriro.race.config.SpecialAttr;
import com.garriro.race.data.Notice;
import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.dialog.MessageDialog;
import com.garriro.race.game.GoldActivity;
import com.garriro.race.game.MainActivity;
import com.garriro.race.billing.BillingManager;
import com.garriro.race.model.CarItem;
import com.garriro.race.model.RankReward;
import com.garriro.race.model.RewardKey;
import com.garriro.race.model.RoadConfig;
import com.garriro.race.util.Logger2;
import com.garriro.race.util.NetworkUtil;
import com.garriro.race.util.StringUtil;
import com.garriro.race.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Global game state shared across screens. Currency counters are held encrypted and
 * are only decrypted when they are read or changed.
 */
@SuppressLint("DefaultLocale")
public class GameState {

    /**
     * The same key both encrypts and decrypts every counter field, and UserPrefs stores the
     * encrypted strings as they are, so values saved earlier can only be read back with this key.
     */
    private static final String DATA_KEY = "U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI";

    /**
     * Loaded from GameConfig in initData and written back in saveData, as are controlMode,
     * screenQuality and gameFps below.
     */
    public static int gameView;
    public static int controlMode;
    public static int screenQuality;
    public static ObstacleRing[] obstacleRings;
    public static RoadSegment[] roadSegments;
    public static int gameFps;
    /**
     * A plain string. getProfileId maps null to empty, and getProfileText can generate a value
     * when it is empty.
     */
    private static String profileId;
    /**
     * This field and the counters after it, up to levelCount, hold encrypted decimal strings
     * rather than numbers. Readers turn an empty decrypt result into 0.
     */
    private static String shards;
    private static String cash;
    private static String rockets;
    private static String shields;
    private static String accelerators;
    private static String chests;
    private static String bonusPoints;
    private static String rankPoints;
    private static String levelCount;
    /**
     * Index into cars. initData resets an out-of-range saved value to 0, while setCurCarIndex
     * clamps it to the last car.
     */
    private static int curCarIndex;
    /**
     * Zero-based index into roads. Every map and track getter below reads the current road through
     * it.
     */
    private static int curRoadIndex;
    /**
     * Holds curRoadIndex while toggleTournamentRoad swaps in a random road, and is restored when
     * the toggle is turned off.
     */
    private static int savedRoadIndex;
    /**
     * Racer array indexed by selectedIndex in getCurCar. It is filled from
     * SpeedRacerStore.getRacers in initData, or lazily from CarInfo.getCars in getSkills.
     */
    private static CarInfo[] skills;
    private static String helpPhone;
    private static String companyName;
    public static String installTime;
    private static String appName;
    /**
     * Both bullet fields are encrypted strings. saveData writes bulletCount but not bulletReserve,
     * which is only set through setBulletReserve.
     */
    private static String bulletCount;
    private static String bulletReserve;
    private static Notice account;
    /**
     * Set only in initData. saveData calls saveRacers on it, so saveData needs initData to have
     * run.
     */
    private static SpeedRacerStore dataWriter;
    private static boolean backMusicOn;
    private static boolean soundOn;
    public static String profileKey;
    /**
     * Loaded from isFirstCharge and saved through setFirstCharge. It also decides whether saveData
     * stores the device id.
     */
    public static boolean autoRenew;
    /**
     * Stored in the UserPrefs first flag. clearRevive turns it off and saves immediately.
     */
    public static boolean reviveAvailable;
    public static boolean adsEnabled;
    public static boolean rocketAniShow;
    /**
     * Loaded from getGoldTimeLast. openGameScreen measures the time elapsed since this value.
     */
    public static long startTime;
    public static int bestGoldCoins;
    public static int playCount;
    public static int testDriveCarIndex;
    public static int testDriveFailCount;
    public static long lastPlayTime;
    public static int upgradeCarTipTimes;
    public static Car[] cars;
    public static RoadConfig[] roads;
    public static CarItem[] goldPacks;
    public static RankReward[] rewards;
    public static int raceScore;
    /**
     * Raw queue of Integer events, created lazily by enqueueEvent, so it stays null until the
     * first event arrives.
     */
    public static Queue eventQueue;
    public static boolean vibrateFeedback;
    private static Logger2 log = Logger2.getLogger(GameState.class);
    /**
     * Application context captured by initData. saveData and getMapBgName both depend on it.
     */
    private static Context appContext = null;
    /**
     * Reset to -1 at the end of every initData.
     */
    public static int lastIndex = -1;
    public static boolean resumePending = false;
    public static boolean restartPending = false;
    /**
     * Selects the racer in skills for getCurCar. A value of -1 makes getCurCar return null.
     */
    private static int selectedIndex = 0;
    /**
     * One-based road numbers. toggleTournamentRoad subtracts 1 to turn them into indices into
     * roads.
     */
    private static final int[] tournamentRoads = {8, 12, 15, 21};
    public static boolean tutorialShown = false;
    public static boolean raceStarted = false;
    public static boolean raceFinished = false;
    private static GameMode gameMode = GameMode.Normal;
    private static boolean goldMagnet = false;
    /**
     * Both multipliers start at 1.0, and their setters store 1 plus an in-range bonus.
     */
    private static float speedMultiplier = 1.0F;
    private static float turboMultiplier = 1.0F;
    private static boolean addGold = false;
    /**
     * Starts at GameConfig.speedStep, which is the lowest value setSpeedLimit accepts.
     */
    private static int speedLimit = GameConfig.speedStep;
    /**
     * Five floats per row, handed out by getRoadTable as this same array, so a caller's edit is
     * visible to everyone. Rows are ordered by their second value, which never decreases down the
     * table, and the last value is 1.0 in every row.
     */
    private static final float[][] roadTable = {{9.0F, 3.0F, 2.0F, 4.6F, 1.0F}, {3.0F, 3.0F, 2.0F, 4.6F, 1.0F},
            {3.0F, 3.0F, 10.0F, 4.6F, 1.0F}, {3.0F, 3.0F, 18.0F, 4.6F, 1.0F}, {0.0F, 5.0F, 2.0F, 0.0F, 1.0F},
            {0.0F, 5.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 5.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 6.0F, 6.0F, 0.0F, 1.0F},
            {0.0F, 6.0F, 14.0F, 0.0F, 1.0F}, {0.0F, 12.0F, 2.0F, -4.6F, 1.0F}, {0.0F, 12.0F, 10.0F, -4.6F, 1.0F},
            {0.0F, 12.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 13.0F, 6.0F, -4.6F, 1.0F}, {0.0F, 13.0F, 14.0F, -4.6F, 1.0F},
            {9.0F, 13.0F, 2.0F, 4.6F, 1.0F}, {3.0F, 13.0F, 2.0F, 4.6F, 1.0F}, {3.0F, 13.0F, 10.0F, 4.6F, 1.0F},
            {3.0F, 13.0F, 18.0F, 4.6F, 1.0F}, {2.0F, 14.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 15.0F, 2.0F, 0.0F, 1.0F},
            {0.0F, 15.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 15.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 16.0F, 6.0F, 0.0F, 1.0F},
            {0.0F, 16.0F, 14.0F, 0.0F, 1.0F}, {0.0F, 18.0F, 2.0F, 4.6F, 1.0F}, {0.0F, 18.0F, 10.0F, 4.6F, 1.0F},
            {0.0F, 18.0F, 18.0F, 4.6F, 1.0F}, {0.0F, 19.0F, 6.0F, 4.6F, 1.0F}, {0.0F, 19.0F, 14.0F, 4.6F, 1.0F},
            {0.0F, 22.0F, 2.0F, -4.6F, 1.0F}, {0.0F, 22.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 22.0F, 18.0F, -4.6F, 1.0F},
            {0.0F, 23.0F, 6.0F, -4.6F, 1.0F}, {0.0F, 23.0F, 14.0F, -4.6F, 1.0F}, {2.0F, 25.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 26.0F, 2.0F, 4.6F, 1.0F}, {0.0F, 26.0F, 10.0F, 4.6F, 1.0F}, {0.0F, 26.0F, 18.0F, 4.6F, 1.0F},
            {0.0F, 27.0F, 6.0F, 4.6F, 1.0F}, {0.0F, 27.0F, 14.0F, 4.6F, 1.0F}, {9.0F, 31.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 31.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 31.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 31.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 35.0F, 2.0F, -4.6F, 1.0F}, {0.0F, 35.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 35.0F, 18.0F, -4.6F, 1.0F},
            {0.0F, 36.0F, 6.0F, -4.6F, 1.0F}, {0.0F, 36.0F, 14.0F, -4.6F, 1.0F}, {0.0F, 41.0F, 2.0F, 0.0F, 1.0F},
            {0.0F, 41.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 41.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 42.0F, 6.0F, 0.0F, 1.0F},
            {0.0F, 42.0F, 14.0F, 0.0F, 1.0F}, {0.0F, 46.0F, 2.0F, -4.6F, 1.0F}, {0.0F, 46.0F, 10.0F, -4.6F, 1.0F},
            {0.0F, 46.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 47.0F, 6.0F, -4.6F, 1.0F}, {0.0F, 47.0F, 14.0F, -4.6F, 1.0F},
            {2.0F, 51.0F, 2.0F, 4.6F, 1.0F}, {9.0F, 57.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 57.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 57.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 57.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 60.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 60.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 60.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 61.0F, 6.0F, -4.6F, 1.0F},
            {0.0F, 61.0F, 14.0F, -4.6F, 1.0F}, {0.0F, 62.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 62.0F, 10.0F, 0.0F, 1.0F},
            {0.0F, 62.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 63.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 63.0F, 14.0F, 0.0F, 1.0F},
            {2.0F, 64.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 68.0F, 2.0F, 4.6F, 1.0F}, {0.0F, 68.0F, 10.0F, 4.6F, 1.0F},
            {0.0F, 68.0F, 18.0F, 4.6F, 1.0F}, {0.0F, 69.0F, 6.0F, 4.6F, 1.0F}, {0.0F, 69.0F, 14.0F, 4.6F, 1.0F},
            {0.0F, 74.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 74.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 74.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 75.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 75.0F, 14.0F, 0.0F, 1.0F}, {9.0F, 77.0F, 2.0F, 4.6F, 1.0F},
            {3.0F, 77.0F, 2.0F, 4.6F, 1.0F}, {3.0F, 77.0F, 10.0F, 4.6F, 1.0F}, {3.0F, 77.0F, 18.0F, 4.6F, 1.0F},
            {1.0F, 78.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 82.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 82.0F, 10.0F, 0.0F, 1.0F},
            {0.0F, 82.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 83.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 83.0F, 14.0F, 0.0F, 1.0F},
            {0.0F, 84.0F, 2.0F, 4.6F, 1.0F}, {0.0F, 84.0F, 10.0F, 4.6F, 1.0F}, {0.0F, 84.0F, 18.0F, 4.6F, 1.0F},
            {0.0F, 85.0F, 6.0F, 4.6F, 1.0F}, {0.0F, 85.0F, 14.0F, 4.6F, 1.0F}, {0.0F, 86.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 86.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 86.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 87.0F, 6.0F, -4.6F, 1.0F},
            {0.0F, 87.0F, 14.0F, -4.6F, 1.0F}, {0.0F, 90.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 90.0F, 10.0F, 0.0F, 1.0F},
            {0.0F, 90.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 90.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 90.0F, 14.0F, 0.0F, 1.0F},
            {2.0F, 94.0F, 2.0F, -4.6F, 1.0F}, {9.0F, 99.0F, 2.0F, -4.6F, 1.0F}, {3.0F, 99.0F, 2.0F, -4.6F, 1.0F},
            {3.0F, 99.0F, 10.0F, -4.6F, 1.0F}, {3.0F, 99.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 106.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 106.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 106.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 107.0F, 6.0F, -4.6F, 1.0F},
            {0.0F, 107.0F, 14.0F, -4.6F, 1.0F}, {9.0F, 113.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 113.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 113.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 113.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 133.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 133.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 133.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 134.0F, 6.0F, -4.6F, 1.0F},
            {0.0F, 134.0F, 14.0F, -4.6F, 1.0F}, {9.0F, 142.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 142.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 142.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 142.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 144.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 144.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 144.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 145.0F, 6.0F, -4.6F, 1.0F},
            {0.0F, 145.0F, 14.0F, -4.6F, 1.0F}, {0.0F, 146.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 146.0F, 10.0F, 0.0F, 1.0F},
            {0.0F, 146.0F, 18.0F, 0.0F, 1.0F}, {0.0F, 147.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 147.0F, 14.0F, 0.0F, 1.0F},
            {0.0F, 148.0F, 2.0F, 4.6F, 1.0F}, {0.0F, 148.0F, 10.0F, 4.6F, 1.0F}, {0.0F, 148.0F, 18.0F, 4.6F, 1.0F},
            {0.0F, 149.0F, 6.0F, 4.6F, 1.0F}, {0.0F, 149.0F, 14.0F, 4.6F, 1.0F}, {9.0F, 157.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 157.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 157.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 157.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 159.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 159.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 160.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 160.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 160.0F, 14.0F, 0.0F, 1.0F}, {9.0F, 161.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 161.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 161.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 161.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 165.0F, 2.0F, -4.6F, 1.0F}, {0.0F, 165.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 165.0F, 18.0F, -4.6F, 1.0F},
            {0.0F, 166.0F, 6.0F, -4.6F, 1.0F}, {0.0F, 166.0F, 14.0F, -4.6F, 1.0F}, {9.0F, 167.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 167.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 167.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 167.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 171.0F, 2.0F, -4.6F, 1.0F}, {0.0F, 171.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 171.0F, 18.0F, -4.6F, 1.0F},
            {0.0F, 172.0F, 6.0F, -4.6F, 1.0F}, {0.0F, 172.0F, 14.0F, -4.6F, 1.0F}, {0.0F, 176.0F, 2.0F, 0.0F, 1.0F},
            {0.0F, 176.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 177.0F, 2.0F, 4.6F, 1.0F}, {0.0F, 177.0F, 10.0F, 4.6F, 1.0F},
            {0.0F, 178.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 178.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 179.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 179.0F, 10.0F, -4.6F, 1.0F}, {2.0F, 180.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 185.0F, 2.0F, -4.6F, 1.0F},
            {0.0F, 185.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 185.0F, 18.0F, -4.6F, 1.0F}, {0.0F, 186.0F, 6.0F, -4.6F, 1.0F},
            {0.0F, 186.0F, 14.0F, -4.6F, 1.0F}, {0.0F, 187.0F, 2.0F, 4.6F, 1.0F}, {0.0F, 187.0F, 10.0F, 4.6F, 1.0F},
            {0.0F, 187.0F, 18.0F, 4.6F, 1.0F}, {0.0F, 188.0F, 6.0F, 4.6F, 1.0F}, {0.0F, 188.0F, 14.0F, 4.6F, 1.0F},
            {0.0F, 195.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 195.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 195.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 196.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 196.0F, 14.0F, 0.0F, 1.0F}, {9.0F, 200.0F, 2.0F, -4.6F, 1.0F},
            {3.0F, 200.0F, 2.0F, -4.6F, 1.0F}, {3.0F, 200.0F, 10.0F, -4.6F, 1.0F}, {3.0F, 200.0F, 18.0F, -4.6F, 1.0F},
            {0.0F, 208.0F, 2.0F, -4.6F, 1.0F}, {0.0F, 208.0F, 10.0F, -4.6F, 1.0F}, {0.0F, 208.0F, 18.0F, -4.6F, 1.0F},
            {0.0F, 209.0F, 6.0F, -4.6F, 1.0F}, {0.0F, 209.0F, 14.0F, -4.6F, 1.0F}, {2.0F, 215.0F, 2.0F, 4.6F, 1.0F},
            {0.0F, 220.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 220.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 220.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 221.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 221.0F, 14.0F, 0.0F, 1.0F}, {9.0F, 223.0F, 2.0F, 0.0F, 1.0F},
            {3.0F, 223.0F, 2.0F, 0.0F, 1.0F}, {3.0F, 223.0F, 10.0F, 0.0F, 1.0F}, {3.0F, 223.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 232.0F, 2.0F, 0.0F, 1.0F}, {0.0F, 232.0F, 10.0F, 0.0F, 1.0F}, {0.0F, 232.0F, 18.0F, 0.0F, 1.0F},
            {0.0F, 233.0F, 6.0F, 0.0F, 1.0F}, {0.0F, 233.0F, 14.0F, 0.0F, 1.0F}};

    /**
     * This is not a read-only check. When at least one rocket is held, it deducts one through
     * spendRockets and returns true. The change stays in memory until saveData runs.
     */
    public static boolean useRocket() {
        return spendRockets(1, false);
    }

    public static long toCashUnit(long cash) {
        // Scales by 10000, and ceilTenThousands is its rounding-up inverse. Inputs above
        // Long.MAX_VALUE / 10000 overflow and wrap.
        return cash * 10000;
    }

    public static long getCash() {
        // An empty decrypt result becomes "0", so a fresh profile reads as zero cash. A
        // non-numeric result would make Long.parseLong throw NumberFormatException.
        return Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, cash), "0"));
    }

    public static String formatCash() {
        // %,d groups digits using the default locale, so 1234567 becomes 1,234,567 in an English
        // locale. The class-level @SuppressLint covers this locale use.
        return String.format("%,d", new Object[]{Long.valueOf(getCash())});
    }

    public static Car[] getCars() {
        // Returns the shared array itself, so changes to its elements affect every holder.
        return cars;
    }

    public static String getRocketBadge() {
        // Counts above 99 show as "99+". For example, 150 gives "99+" and 7 gives "7".
        long rocketCount = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, rockets), "0"));
        return rocketCount > 99 ? "99+" : "" + String.valueOf(rocketCount);
    }

    public static String getShieldBadge() {
        // Uses the same 99 cap as getRocketBadge.
        long shieldCount = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, shields), "0"));
        return shieldCount > 99 ? "99+" : String.valueOf(shieldCount);
    }

    public static String getAcceleratorBadge() {
        long acceleratorCount = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, accelerators), "0"));
        return acceleratorCount > 99 ? "99+" : String.valueOf(acceleratorCount);
    }

    public static int getBonusPoints() {
        // Parsed as an int, while getCash parses a long.
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, bonusPoints), "0"));
    }

    public static CarInfo getCurCar() {
        // -1 means no racer is selected. Any other value indexes the skills field directly, not
        // through getSkills(), so it must lie within that array and skills must already be set.
        if (selectedIndex == -1) {
            return null;
        }
        return skills[selectedIndex];
    }

    public static int getCurRoadIndex() {
        return curRoadIndex;
    }

    public static int getCurCarIndex() {
        return curCarIndex;
    }

    public static int getCurMapPos() {
        // Only the upper bound is checked. An index past the end is clamped to the last road and
        // the clamp is kept in curRoadIndex, so this getter can change state.
        if (curRoadIndex > roads.length - 1) {
            log.warn("getMapPos error! roadIdx = " + curRoadIndex);
            curRoadIndex = roads.length - 1;
        }
        return roads[curRoadIndex].getMapPos();
    }

    /**
     * Returns the gold pack with the largest gold + bonus. The first one wins on ties. Returns
     * null when the list is empty or no sum is above 0.
     */
    public static CarItem getLargestGoldPack() {
        CarItem largest = null;
        long maxGold = 0;
        for (CarItem pack : getGoldPacks()) {
            if (pack.getGold() + pack.getBonus() > maxGold) {
                maxGold = pack.getGold() + pack.getBonus();
                largest = pack;
            }
        }
        return largest;
    }

    public static int getRocketCount() {
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, rockets), "0"));
    }

    public static int getShardCount() {
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, shards), "0"));
    }

    public static int getShieldCount() {
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, shields), "0"));
    }

    public static boolean useShield() {
        // Like useRocket, this deducts one shield when one is available, without saving.
        return spendShields(1, false);
    }

    public static int getRankPointCount() {
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, rankPoints), "0"));
    }

    public static int getAcceleratorCount() {
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, accelerators), "0"));
    }

    public static boolean useAccelerator() {
        // Deducts one accelerator when one is available, without saving; it does not only test the
        // balance.
        return spendAccelerators(1, false);
    }

    public static int getChestCount() {
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, chests), "0"));
    }

    public static boolean addChest() {
        return addChests(1, false);
    }

    public static boolean useChest() {
        // Deducts one chest when one is available, without saving.
        return spendChests(1, false);
    }

    public static String getProfileId() {
        return StringUtils.nullToEmpty(profileId);
    }

    public static String getAccountName() {
        // Falls back to the help_tel string when there is no notice or its phone number is empty.
        return (getAccount() == null || StringUtils.isEmpty(getAccount().getTel())) ? helpPhone : getAccount().getTel();
    }

    public static String getCompanyName() {
        return companyName;
    }

    public static void unlockAllRoads() {
        for (RoadConfig road : roads) {
            road.setUnlocked(true);
        }
    }

    /**
     * Picks the gold pack with the smallest gold + bonus that is still at least amount. On ties
     * the later entry wins because the comparison is <=. An amount beyond the largest sum returns
     * getLargestGoldPack() instead.
     */
    public static CarItem findGoldPack(long amount) {
        // The largest pack's sum acts as the cap: any amount up to it has at least one candidate,
        // so smallest is always set when this branch runs.
        if (amount <= getLargestGoldPack().getGold() + getLargestGoldPack().getBonus()) {
            List<CarItem> candidates = new ArrayList();
            for (CarItem pack : getGoldPacks()) {
                if (pack.getBonus() + pack.getGold() >= amount) {
                    candidates.add(pack);
                }
            }
            // Example: with pack sums 100, 200 and 300 and an amount of 150, the candidates are
            // 200 and 300, and this loop returns the 200 pack.
            long minGold = Long.MAX_VALUE;
            CarItem smallest = null;
            for (CarItem pack : candidates) {
                if (pack.getBonus() + pack.getGold() <= minGold) {
                    minGold = pack.getBonus() + pack.getGold();
                    smallest = pack;
                }
            }
            return smallest;
        }
        return getLargestGoldPack();
    }

    /**
     * A car with rank 0 or below is matched by price. Otherwise the first gold pack whose fee is
     * the car's rank is used, falling back to the price match if none has it.
     */
    public static CarItem findGoldPackForCar(Car car) {
        if (car.getRank() <= 0) {
            return findGoldPack(car.getPrice());
        }
        for (CarItem pack : getGoldPacks()) {
            if (pack.getFee() == car.getRank()) {
                return pack;
            }
        }
        return findGoldPack(car.getPrice());
    }

    public static Car getCarByIndex(int carIdx) {
        // A null cars array returns null. For a non-empty array, a negative index yields the first
        // car and one past the end yields the last, each with a warning.
        if (cars == null) {
            return null;
        }
        if (carIdx < 0) {
            log.warn("waring : getCarByIndex index = " + carIdx);
            return cars[0];
        } else if (carIdx < cars.length) {
            return cars[carIdx];
        } else {
            log.warn("waring : getCarByIndex index = " + carIdx);
            return cars[cars.length - 1];
        }
    }

    public static List drawRewards(int count, int seed) {
        // At most four draws, matching the four entries in rp, so the map is never empty when a
        // draw starts. A count of 0 or below returns an empty list.
        if (count > 4) {
            count = 4;
        }
        Map rp = new HashMap();
        // Each reward type gets a quantity string from StringUtils.randomBetween(1, seed) and a
        // weight. The weights are 35, 35, 30 and 15, which is 115 in all.
        rp.put(new RewardKey(ItemKey.KEY_ROCKET, String.valueOf(StringUtils.randomBetween(1, seed))), Integer.valueOf(35));
        rp.put(new RewardKey(ItemKey.KEY_SAFE, String.valueOf(StringUtils.randomBetween(1, seed))), Integer.valueOf(35));
        rp.put(new RewardKey(ItemKey.KEY_SPEED, String.valueOf(StringUtils.randomBetween(1, seed))), Integer.valueOf(30));
        rp.put(new RewardKey(ItemKey.KEY_GIFT, String.valueOf(StringUtils.randomBetween(1, seed))), Integer.valueOf(15));
        List<RewardKey> rk = new ArrayList();
        for (int i = 0; i < count; i++) {
            // The total is recomputed on every draw because the previous pick was removed. For
            // example, after the 30-weight entry is drawn, the next total is 85.
            Integer total = Integer.valueOf(0);
            for (Integer c : (Collection<Integer>) rp.values()) {
                total = Integer.valueOf(total.intValue() + c.intValue());
            }
            // picked falls in 1..total. Subtracting weights entry by entry stops on the entry
            // whose running sum first reaches picked: with weights in order 35, 35, 30, 15, a pick
            // of 80 goes 45, 10, -20 and lands on the third. HashMap order is not fixed, but each
            // entry still wins with probability weight over total.
            Integer picked = Integer.valueOf(new Random().nextInt(total.intValue()) + 1);
            for (Map.Entry item : (Set<Map.Entry>) rp.entrySet()) {
                picked = Integer.valueOf(picked.intValue() - ((Integer) item.getValue()).intValue());
                if (picked.intValue() <= 0) {
                    rk.add((RewardKey) item.getKey());
                    // The removal is followed at once by break, so the iterator is not used again
                    // after the map changes, and no entry can be drawn twice.
                    rp.remove(item.getKey());
                    break;
                }
            }
        }
        return rk;
    }

    public static void setSpeedMultiplier(float multi) {
        // Accepts 0 to 0.5 inclusive and stores 1 + multi, so 0.2 gives 1.2. A value outside that
        // range leaves the previous multiplier in place rather than resetting it.
        if (multi < 0.0f) {
            return;
        }
        if (multi > 0.5f) {
            return;
        }
        speedMultiplier = multi + 1.0f;
    }

    public static void setTurboMultiplier(float multi) {
        // Same scheme with a range of 0 to 2, so the stored multiplier lies between 1.0 and 3.0.
        if (multi < 0.0f) {
            return;
        }
        if (multi > 2.0f) {
            return;
        }
        turboMultiplier = multi + 1.0f;
    }

    public static void initData(Context context) {
        log.info("Starting init data");
        // The context is captured before the early-return check, so saveData and the map getters
        // have it even if loading is skipped.
        appContext = context.getApplicationContext();
        if (!isInitialized()) {
            return;
        }
        UserPrefs userPrefs = UserPrefs.getInstance(context);
        profileId = userPrefs.getUserId();
        profileKey = userPrefs.getSessionKey();
        // Counter strings are copied from UserPrefs still encrypted. They are decrypted only when
        // read or changed.
        shards = userPrefs.getDiamondNum();
        cash = userPrefs.getGold();
        rockets = userPrefs.getRocket();
        shields = userPrefs.getSafe();
        accelerators = userPrefs.getSpeed();
        chests = userPrefs.getChest();
        installTime = userPrefs.getInstallTime();
        bulletCount = userPrefs.getTestDriveCarNum();
        playCount = userPrefs.getPlayCnt();
        CarStore.getInstance(context);
        // roads must be filled before the curRoadIndex check below reads roads.length. getRoads
        // creates the table if it is still null.
        roads = getRoads();
        RoadStore.getInstance(appContext);
        // getCars() returns the cars field, which must be non-null here. A saved index at or past
        // the end resets to 0. Negative saved indices are not checked.
        curCarIndex = userPrefs.getCurCarIndex() >= getCars().length ? 0 : userPrefs.getCurCarIndex();
        curRoadIndex = userPrefs.getCurRoadIndex() >= roads.length ? 0 : userPrefs.getCurRoadIndex();
        reviveAvailable = userPrefs.isFirst();
        autoRenew = userPrefs.isFirstCharge();
        adsEnabled = userPrefs.isShowTech();
        testDriveFailCount = userPrefs.getTestDriveFailCnt();
        testDriveCarIndex = userPrefs.getTestDriveCarIdx();
        levelCount = userPrefs.getGameVer();
        rankPoints = userPrefs.getBestScore();
        lastPlayTime = userPrefs.getLastPlayTime();
        rocketAniShow = userPrefs.isRocketAniShow();
        startTime = userPrefs.getGoldTimeLast();
        bestGoldCoins = userPrefs.getBestGoldNum();
        GameConfig gameConfig = GameConfig.getInstance(context);
        backMusicOn = gameConfig.isBackMusic();
        soundOn = gameConfig.isGameMusic();
        vibrateFeedback = gameConfig.isVibrateFeedback();
        gameView = gameConfig.getGameView();
        controlMode = gameConfig.getContModel();
        screenQuality = gameConfig.getScreenQuality();
        gameFps = gameConfig.getGameFps();
        upgradeCarTipTimes = gameConfig.getUpgradeCarTipTimes();
        // Applies the saved sensitivity to TuningConfig.mode immediately.
        setSensitivity(gameConfig.getGameSensitivity());
        helpPhone = appContext.getString(R.string.help_tel);
        companyName = appContext.getString(R.string.com_name);
        appName = appContext.getString(R.string.app_name);
        account = GameInit.getInstance(appContext).toNotice();
        // dataWriter and skills both come from the racer store. saveData needs dataWriter, and
        // getCurCar needs skills.
        dataWriter = SpeedRacerStore.getInstance(context);
        skills = SpeedRacerStore.getRacers();
        TrackUtils.init(appContext);
        BillingManager.init(appContext);
        lastIndex = -1;
        log.info("Init data finish");
    }

    /**
     * Control modes 0, 1 and 2 map to TuningConfig.mode 31, 32 and 33, which the next race applies.
     * Any other value leaves TuningConfig.mode as it was.
     */
    public static void setSensitivity(int sensitivity) {
        switch (sensitivity) {
            case 0:
                TuningConfig.mode = 31;
                break;
            case 1:
                TuningConfig.mode = 32;
                break;
            case 2:
                TuningConfig.mode = 33;
                break;
        }
    }

    public static void setAccount(Notice account) {
        GameState.account = account;
    }

    public static void setGameMode(GameMode gameMode) {
        GameState.gameMode = gameMode;
    }

    public static void setProfile(String value) {
        profileId = value;
    }

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    public static boolean addShards(int count, boolean autoSave) {
        // Adds count and floors the result at 0, so 30 shards plus -50 stores 0. It always returns
        // true.
        long b = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, shards), "0")) + count;
        shards = StringUtil.encrypt(DATA_KEY, String.valueOf(b < 0 ? 0 : b));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static boolean spendCash(long count, boolean autoSave) {
        // Returns false without changing anything when the balance is below count. Otherwise it
        // stores n - count, saving only when autoSave is set: a balance of 500 minus 200 leaves
        // 300, while spending 600 returns false.
        long n = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, cash), "0"));
        if (n < count) {
            return false;
        }
        long b = n - count;
        cash = StringUtil.encrypt(DATA_KEY, String.valueOf(b < 0 ? 0 : b));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static GameMode getGameMode() {
        return gameMode;
    }

    public static float[][] getRoadTable() {
        return roadTable;
    }

    public static int getBulletCount() {
        // A negative decoded value reads as 0.
        int ct = Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, bulletCount), "0"));
        return ct < 0 ? 0 : ct;
    }

    public static String getBulletCountText() {
        // Returns the stored encrypted string, not the count. getBulletReserveText below does the
        // same for the reserve.
        return bulletCount;
    }

    public static String getBulletReserveText() {
        return bulletReserve;
    }

    public static int getBulletReserve() {
        // Unlike the other readers, there is no empty-to-0 default here, so setBulletReserve must
        // have been called first.
        return Integer.parseInt(StringUtil.decrypt(DATA_KEY, bulletReserve));
    }

    public static Notice getAccount() {
        return account;
    }

    public static int getCarDamage() {
        // Goes through getCarByIndex, so an out-of-range curCarIndex falls back to the first or
        // last car.
        return getCarByIndex(curCarIndex).getDamage();
    }

    public static boolean isReviveAvailable() {
        return reviveAvailable;
    }

    public static void clearRevive() {
        // Saves at once, unlike most setters here.
        reviveAvailable = false;
        saveData();
    }

    public static int pollEvent() {
        if (eventQueue != null) {
            // -1 is returned both when the queue is empty and when it was never created, so an
            // event value of -1 cannot be told apart from no event.
            Integer event = (Integer) eventQueue.poll();
            return event != null ? event.intValue() : -1;
        }
        return -1;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Road index 1 never gets a reward level. Other roads get a level only when the car index is
     * below the matching NextActivity.offeredCarIndices entry. For example, road 7 with a car
     * index under offeredCarIndices[2] gives 2. Roads from 20 up always give -1.
     */
    public static int getRewardLevel() {
        int level = -1;
        int roadIdx = getCurRoadIndex();
        int carIdx = getCurCarIndex();
        if (roadIdx == 1) {
            level = -1;
        } else if (roadIdx <= 3 && carIdx < NextActivity.offeredCarIndices[0]) {
            level = 0;
        } else if (roadIdx >= 4 && roadIdx <= 5 && carIdx < NextActivity.offeredCarIndices[1]) {
            level = 1;
        } else if (roadIdx >= 6 && roadIdx <= 10 && carIdx < NextActivity.offeredCarIndices[2]) {
            level = 2;
        } else if (roadIdx >= 11 && roadIdx < 20 && carIdx < NextActivity.offeredCarIndices[3]) {
            level = 3;
        }
        return level;
    }

    public static boolean isRewardUnavailable() {
        return getRewardLevel() < 0;
    }

    public static int getLevelCount() {
        // Persisted through setGameVer in saveData.
        return Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, levelCount), "0"));
    }

    public static boolean isGoldMagnet() {
        return goldMagnet;
    }

    public static float getSpeedMultiplier() {
        return speedMultiplier;
    }

    public static float getTurboMultiplier() {
        return turboMultiplier;
    }

    public static boolean isAddGold() {
        return addGold;
    }

    public static int getSpeedLimit() {
        return speedLimit;
    }

    /**
     * getCurCar() must be non-null here, so selectedIndex must not be -1. The car's level is used
     * as an ordinal into SpecialAttr.values(), so it must be below the number of SpecialAttr
     * constants. The two flags follow the current racer.
     */
    public static void applyCarBonuses() {
        setGoldMagnet(SpecialAttr.values()[getCurCar().getLevel()] == SpecialAttr.goldMagnetSpecialAttr);
        setAddGold(SpecialAttr.values()[getCurCar().getLevel()] == SpecialAttr.addGoldSpecialAttr);
        // The three log lines print the same derived values that the setters below receive.
        log.info("GlobalVar.getCurSpeedRace().getMissileEffeOld()", new StringBuilder(String.valueOf(((float) getCurCar().getBoostBonus()) / 100.0f)).toString());
        log.info("GlobalVar.getCurSpeedRace().getMissileEffeOld()", new StringBuilder(String.valueOf(((float) getCurCar().getSteerBonus()) / 2000.0f)).toString());
        log.info("GlobalVar.getCurSpeedRace().getMissileEffeOld()", new StringBuilder(String.valueOf(getCurCar().getTurboBonus() + 1000)).toString());
        // Example: a boostBonus of 30 gives 0.3 and a multiplier of 1.3. A bonus above 50 falls
        // outside setSpeedMultiplier's range, so the previous car's multiplier stays.
        setSpeedMultiplier(((float) getCurCar().getBoostBonus()) / 100.0f);
        // steerBonus is divided by 2000, so 1000 gives 0.5 and a multiplier of 1.5. Bonuses up to
        // 4000 fit setTurboMultiplier's range.
        setTurboMultiplier(((float) getCurCar().getSteerBonus()) / 2000.0f);
        // A turboBonus of 500 gives a limit of 1500 if that lies between GameConfig.speedStep and
        // 10000. Otherwise the old limit stays.
        setSpeedLimit(getCurCar().getTurboBonus() + 1000);
    }

    /**
     * points is scaled by the racer's speedBonus (road bonus) percentage and truncated to int. For
     * example, 100 points with a bonus of 25 adds 100 × 1.25 = 125. The total is floored at 0 and
     * is not saved here.
     */
    public static void addBonusPoints(int points) {
        int total = Integer.parseInt(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, bonusPoints), "0")) + (int) (points * (getCurCar().getSpeedBonus() / 100.0F + 1.0F));
        bonusPoints = StringUtil.encrypt(DATA_KEY, String.valueOf(total < 0 ? 0 : total));
    }

    /** A gold run starts its coin total from 0. */
    public static void clearBonusPoints() {
        bonusPoints = null;
    }

    public static void setBulletCount(int count, boolean autoSave) {
        // Negative counts are stored as 0.
        bulletCount = StringUtil.encrypt(DATA_KEY, String.valueOf(count < 0 ? 0 : count));
        if (autoSave) {
            saveData();
        }
    }

    static void showRewardDialog(Context ctx, boolean showNext) {
        // The callback is a GoldTicketCallback bound to ctx. showNext only changes the first
        // argument passed to open.
        ExchangeDialog dlg = new ExchangeDialog(ctx);
        dlg.setCallback(new GoldTicketCallback(ctx));
        if (showNext) {
            dlg.open(139, CarConfig.goldGame.getCount());
        } else {
            dlg.open(39, CarConfig.goldGame.getCount());
        }
    }

    public static void setBackMusicOn(boolean backMusicOn) {
        GameState.backMusicOn = backMusicOn;
    }

    public static boolean isBackMusicOn() {
        return backMusicOn;
    }

    public static boolean spendShards(long count, boolean autoSave) {
        // Uses the same check-then-subtract rule as spendCash.
        long n = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, shards), "0"));
        if (n < count) {
            return false;
        }
        long b = n - count;
        shards = StringUtil.encrypt(DATA_KEY, String.valueOf(b < 0 ? 0 : b));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static long ceilTenThousands(long cash) {
        // Integer division drops the remainder, then one is added if anything was dropped. For
        // example, 25000 gives 2, and since 20000 < 25000 the result is 3, while exactly 20000
        // gives 2. For negative input the division already rounds up, so -5000 gives 0.
        long tmp = cash / 10000;
        if (toCashUnit(tmp) < cash) {
            return tmp + 1;
        }
        return tmp;
    }

    public static void setCurRoadIndex(int ri) {
        // An index past the end is clamped to the last road with a warning. Negative values are
        // stored unchanged, and the map getters then log and return null or 0.
        if (ri > roads.length - 1) {
            log.warn("setCurRoadIdx error! roadIdx = " + ri);
            curRoadIndex = roads.length - 1;
        } else {
            curRoadIndex = ri;
        }
    }

    public static void showBuyDialog(Context context) {
        // With a network connection, a purchase prompt shows the gold-game count and price from
        // CarConfig.goldGame. Without one, it goes straight to the exchange dialog.
        if (NetworkUtil.isAvailable(context)) {
            MessageDialog dlg = new MessageDialog(context);
            dlg.setMessage(context.getString(R.string.gold_game_buy, new Object[]{Integer.valueOf(CarConfig.goldGame.getCount()), Float.valueOf(CarConfig.goldGame.getPrice())}));
            dlg.setConfirmText(R.string.continue_game);
            dlg.showCancelButton();
            dlg.setTouchDismiss(true);
            // Confirm hands control to ConfirmDialogListener and cancel to DismissDialogListener.
            // setTouchDismiss also lets a touch close the dialog.
            dlg.setConfirmListener(new ConfirmDialogListener(context));
            dlg.setCancelListener(new DismissDialogListener());
            dlg.show();
            return;
        }
        showRewardDialog(context, false);
    }

    public static void toggleTournamentRoad(boolean on) {
        // Only Tournament mode changes the road. In any other mode, both on and off do nothing.
        if (getGameMode() == GameMode.Tournament) {
            if (on) {
                savedRoadIndex = curRoadIndex;
                // Math.random() * 4 lies in [0, 4), so the cast picks entry 0 to 3, and the
                // one-based road number drops by 1, so 8 becomes index 7. The result is not
                // checked against roads.length.
                curRoadIndex = tournamentRoads[(int) (Math.random() * tournamentRoads.length)] - 1;
                return;
            }
            // Restores the road stored by the last on call. Without a prior on call it restores
            // whatever savedRoadIndex holds, which is 0 at start.
            curRoadIndex = savedRoadIndex;
        }
    }

    public static boolean isInitialized() {
        return true;
    }

    public static boolean addCash(long count, boolean autoSave) {
        // Floors at 0 like addShards, so 300 cash plus -500 stores 0. It always returns true.
        long n = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, cash), "0")) + count;
        if (n < 0) {
            n = 0;
        }
        cash = StringUtil.encrypt(DATA_KEY, String.valueOf(n));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static String getProfileText(boolean forceNew) {
        // A new id is made only when the current one is null or empty and forceNew is set. It
        // stays in memory until saveData stores it through setUserId.
        if ("".equals(StringUtils.defaultIfEmpty(profileId, "")) && forceNew) {
            profileId = String.valueOf(StringUtils.randomBetween(1073741824, 2147483647));
        }
        return StringUtils.nullToEmpty(profileId);
    }

    public static void saveData() {
        log.info("Starting Data Write!");
        if (!isInitialized()) {
            log.critical("Check Data Error");
            return;
        }
        // Each field loaded in initData is written back to the same UserPrefs or GameConfig slot,
        // with the counters still in encrypted form.
        UserPrefs userPrefs = UserPrefs.getInstance(appContext);
        userPrefs.setUserId(profileId);
        userPrefs.setSessionKey(profileKey);
        userPrefs.setDiamondNum(shards);
        userPrefs.setGold(cash);
        userPrefs.setTestDriveCarNum(bulletCount);
        userPrefs.setRocket(rockets);
        userPrefs.setSafe(shields);
        userPrefs.setSpeed(accelerators);
        userPrefs.setChest(chests);
        userPrefs.setCurCarIndex(curCarIndex);
        userPrefs.setCurRoadIndex(curRoadIndex);
        userPrefs.setFirstCharge(autoRenew);
        userPrefs.setFirst(reviveAvailable);
        userPrefs.setShowTech(adsEnabled);
        userPrefs.setTestDriveFailCnt(testDriveFailCount);
        userPrefs.setTestDriveCarIdx(testDriveCarIndex);
        userPrefs.setGameVer(levelCount);
        userPrefs.setBestScore(rankPoints);
        // The saved last play time is the current clock, not the lastPlayTime field.
        userPrefs.setLastPlayTime(System.currentTimeMillis());
        userPrefs.setRocketAniShow(rocketAniShow);
        userPrefs.setGoldTimeLast(startTime);
        userPrefs.setBestGoldNum(bestGoldCoins);
        userPrefs.setPlayCnt(playCount);
        RoadStore.getInstance(appContext).save();
        CarStore.getInstance(appContext).saveCars();
        GameConfig gameConfig = GameConfig.getInstance(appContext);
        gameConfig.setBackMusic(backMusicOn);
        gameConfig.setGameMusic(soundOn);
        gameConfig.setVibrateFeedback(vibrateFeedback);
        gameConfig.setGameView(gameView);
        gameConfig.setContModel(controlMode);
        gameConfig.setScreenQuality(screenQuality);
        gameConfig.setGameFps(gameFps);
        gameConfig.setUpgradeCarTipTimes(upgradeCarTipTimes);
        GameInit.getInstance(appContext).saveNotice(account);
        // The device id is saved only while autoRenew is on.
        if (autoRenew) {
            // The cast requires the application context to be a GameApplication.
            gameConfig.setDeviceId(((GameApplication) appContext.getApplicationContext()).getAndroidId());
        }
        TrackUtils.save();
        BillingManager.getInstance().saveOrders();
        BillingManager.commit();
        // dataWriter is set only by initData, so this line needs initData to have run first.
        dataWriter.saveRacers();
        log.info("Data Write Finish!");
    }

    public static void setSelectedIndex(int selectedIndex) {
        GameState.selectedIndex = selectedIndex;
    }

    public static boolean spendRockets(long count, boolean autoSave) {
        long n = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, rockets), "0"));
        if (n < count) {
            return false;
        }
        long b = n - count;
        rockets = StringUtil.encrypt(DATA_KEY, String.valueOf(b < 0 ? 0 : b));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static SpeedRacerStore getDataWriter() {
        return dataWriter;
    }

    public static void setGoldMagnet(boolean goldMagnet) {
        GameState.goldMagnet = goldMagnet;
    }

    public static void setCurCarIndex(int ci) {
        // Only the upper bound is clamped, and cars must be non-null.
        if (ci > cars.length - 1) {
            log.warn("setCurCarIdx error! carIdx = " + ci);
            curCarIndex = cars.length - 1;
            return;
        }
        curCarIndex = ci;
    }

    public static boolean addRockets(long count, boolean autoSave) {
        // The sum is stored without the floor at 0 that addCash and addShards apply. addShields,
        // addAccelerators and addChests work the same way.
        rockets = StringUtil.encrypt(DATA_KEY, String.valueOf(Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, rockets), "0")) + count));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static int getCarCount() {
        // Returns 0 while cars is not loaded yet.
        return cars == null ? 0 : cars.length;
    }

    public static int countUnlockedRoads() {
        int count = 0;
        // Reads the roads field directly rather than getRoads(), so roads must already be loaded.
        for (RoadConfig rd : roads) {
            if (rd.isUnlocked()) {
                count++;
            }
        }
        return count;
    }

    public static int findNextAvailableCar(int startAt) {
        // Scans from startAt + 1 for the first car whose isPremium is false. A startAt of -1
        // starts from the first car, and -1 comes back when no car matches.
        for (int i = startAt + 1; i < cars.length; i++) {
            if (!cars[i].isPremium()) {
                return i;
            }
        }
        return -1;
    }

    public static void setAddGold(boolean addGold) {
        GameState.addGold = addGold;
    }

    public static void setSpeedLimit(int limit) {
        // Accepts GameConfig.speedStep through 10000 inclusive. Any other value is ignored.
        if (limit >= GameConfig.speedStep && limit <= 10000) {
            speedLimit = limit;
        }
    }

    public static boolean spendShields(long count, boolean autoSave) {
        long n = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, shields), "0"));
        if (n < count) {
            return false;
        }
        long b = n - count;
        shields = StringUtil.encrypt(DATA_KEY, String.valueOf(b < 0 ? 0 : b));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static void setBulletReserve(int reserve) {
        // Stored without a floor and without saving.
        bulletReserve = StringUtil.encrypt(DATA_KEY, String.valueOf(reserve));
    }

    public static boolean addShields(long count, boolean autoSave) {
        shields = StringUtil.encrypt(DATA_KEY, String.valueOf(Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, shields), "0")) + count));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static RoadConfig[] getRoads() {
        // Created on the first call and cached in roads.
        if (roads == null) {
            roads = RoadConfig.createAll();
        }
        return roads;
    }

    public static void setCarDamage(int damage) {
        // Changes the shared car object held in cars in place.
        getCarByIndex(curCarIndex).setDamage(damage);
    }

    public static boolean spendAccelerators(long count, boolean autoSave) {
        long n = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, accelerators), "0"));
        if (n < count) {
            return false;
        }
        long b = n - count;
        accelerators = StringUtil.encrypt(DATA_KEY, String.valueOf(b < 0 ? 0 : b));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static CarInfo[] getSkills() {
        if (skills == null) {
            skills = CarInfo.getCars();
        }
        return skills;
    }

    public static TrackSource getCurRoadConfig() {
        RoadConfig[] rds = getRoads();
        // Both bounds are checked. An invalid index logs an error and returns null, so callers
        // must handle null.
        if (rds == null || curRoadIndex < 0 || curRoadIndex >= rds.length) {
            log.error("getRoadCfg error! curRoadIndex = " + curRoadIndex);
            return null;
        }
        return rds[curRoadIndex].getTrackConfig();
    }

    public static void enqueueEvent(int event) {
        if (eventQueue == null) {
            // Capacity is GameConfig.maxLevel * 5. add throws IllegalStateException once the queue
            // is full and nothing has polled it.
            eventQueue = new ArrayBlockingQueue(GameConfig.maxLevel * 5);
        }
        eventQueue.add(Integer.valueOf(event));
    }

    public static boolean addAccelerators(long count, boolean autoSave) {
        accelerators = StringUtil.encrypt(DATA_KEY, String.valueOf(Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, accelerators), "0")) + count));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static RoadConfig getCurRoad() {
        // There is no bounds check here, unlike getCurRoadConfig.
        return roads[curRoadIndex];
    }

    public static void resetSelectedIndex(int selectedIndex) {
        // Performs the same assignment as setSelectedIndex.
        GameState.selectedIndex = selectedIndex;
    }

    public static boolean spendChests(long count, boolean autoSave) {
        long n = Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, chests), "0"));
        if (n < count) {
            return false;
        }
        long b = n - count;
        chests = StringUtil.encrypt(DATA_KEY, String.valueOf(b < 0 ? 0 : b));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static RoadConfig getNextRoad() {
        // Returns null at the last road, otherwise the road after the current one.
        return curRoadIndex == roads.length - 1 ? null : roads[curRoadIndex + 1];
    }

    public static void setLevelCount(int level) {
        // Stored without a floor and without saving.
        levelCount = StringUtil.encrypt(DATA_KEY, String.valueOf(level));
    }

    public static boolean addChests(long count, boolean autoSave) {
        chests = StringUtil.encrypt(DATA_KEY, String.valueOf(Long.parseLong(StringUtils.defaultIfEmpty(StringUtil.decrypt(DATA_KEY, chests), "0")) + count));
        if (autoSave) {
            saveData();
        }
        return true;
    }

    public static int countOwnedCars() {
        int count = 0;
        // Counts cars whose isPremium is true, the opposite test from getOwnedCarList and
        // findNextAvailableCar.
        for (Car car : cars) {
            if (car.isPremium()) {
                count++;
            }
        }
        return count;
    }

    public static String getOwnedCarList() {
        String carList = "";
        // Each non-premium car appends its findIndex() and a semicolon, giving for example
        // "0;2;5;". With no such car the result is an empty string.
        for (Car car : cars) {
            if (!car.isPremium()) {
                carList = new StringBuilder(String.valueOf(carList)).append(car.findIndex()).append(";").toString();
            }
        }
        return carList;
    }

    public static String getLockedRoadList() {
        String roadList = "";
        // Lists array positions: locked roads at positions 3 and 4 give "3;4;".
        for (int i = 0; i < roads.length; i++) {
            if (!roads[i].isUnlocked()) {
                roadList = new StringBuilder(String.valueOf(roadList)).append(i).append(";").toString();
            }
        }
        return roadList;
    }

    public static Car getCurCarObject() {
        // There is no bounds check on curCarIndex here.
        return cars[curCarIndex];
    }

    public static int getMapBgId() {
        RoadConfig[] rds = getRoads();
        if (rds == null || curRoadIndex < 0 || curRoadIndex >= rds.length) {
            log.error("getMapBgId error! curRoadIndex = " + curRoadIndex);
            return 0;
        }
        return rds[curRoadIndex].getMapBgId();
    }

    public static String getMapBgName() {
        RoadConfig[] rds = getRoads();
        if (rds == null || curRoadIndex < 0 || curRoadIndex >= rds.length) {
            log.error("getMapBgName error! curRoadIndex = " + curRoadIndex);
            return null;
        }
        // The name is "sd_map_" plus the road's map name, which needs appContext from initData.
        return "sd_map_" + rds[curRoadIndex].getMapName(appContext);
    }

    public static String getRoadMapResName() {
        return "sduv_road_map";
    }

    public static int getMapTextureId() {
        RoadConfig[] rds = getRoads();
        if (rds == null || curRoadIndex < 0 || curRoadIndex >= rds.length) {
            log.error("getMapTextureId error! curRoadIndex = " + curRoadIndex);
            return 0;
        }
        return rds[curRoadIndex].getMapTextureId();
    }

    public static int[] getMapSkyIds() {
        RoadConfig[] rds = getRoads();
        // ret is allocated before the check, but null is returned on a bad index. Slot 0 holds the
        // far sky and slot 1 the near sky.
        int[] ret = new int[2];
        if (rds == null || curRoadIndex < 0 || curRoadIndex >= rds.length) {
            log.error("getMapSkyIds error! curRoadIndex = " + curRoadIndex);
            return null;
        }
        ret[0] = rds[curRoadIndex].getFarSkyId();
        ret[1] = rds[curRoadIndex].getNearSkyId();
        return ret;
    }

    public static int getMapCircle() {
        RoadConfig[] rds = getRoads();
        if (rds == null || curRoadIndex < 0 || curRoadIndex >= rds.length) {
            log.error("getMapCircle error! curRoadIndex = " + curRoadIndex);
            return 0;
        }
        return rds[curRoadIndex].getCircle();
    }

    public static int getTunnelTextureId() {
        RoadConfig[] rds = getRoads();
        if (rds == null || curRoadIndex < 0 || curRoadIndex >= rds.length) {
            log.error("getTunnelTextureId error! curRoadIndex = " + curRoadIndex);
            return 0;
        }
        return rds[curRoadIndex].getTunnelTextureId();
    }

    public static String getTunnelResName() {
        return "sduv_road_tunnel";
    }

    public static CarItem[] getGoldPacks() {
        if (goldPacks == null) {
            // The default packs are built only if nothing assigned goldPacks first. Later calls
            // return the same array.
            goldPacks = createDefaultGoldPacks();
        }
        return goldPacks;
    }

    /**
     * Used only when goldPacks has not been set; getGoldPacks creates it on first access.
     */
    private static CarItem[] createDefaultGoldPacks() {
        return new CarItem[]{new CarItem(200, 500000, 0), new CarItem(400, 1000000, 0), new CarItem(600, 1600000, 0), new CarItem(1000, 2800000, 0), new CarItem(1500, 4200000, 0), new CarItem(3000, 8500000, 0)};
    }

    public static RankReward[] getRewardTable() {
        if (rewards == null) {
            // Falls back to the five default rewards on first access and caches them.
            rewards = createDefaultRewards();
        }
        return rewards;
    }

    private static RankReward[] createDefaultRewards() {
        // The five default entries are in descending order of their first value.
        return new RankReward[]{new RankReward(2000000L, 200, 0), new RankReward(1000000L, 100, 0), new RankReward(500000L, 50, 0), new RankReward(200000L, 20, 0), new RankReward(100000L, 10, 0)};
    }

    private static boolean isInTournament() {
        // True only on road index 1 while the mode is not Tournament.
        return getCurRoadIndex() == 1 && getGameMode() != GameMode.Tournament;
    }

    public static void openGameScreen(Context ctx) {
        if (isInTournament()) {
            Date now = new Date();
            // Remaining time is sessionDuration minus the milliseconds since startTime, and the
            // buy dialog opens while it is positive. For example, with startTime 10 minutes ago
            // and a 30-minute sessionDuration, 20 minutes remain and the dialog shows. Once it
            // runs out, the mode switches to Gold and GoldActivity starts.
            if (GameConfig.sessionDuration - (now.getTime() - startTime) > 0) {
                showBuyDialog(ctx);
            } else {
                setGameMode(GameMode.Gold);
                ctx.startActivity(new Intent(ctx, GoldActivity.class));
            }
        } else {
            ctx.startActivity(new Intent(ctx, MainActivity.class));
        }
        // Runs on every path, after whichever screen or dialog was opened.
        BillingManager.getInstance().refresh();
    }
}
