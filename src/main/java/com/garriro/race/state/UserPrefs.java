/*
 * Holds the player's profile, counters, progress indices and flags, backed by the private
 * preferences file "UserConfig". getInstance builds the singleton on first call, loads every key
 * into fields and records an install time if none is stored; afterwards getters return the cached
 * fields. Each setter updates its field, stages its key in the shared editor and commits at once,
 * so a value is on storage when the setter returns. signData is the one value with its own logic:
 * a list of ';'-terminated entries that grows only by entries not already present.
 */
package com.garriro.race.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.garriro.race.util.StringUtil;
import com.garriro.race.util.StringUtils;
import com.garriro.race.time.TimeUtil;

@SuppressLint("NewApi")
public class UserPrefs {
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private static UserPrefs instance;

	/**
	 * Only the first caller's context matters; later calls return the existing instance whatever
	 * context they pass, and the application context is kept rather than the caller's.
	 */
	public static UserPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UserPrefs();
			instance.context = context.getApplicationContext();
			// Key names are case-sensitive and mix styles, such as DiamondNum, bestScore and
			// mGameVer; a setter and the load here must use the same spelling or the value reads
			// back as its default.
			instance.prefs = instance.context.getSharedPreferences("UserConfig",  Context.MODE_PRIVATE);
			instance.editor = instance.prefs.edit();
			instance.userId = instance.prefs.getString("UserId", "");
			instance.sessionKey = instance.prefs.getString("SessionKey", "");
			// These counters are stored as strings whose default is StringUtil.encrypt output
			// rather than plain "0". The setters store their argument unchanged, so written values
			// should take the same form as these defaults.
			instance.diamondNum = instance.prefs.getString("DiamondNum",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.gold = instance.prefs.getString("Gold",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.chest = instance.prefs.getString("Chest",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.rocket = instance.prefs.getString("Rocket",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.safe = instance.prefs.getString("Safe",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.speed = instance.prefs.getString("Speed",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.bestScore = instance.prefs.getString("bestScore",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			
			instance.userName = instance.prefs.getString("UserName", "");
			instance.lastPlayTime = instance.prefs
					.getLong("LastPlayTime", 0L);
			instance.installTime = instance.prefs.getString("InstallTime", "");
			// On first launch no install time is stored, so the current time from TimeUtil is
			// written, committed and read back; later launches keep that first value unchanged.
			if (StringUtils.isEmpty(instance.installTime)) {
				instance.editor.putString(
						"InstallTime",
						TimeUtil.currentTime());
				instance.editor.commit();
				instance.installTime = instance.prefs
						.getString("InstallTime", "");
			}

			instance.signData = instance.prefs.getString("SignData", "");
			// Indices default to 0 and the first-run flags to true until a setter stores
			// otherwise.
			instance.curCarIndex = instance.prefs.getInt("CurCarIndex",
					0);
			instance.curRoadIndex = instance.prefs.getInt("CurRoadIndex",
					0);
			instance.curSpeedRaceIndex = instance.prefs.getInt(
					"CurSpeedRaceIndex", 0);
			instance.isFirst = instance.prefs.getBoolean("IsFirst",
					Boolean.TRUE);
			instance.isFirstCharge = instance.prefs.getBoolean(
					"IsFirstCharge", Boolean.TRUE);
			instance.prizeTime = instance.prefs.getLong("PrizeTime", 0L);

			instance.isShowTech = instance.prefs.getBoolean("isShowTech",
					Boolean.TRUE);
			instance.rocketAniShow = instance.prefs.getBoolean(
					"rocketAniShow", Boolean.TRUE);

			// Times and counts that were never saved load as 0.
			instance.goldTimeLast = instance.prefs.getLong("goldTimeLast",
					0L);
			instance.bestGoldNum = instance.prefs.getInt("bestGoldNum",
					0);
			instance.playCnt = instance.prefs.getInt("playCnt", 0);

			instance.testDriveFailCnt = instance.prefs.getInt(
					"testDriveFailCnt", 0);
			instance.testDriveCarIdx = instance.prefs.getInt(
					"testDriveCarIdx", 0);
			instance.testDriveCarNum = instance.prefs.getString(
					"testDriveCarNum",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.gameVer = instance.prefs.getString("mGameVer",StringUtil.encrypt("U2FsdGVkX1/xOgAzAQsPzefoxQuer1r4dj+j6WoQhyzIuhaiz0gm7eb6rp83cBJI", "0"));
			instance.curSpeedRaceIndex = instance.prefs.getInt(
					"CurSpeedRaceIndex", 0);
		}
		return instance;
	}
	

	/**
	 * The counter fields hold strings in the same form as their encrypted defaults and are never
	 * parsed by this class.
	 */
	private String userId, sessionKey, diamondNum, gold, chest, rocket, safe,
			speed, bestScore, userName, signData, installTime, testDriveCarNum, gameVer;
	private int curCarIndex, curRoadIndex, curSpeedRaceIndex, playCnt,
			bestGoldNum, testDriveFailCnt, testDriveCarIdx;
	private boolean isFirst, isFirstCharge, rocketAniShow, isShowTech;// 是否是第一次登陆
	private long lastPlayTime;
	private long prizeTime, goldTimeLast;
	
	public String getUserId() {
		return userId;
	}

	public void setCurCarIndex(int curCarIndex) {
		this.curCarIndex = curCarIndex;
		editor.putInt("CurCarIndex", curCarIndex);
		editor.commit();
	}

	/**
	 * Accepts any long; a fresh install reads 0L here.
	 */
	public void setLastPlayTime(long lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
		editor.putLong("LastPlayTime", lastPlayTime);
		editor.commit();
	}

	/**
	 * The stored copy passes through StringUtils.sanitize but the field keeps the argument as
	 * given, so getUserId in this run can return text that differs from what loads after a
	 * restart, depending on what sanitize changes.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		editor.putString("UserId", StringUtils.sanitize(userId));
		editor.commit();
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
		editor.putBoolean("IsFirst", isFirst);
		editor.commit();
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
		editor.putString("SessionKey", sessionKey);
		editor.commit();
	}

	public void setCurRoadIndex(int curRoadIndex) {
		this.curRoadIndex = curRoadIndex;
		editor.putInt("CurRoadIndex", curRoadIndex);
		editor.commit();
	}

	public void setGoldTimeLast(long goldTimeLast) {
		this.goldTimeLast = goldTimeLast;
		editor.putLong("goldTimeLast", goldTimeLast);
		editor.commit();
	}

	/**
	 * Like the other counter setters, it replaces the whole string; nothing here adds to the old
	 * value, so callers work out the new value before calling.
	 */
	public void setDiamondNum(String diamondNum) {
		this.diamondNum = diamondNum;
		editor.putString("DiamondNum", diamondNum);
		editor.commit();
	}

	public void setFirstCharge(boolean isFirstCharge) {
		this.isFirstCharge = isFirstCharge;
		editor.putBoolean("IsFirstCharge", isFirstCharge);
		editor.commit();
	}

	public String getDiamondNum() {
		return diamondNum;
	}

	public void setBestGoldNum(int bestGoldNum) {
		this.bestGoldNum = bestGoldNum;
		editor.putInt("bestGoldNum", bestGoldNum);
		editor.commit();
	}

	public void setGold(String gold) {
		this.gold = gold;
		editor.putString("Gold", gold);
		editor.commit();
	}

	public void setShowTech(boolean isShowTech) {
		this.isShowTech = isShowTech;
		editor.putBoolean("isShowTech", isShowTech);
		editor.commit();
	}

	public String getGold() {
		return gold;
	}

	public void setPlayCnt(int playCnt) {
		this.playCnt = playCnt;
		editor.putInt("playCnt", playCnt);
		editor.commit();
	}

	public void setRocket(String rocket) {
		this.rocket = rocket;
		editor.putString("Rocket", rocket);
		editor.commit();
	}

	public void setRocketAniShow(boolean rocketAniShow) {
		this.rocketAniShow = rocketAniShow;
		editor.putBoolean("rocketAniShow", rocketAniShow);
		editor.commit();
	}

	public String getRocket() {
		return rocket;
	}

	public void setTestDriveFailCnt(int testDriveFailCnt) {
		this.testDriveFailCnt = testDriveFailCnt;
		editor.putInt("testDriveFailCnt", testDriveFailCnt);
		editor.commit();
	}

	public void setSafe(String safe) {
		this.safe = safe;
		editor.putString("Safe", safe);
		editor.commit();
	}

	public String getSafe() {
		return safe;
	}

	public void setTestDriveCarIdx(int testDriveCarIdx) {
		this.testDriveCarIdx = testDriveCarIdx;
		editor.putInt("testDriveCarIdx", testDriveCarIdx);
		editor.commit();
	}

	public void setSpeed(String speed) {
		this.speed = speed;
		editor.putString("Speed", speed);
		editor.commit();
	}

	public String getSpeed() {
		return speed;
	}

	public void setChest(String chest) {
		this.chest = chest;
		editor.putString("Chest", chest);
		editor.commit();
	}

	public String getChest() {
		return chest;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		editor.putString("UserName", userName);
		editor.commit();
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The match is by whole entry. With signData "d12;", adding "d1" gives "d12;d1;", while adding
	 * "d12" is skipped. signData loads with a default of "", so it is never null here.
	 */
	public void addSignData(String data) {
		// Prefixing ';' lets the first entry match as well: for signData "a;b;" and data "a", the
		// search for ";a;" in ";a;b;" finds it at 0, so nothing is added.
		if ((";" + signData).indexOf(";" + data + ";") == -1) {
			// Each entry is stored with a ';' after it, which the search above relies on; data
			// that itself contains ';' ends up as several entries.
			signData = (new StringBuilder(String.valueOf(signData)))
					.append(data).append(";").toString();
			editor.putString("SignData", signData);
			editor.commit();
		}
	}

	public String getSignData() {
		// Only the returned copy has '#' replaced by ';'; the field and stored string keep any
		// '#', and addSignData checks duplicates against that unconverted text.
		return signData.replaceAll("#", ";");
	}

	public void setBestScore(String bestScore) {
		this.bestScore = bestScore;
		editor.putString("bestScore", bestScore);
		editor.commit();
	}

	public long getLastPlayTime() {
		return lastPlayTime;
	}

	/**
	 * Stored as given; when the key is absent the load falls back to the same encrypted default as
	 * the counters.
	 */
	public void setTestDriveCarNum(String testDriveCarNum) {
		this.testDriveCarNum = testDriveCarNum;
		editor.putString("testDriveCarNum", testDriveCarNum);
		editor.commit();
	}

	public int getCurCarIndex() {
		return curCarIndex;
	}
	
	/**
	 * Saved under the key mGameVer, which is the key getInstance reads.
	 */
	public void setGameVer(String gameVer) {
		this.gameVer = gameVer;
		editor.putString("mGameVer", gameVer);
		editor.commit();
	}

	public int getCurRoadIndex() {
		return curRoadIndex;
	}
	
	public boolean isFirst() {
		return isFirst;
	}

	public String getInstallTime() {
		return installTime;
	}
	
	public boolean isFirstCharge() {
		return isFirstCharge;
	}

	public String getBestScore() {
		return bestScore;
	}

	public boolean isShowTech() {
		return isShowTech;
	}

	public boolean isRocketAniShow() {
		return rocketAniShow;
	}

	public long getGoldTimeLast() {
		return goldTimeLast;
	}

	public int getBestGoldNum() {
		return bestGoldNum;
	}

	public int getPlayCnt() {
		return playCnt;
	}

	public int getTestDriveFailCnt() {
		return testDriveFailCnt;
	}

	public int getTestDriveCarIdx() {
		return testDriveCarIdx;
	}
	public String getTestDriveCarNum() {
		return testDriveCarNum;
	}
	public String getGameVer() {
		return gameVer;
	}

}
