/*
 * Weapon kinds; Weapon configures Rocket, Shield, Accelerator, Explosion and Car_Ty, while
 * Landmine and Type_end reach its default branch.
 */
package com.garriro.race.game;

public enum WeaponType
{
    Rocket,
    Landmine,
    Shield,
    Accelerator,
    Explosion,
    Car_Ty,
    Type_end
}
