/*
 * Keeps update-check state in the private preferences file "update" and mirrors each value in a
 * field. getInstance loads every key once; after that the getters return the cached fields, and
 * each setter updates its field, stages its key in the shared editor and commits at once.
 */
package com.garriro.race.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("NewApi")
public class UpdatePrefs {
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private static UpdatePrefs instance;

	/**
	 * Only the first caller's context is used; its application context is stored, and later calls
	 * return the existing instance whatever context they pass.
	 */
	public static UpdatePrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UpdatePrefs();
			instance.context = context.getApplicationContext();

			instance.prefs = instance.context.getSharedPreferences("update",
					Context.MODE_PRIVATE);
			// One editor serves all setters; commit writes to storage before returning, so each
			// setter costs a synchronous write.
			instance.editor = instance.prefs.edit();
			// Keys that were never written load as an empty string, 0 or false.
			instance.apkFile = instance.prefs.getString("ApkFile", "");
			instance.updateTime = instance.prefs.getString("UpdateTime", "");
			// The key strings here must match the setters' spelling exactly, since a mismatch
			// silently reads the default back.
			instance.checkTime = instance.prefs.getLong("CheckTime", 0);
			instance.downSize = instance.prefs.getLong("DownSize", 0);
			instance.updateInfo = instance.prefs.getString("Update", "");
			instance.cancelled = instance.prefs.getBoolean("Cancel", false);
		}
		return instance;
	}

	private String apkFile, updateTime, updateInfo;
	private long downSize, checkTime;
	private boolean cancelled;

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
		editor.putLong("CheckTime", checkTime);
		editor.commit();
	}

	public void setApkFile(String apkFile) {
		this.apkFile = apkFile;
		editor.putString("ApkFile", apkFile);
		editor.commit();
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		editor.putBoolean("Cancel", cancelled);
		editor.commit();
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
		editor.putLong("DownSize", downSize);
		editor.commit();
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
		editor.putString("UpdateTime", updateTime);
		editor.commit();
	}

	public long getDownSize() {
		return downSize;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
		editor.putString("Update", updateInfo);
		editor.commit();
	}

	public boolean isCancelled() {
		return cancelled;
	}

}
