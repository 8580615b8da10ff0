/*
 * Loads tuning overrides from files when AppConfig.useSdCard is set. loadSettings first calls
 * TuningConfig.applyMode, then reads the settings file line by line and writes each recognised key
 * into a TuningConfig static field. loadCarAssist reads up to ten float lines from the car assist
 * file and falls back to Car.priceFactors. File and I/O errors are printed rather than thrown, and
 * both streams are closed in finally blocks.
 */
package com.garriro.race.support;

import com.garriro.race.collision.TuningConfig;
import com.garriro.race.config.AppConfig;
import com.garriro.race.config.Car;
import com.garriro.race.config.GamePaths;
import com.garriro.race.util.Logger2;
import com.garriro.race.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class SettingsLoader {
	private static Logger2 log = Logger2.getLogger(TuningConfig.class);

	public static void loadSettings() {
		// The file is read afterwards, so a key in the file replaces what applyMode left in that
		// field.
		TuningConfig.applyMode();

		if (AppConfig.useSdCard) {
			BufferedReader br = null;
			InputStream is = null;
			try {
				is = new FileInputStream(GamePaths.getSettingsPath());
				br = new BufferedReader(new InputStreamReader(is));
				String line = br.readLine();

				while (line != null) {
					// Keys are matched as substrings, and the first matching branch wins. Each key
					// sets the TuningConfig field shown in its branch.
					if (line.indexOf("TURN_INTERPOLATION_TYPE") >= 0) {
						// The value lies between the first '=' and the first ';', so
						// "CTL_POW_PARAM=1.5;" gives "1.5". A matching line needs '=' before ';',
						// and the value must parse as a number; otherwise substring or the parse
						// throws, and neither exception is caught here.
						String value = line.substring(line.indexOf("=") + 1, line.indexOf(";"));
						// The field's current value is passed as the default for an empty value.
						value = StringUtils.defaultIfEmpty(value, String.valueOf(TuningConfig.turnInterpolationType)).trim();
						TuningConfig.turnInterpolationType = Integer.parseInt(value);
						log.info("Load TURN_INTERPOLATION_TYPE from sd:" + TuningConfig.turnInterpolationType);
					} else if (line.indexOf("TURN_ALL_SENSITIVITY") >= 0) {
						String value = line.substring(line.indexOf("=") + 1, line.indexOf(";"));
						value = StringUtils.defaultIfEmpty(value, String.valueOf(TuningConfig.turnSensitivity)).trim();
						TuningConfig.turnSensitivity = Float.parseFloat(value);
						log.info("Load TURN_ALL_SENSITIVITY from sd:" + TuningConfig.turnSensitivity);
					} else if (line.indexOf("TURN_TOUCH_SENSITIVITY") >= 0) {
						String value = line.substring(line.indexOf("=") + 1, line.indexOf(";"));
						value = StringUtils.defaultIfEmpty(value, String.valueOf(TuningConfig.touchSensitivity)).trim();
						TuningConfig.touchSensitivity = Float.parseFloat(value);
						log.info("Load TURN_TOUCH_SENSITIVITY from sd:" + TuningConfig.touchSensitivity);
					} else if (line.indexOf("TURN_GRAVITY_SENSITIVITY") >= 0) {
						String value = line.substring(line.indexOf("=") + 1, line.indexOf(";"));
						value = StringUtils.defaultIfEmpty(value, String.valueOf(TuningConfig.gravitySensitivity)).trim();
						TuningConfig.gravitySensitivity = Float.parseFloat(value);
						log.info("Load TURN_GRAVITY_SENSITIVITY from sd:" + TuningConfig.gravitySensitivity);
					} else if (line.indexOf("TURN_INTERPOLATION_BASE") >= 0) {
						String value = line.substring(line.indexOf("=") + 1, line.indexOf(";"));
						value = StringUtils.defaultIfEmpty(value, String.valueOf(TuningConfig.turnInterpolationBase)).trim();
						TuningConfig.turnInterpolationBase = Float.parseFloat(value);
						log.info("Load TURN_INTERPOLATION_BASE from sd:" + TuningConfig.turnInterpolationBase);
					} else if (line.indexOf("CAMERA_FOLLOW_PARAM") >= 0) {
						String value = line.substring(line.indexOf("=") + 1, line.indexOf(";"));
						value = StringUtils.defaultIfEmpty(value, String.valueOf(TuningConfig.cameraFollowFactor)).trim();
						TuningConfig.cameraFollowFactor = Float.parseFloat(value);
						log.info("Load CAMERA_FOLLOW_PARAM from sd:" + TuningConfig.cameraFollowFactor);
					} else if (line.indexOf("CTL_POW_PARAM") >= 0) {
						String value = line.substring(line.indexOf("=") + 1, line.indexOf(";"));
						value = StringUtils.defaultIfEmpty(value, String.valueOf(TuningConfig.curveExponent)).trim();
						TuningConfig.curveExponent = Float.parseFloat(value);
						log.info("Load CTL_POW_PARAM from sd:" + TuningConfig.curveExponent);
					}

					line = br.readLine();
				}

			} catch (FileNotFoundException e) {
				// A missing file leaves every field as applyMode set it.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null) {
						br.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	public static float[] loadCarAssist() {
		if (AppConfig.useSdCard) {
			BufferedReader br = null;
			InputStream is = null;
			try {
				is = new FileInputStream(GamePaths.getCarAssistPath());
				br = new BufferedReader(new InputStreamReader(is));
				String line = br.readLine();
				// Fewer than ten lines leave the remaining slots at 0.
				float[] values = new float[10];
				int index = 0;

				// Reading stops at end of file or after ten lines; any lines past the tenth are
				// ignored.
				while ((line != null) && (index <= 9)) {
					// An empty line takes the matching Car.priceFactors entry as its default.
					line = StringUtils.defaultIfEmpty(line, String.valueOf(Car.priceFactors[index])).trim();
					values[(index++)] = Float.parseFloat(line);

					line = br.readLine();
				}
				log.info("Load car assist from sd:" + Arrays.toString(values));

				return values;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a missing file or a non-numeric line, returns
				// Car.priceFactors instead of a partial array.
				return Car.priceFactors;
			} finally {
				try {
					if (br != null) {
						br.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		} else {
			return Car.priceFactors;
		}

	}
}
