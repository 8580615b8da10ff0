/*
 * Four constants whose ordinals 0 to 3 match each entry's trailing comment.
 */
package com.garriro.race.config;

public enum SpecialAttr {
    noSpecialAttr,//0
    addGoldSpecialAttr,//1
    goldMagnetSpecialAttr,//2
    maxSpeedUPSpecialAttr;//3
}
