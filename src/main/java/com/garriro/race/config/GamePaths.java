/*
 * Builds each path fresh on every call from the external storage root. The directory string ends
 * with a separator, so file names are appended to it directly.
 */
package com.garriro.race.config;

import android.os.Environment;

import java.io.File;

/**
 * Paths of the debug data files on the SD card (read only when AppConfig says so).
 */
public class GamePaths {
	public static String getDataDir() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + "race3d" + File.separator;
	}

	public static String getSettingsPath() {
		return getDataDir() + "settings.txt";
	}

	public static String getCarAssistPath() {
		return getDataDir() + "carAssist.txt";
	}
}
