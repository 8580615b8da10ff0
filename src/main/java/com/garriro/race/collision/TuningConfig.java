/*
 * Holds global handling and camera tuning as static fields that other classes read directly.
 * applyMode overwrites every field except mode with the preset for the current mode, and a mode
 * with no preset leaves the values untouched. The initial field values differ from the mode 32
 * preset (for example, turnSensitivity 0.75 against 0.8 and cameraShake 6.0 against 3.0), so they
 * stay in effect until applyMode is called.
 */
package com.garriro.race.collision;

public class TuningConfig {
  /**
   * Preset selector read by applyMode; 32 is the default.
   */
  public static int mode = 32;
  public static int turnInterpolationType = 2;
  /**
   * Kart multiplies its steering input by this value before computing the heading change.
   */
  public static float turnSensitivity = 0.75F;
  public static float touchSensitivity = 1.6F;
  public static float gravitySensitivity = 1.0F;
  public static float turnInterpolationBase = 0.3F;
  public static float driftFactor = 0.2F;
  /**
   * Scales how fast Kart's camera direction catches up with the kart's forward vector.
   */
  public static float cameraFollowFactor = 1.0F;
  /**
   * Kart uses the absolute value as the power for lateral movement. 1.0 makes lateral moves
   * linear, and larger values shrink them as the offset grows.
   */
  public static float curveExponent = 1.5F;
  public static int rampTicks = 600;
  public static int boostTicksDefault = 100;
  public static float cameraDistance = 4.5F;
  /**
   * Kart divides lateral movement by this when camera smoothing is on.
   */
  public static float cameraShake = 6.0F;

  /**
   * Call after setting mode; modes 3 and 32 share a preset, as do 5 and 52.
   */
  public static void applyMode()
  {
    // Mode 1 has the steepest curve, 2.0, and the highest touch sensitivity, 2.0.
    if (mode == 1) {
      turnInterpolationType = 1;
      turnSensitivity = 1.0F;
      touchSensitivity = 2.0F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 2.0F;
      rampTicks = 360;
      boostTicksDefault = 100;
      cameraDistance = 3.5F;
      cameraShake = 0.5F;
    } else if (mode == 2) {
      turnInterpolationType = 1;
      turnSensitivity = 0.5F;
      touchSensitivity = 1.0F;
      gravitySensitivity = 0.8F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.0F;
      rampTicks = 600;
      boostTicksDefault = 200;
      cameraDistance = 12.5F;
      cameraShake = 4.0F;
    } else if ((mode == 3) || (mode == 32)) {
      turnInterpolationType = 2;
      turnSensitivity = 0.8F;
      touchSensitivity = 1.6F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.75F;
      rampTicks = 360;
      boostTicksDefault = 100;
      cameraDistance = 3.5F;
      cameraShake = 3.0F;
    } else if (mode == 31) {
      turnInterpolationType = 2;
      turnSensitivity = 0.6F;
      touchSensitivity = 1.6F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.75F;
      rampTicks = 360;
      boostTicksDefault = 100;
      cameraDistance = 3.5F;
      cameraShake = 1.0F;
    } else if (mode == 33) {
      turnInterpolationType = 2;
      turnSensitivity = 1.0F;
      touchSensitivity = 1.6F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.75F;
      rampTicks = 360;
      boostTicksDefault = 100;
      cameraDistance = 3.5F;
      cameraShake = 4.0F;
    } else if ((mode == 5) || (mode == 52)) {
      turnInterpolationType = 2;
      turnSensitivity = 0.75F;
      touchSensitivity = 1.2F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.5F;
      rampTicks = 360;
      boostTicksDefault = 100;
      cameraDistance = 3.5F;
      cameraShake = 3.0F;
    } else if (mode == 51) {
      turnInterpolationType = 2;
      turnSensitivity = 0.55F;
      touchSensitivity = 1.2F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.5F;
      rampTicks = 360;
      boostTicksDefault = 100;
      cameraDistance = 3.5F;
      cameraShake = 1.0F;
    } else if (mode == 53) {
      turnInterpolationType = 2;
      turnSensitivity = 0.95F;
      touchSensitivity = 1.2F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.5F;
      rampTicks = 360;
      boostTicksDefault = 100;
      cameraDistance = 3.5F;
      cameraShake = 4.0F;
    } else if (mode == 6) {
      turnInterpolationType = 2;
      turnSensitivity = 0.7F;
      touchSensitivity = 1.6F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.2F;
      rampTicks = 600;
      boostTicksDefault = 200;
      cameraDistance = 9.0F;
      cameraShake = 4.0F;
    } else if (mode == 4) {
      turnInterpolationType = 1;
      turnSensitivity = 0.2F;
      touchSensitivity = 1.6F;
      gravitySensitivity = 1.0F;
      turnInterpolationBase = 0.3F;
      driftFactor = 0.2F;
      cameraFollowFactor = 1.0F;
      curveExponent = 1.0F;
      rampTicks = 600;
      boostTicksDefault = 200;
      cameraDistance = 9.0F;
      cameraShake = 4.0F;
    }
  }
}
