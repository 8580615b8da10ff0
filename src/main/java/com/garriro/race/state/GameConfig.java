/*
 * Holds the player's settings as one shared instance loaded from the "GameConfig" preferences,
 * with a default for each missing key. Most setters follow one order: update the field, copy the
 * value into GameState, then store and commit. setDeviceId and setUpgradeCarTipTimes skip the
 * GameState step. Loading copies nothing into GameState; only the setters do that.
 */
package com.garriro.race.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores player's preferences (game settings).
 */
@SuppressLint("NewApi")
public class GameConfig {
    private static GameConfig instance;
    /**
     * Background music on/off flag
     */
    private boolean backMusic;
    /**
     * Sound on/off flag
     */
    private boolean gameMusic;
    // 震动反馈
    private boolean vibrateFeedback;

    // 游戏视角
    private int gameView;
    // 控制模式
    private int contModel;
    // 画面质量
    private int screenQuality;
    // 游戏频率
    private int gameFps;
    private String apkFile;
    // 更新时间
    private String updateTime;
    // 游戏灵敏度
    private int gameSensitivity;

    // 服务器时间
    private long serverTime;
    // 手机设备号
    private String deviceId;
    
    /**
     * Nothing in this class increments the count; callers pass the new total to
     * setUpgradeCarTipTimes.
     */
    private int upgradeCarTipTimes;

    private Context context;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * These static values are game-wide settings; this class neither loads them from preferences
     * nor saves them.
     */
    public static float maxSpeed = 200.f;
    public static int maxLevel = 5;

    public static int unlockPrice = 40000;// 解锁
    public static int upgradePrice = 40000;// 改装
    public static int buyPrice = 40000;// 购入
    public static int rewardCoin = 20000; // 翻倍赚金
    public static long sessionDuration = 18000000L;
    public static int driverPrice = 4000;
    public static int penalty = 700;
    public static float turnAngle = 0.61086524f;
    public static long tickInterval = 1000;
    public static int laneCount = 21;
    public static int carCount = 4;

    public static int rewardPoints = 2000;
    public static long delayMs = 500;
    public static int speedStep = 1000;
    public static float gravity = 5.0f;

    /**
     * Only the first call reads storage and keeps its context; later calls return the same
     * instance whatever context is passed.
     */
    public static GameConfig getInstance(Context context) {
        if (instance == null) {
            instance = new GameConfig();
            instance.context = context;
            instance.prefs = instance.context
                    .getSharedPreferences("GameConfig", Context.MODE_PRIVATE);
            instance.editor = instance.prefs.edit();
            // Defaults for missing keys: music, sound and vibration on, view 1, control mode 0,
            // quality 1, fps -1, sensitivity 1, tip count 0, empty strings and a server time of 0.
            // The key strings must match the setters exactly, including case: background music
            // uses "backMusic" and sound uses "GameMusic".
            instance.backMusic = instance.prefs.getBoolean("backMusic",
                    Boolean.TRUE);
            instance.gameMusic = instance.prefs.getBoolean("GameMusic",
                     Boolean.TRUE);
            instance.vibrateFeedback = instance.prefs.getBoolean("VibrFeed",
                     Boolean.TRUE);
            instance.gameView = instance.prefs.getInt("GameView", 1);
            instance.contModel = instance.prefs.getInt("ContModel", 0);
            instance.screenQuality = instance.prefs.getInt("ScreQual", 1);
            instance.gameFps = instance.prefs.getInt("gameFps", -1);
            instance.upgradeCarTipTimes = instance.prefs.getInt("upgradeCarTipTimes", 0);
            instance.apkFile = instance.prefs.getString("ApkFile", "");
            instance.updateTime = instance.prefs.getString("UpdateTime", "");
            instance.deviceId = instance.prefs.getString("DeviceId", "");
            instance.serverTime = instance.prefs.getLong("serverTime", 0L);
            instance.gameSensitivity = instance.prefs.getInt("gameSensitivity", 1);
        }
        return instance;
    }

    // Game sensitivity
    public void setGameSensitivity(int gameSensitivity) {
        this.gameSensitivity = gameSensitivity;
        // Pushed into the race's handling preset too, so the next race uses it without a reload.
        GameState.setSensitivity(gameSensitivity);
        editor.putInt("gameSensitivity", gameSensitivity);
        // commit writes synchronously, so the value is in storage when the setter returns.
        editor.commit();
    }

    // Device id
    public void setDeviceId(String deviceId) {
        // Stored only, with no copy into GameState.
        this.deviceId = deviceId;
        editor.putString("DeviceId", this.deviceId);
        editor.commit();
    }

    // Music
    public void setGameMusic(boolean gameMusic) {
        this.gameMusic = gameMusic;
        GameState.setSoundOn(gameMusic);
        editor.putBoolean("GameMusic", gameMusic);
        editor.commit();
    }

    public boolean isGameMusic() {
        return gameMusic;
    }

    public int getGameSensitivity() {
        return gameSensitivity;
    }

    // View
    public void setGameView(int gameView) {
        this.gameView = gameView;
        GameState.gameView = gameView;
        editor.putInt("GameView", gameView);
        editor.commit();
    }

    public void setBackMusic(boolean backMusic) {
        this.backMusic = backMusic;
        // backMusic is pushed into GameState through setBackMusicOn before it is stored.
        GameState.setBackMusicOn(backMusic);
        editor.putBoolean("backMusic", backMusic);
        editor.commit();
    }

    public int getGameView() {
        return gameView;
    }

    public void setContModel(int contModel) {
        this.contModel = contModel;
        GameState.controlMode = contModel;
        editor.putInt("ContModel", contModel);
        editor.commit();
    }

    // Sensor
    public void setVibrateFeedback(boolean vibrateFeedback) {
        this.vibrateFeedback = vibrateFeedback;
        // The vibrate flag is copied into GameState.vibrateFeedback.
        GameState.vibrateFeedback = vibrateFeedback;
        editor.putBoolean("VibrFeed", vibrateFeedback);
        editor.commit();
    }

    public int getContModel() {
        return contModel;
    }

    public void setScreenQuality(int screenQuality) {
        this.screenQuality = screenQuality;
        GameState.screenQuality = screenQuality;
        editor.putInt("ScreQual", screenQuality);
        editor.commit();
    }

    public int getScreenQuality() {
        return screenQuality;
    }

    // FPS
    public void setGameFps(int gameFps) {
        this.gameFps = gameFps;
        GameState.gameFps = gameFps;
        editor.putInt("gameFps", gameFps);
        editor.commit();
    }

    public int getGameFps() {
        return gameFps;
    }

    /**
     * Stored without a GameState copy, unlike the audio, view, control, quality, fps, vibration
     * and sensitivity setters.
     */
    public void setUpgradeCarTipTimes(int upgradeCarTipTimes) {
        this.upgradeCarTipTimes = upgradeCarTipTimes;
        editor.putInt("upgradeCarTipTimes", this.upgradeCarTipTimes);
        editor.commit();
    }

    public boolean isVibrateFeedback() {
        return vibrateFeedback;
    }

    public boolean isBackMusic() {
        return backMusic;
    }
    
    public int getUpgradeCarTipTimes() {
        return upgradeCarTipTimes;
    }

}
