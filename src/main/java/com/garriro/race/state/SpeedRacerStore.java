/*
 * Saves and restores racer records in the "UserSpeedRace" preferences, storing each field under a
 * key prefix plus an index. The first getInstance call either loads the records and the selected
 * index, or, on a first run, stages an initialised flag and keeps the catalog from
 * CarInfo.getCars. improveRacer and levelUpRacerAt change the records that GameState.getSkills
 * returns, then call saveRacers, which writes every record and the selection in one commit.
 */
package com.garriro.race.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.garriro.race.R;
import com.garriro.race.config.CarInfo;

import java.io.Serializable;

/**
 * Persists speed racer data in shared preferences.
 */
public class SpeedRacerStore implements Serializable {
    private static SpeedRacerStore instance;
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Static so that getRacers can return the loaded records without an instance; only the first
     * getInstance call sets it.
     */
    private static CarInfo[] racers;

    public static SpeedRacerStore getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedRacerStore();
            instance.context = context;
            instance.prefs = instance.context
                    .getSharedPreferences("UserSpeedRace", Context.MODE_PRIVATE);
            instance.editor = instance.prefs.edit();
            racers = new CarInfo[4];

            // The flag chooses between loading and first-run setup. On a first run it is only put
            // into the editor, so it reaches storage with the next commit, such as the one
            // saveRacers makes.
            boolean isInit = instance.prefs.getBoolean("SpeedRacerisInit", false);

            if (isInit) {
                CarInfo carInfo;

                // The loop runs over GameState.getSkills().length while racers has four slots, so
                // the two lengths must agree.
                for (int i = 0; i < GameState.getSkills().length; i++) {
                    carInfo = new CarInfo();
                    // Missing keys fall back to defaults: the img_speed_racer1 image, 0 bonuses,
                    // price 10000, rent 5000, unlock cost 275000 and tier i.
                    carInfo.setImageRes(instance.prefs.getInt(
                            "SpeedRaceheadpic" + i, R.drawable.img_speed_racer1));
                    carInfo.setHandlingBonus(instance.prefs.getInt(
                            "SpeedRacedriverlv" + i, 0));
                    carInfo.setSpeedBonus(instance.prefs.getInt(
                            "SpeedRaceroadbonusold" + i, 0));
                    carInfo.setGripBonus(instance.prefs.getInt(
                            "SpeedRacerepairrateold" + i, 0));
                    carInfo.setBoostBonus(instance.prefs.getInt(
                            "SpeedRaceinteraceadd" + i, 0));
                    carInfo.setSteerBonus(instance.prefs.getInt(
                            "SpeedRaceaccetimeold" + i, 0));
                    carInfo.setTurboBonus(instance.prefs.getInt(
                            "SpeedRacemissileeffeold" + i, 0));
                    // The "after" keys default to 1, except accel, which defaults to -1; these
                    // hold the values that a level-up moves into the current bonuses.
                    carInfo.setMaxSpeed(instance.prefs.getInt(
                            "SpeedRaceroadbonusafter" + i, 1));
                    carInfo.setAccel(instance.prefs.getInt(
                            "SpeedRacerepairrateafter" + i, -1));
                    carInfo.setMass(instance.prefs.getInt(
                            "SpeedRaceaccetimeafter" + i, 1));
                    carInfo.setTireLevel(instance.prefs.getInt(
                            "SpeedRaceinteraceaddaft" + i, 1));
                    carInfo.setUpgradeCost(instance.prefs.getInt(
                            "SpeedRacemissileeffeafter" + i, 1));
                    carInfo.setPrice(instance.prefs.getInt(
                            "SpeedRaceunlockdriver" + i, 10000));
                    carInfo.setRentPrice(instance.prefs.getInt(
                            "SpeedRaceupgradedriver" + i, 5000));
                    carInfo.setUnlockCost(instance.prefs.getInt(
                            "SpeedRaceupfullonce" + i, 275000));
                    carInfo.setLevel(instance.prefs.getInt(
                            "SpeedRacespecialattr" + i, 0));
                    carInfo.setUnlocked(instance.prefs.getBoolean("islock"
                            + i, false));
                    // Tier defaults to the slot index, and saveRacers writes keys by tier, so load
                    // and save use the same keys only while each record's tier equals its slot.
                    carInfo.setTier(instance.prefs.getInt("SpeedRacerId"
                            + i, i));
                    racers[i] = carInfo;
                }
                CarInfo.setCars(racers);
                // The selected index defaults to 1 when nothing was saved.
                GameState.resetSelectedIndex(instance.prefs.getInt("isSelected", 1));

            } else {
                instance.editor.putBoolean("SpeedRacerisInit", true);
                racers = CarInfo.getCars();
                CarInfo.setCars(racers);
            }
        }
        return instance;
    }

    public static CarInfo[] getRacers() {
        return racers;
    }

    /**
     * Raises a racer to handling level 10 in one step: each current bonus grows by its per-id step
     * times the missing levels. For example, at handling 7 with rewardCoins[id] of 5, steer and
     * turbo each gain 15, then handling becomes 10. Handling must be read before
     * setHandlingBonus(10), so that call comes last. Next-level values, prices and unlock cost are
     * left unchanged.
     */
    public void improveRacer(int id) {
        CarInfo carInfo = GameState.getSkills()[id];
        carInfo.setSteerBonus(GameState.getSkills()[id].getSteerBonus()
                + CarInfo.rewardCoins[id] * (10 - GameState
                .getSkills()[id].getHandlingBonus()));
        carInfo.setBoostBonus(GameState.getSkills()[id].getBoostBonus()
                + CarInfo.levels[id] * (10 - GameState
                .getSkills()[id].getHandlingBonus()));
        carInfo.setTurboBonus(GameState.getSkills()[id].getTurboBonus()
                + CarInfo.rewardCoins[id] * (10 - GameState
                .getSkills()[id].getHandlingBonus()));
        carInfo.setGripBonus(GameState.getSkills()[id].getGripBonus()
                + CarInfo.levelBonuses[id] * (10 - GameState
                .getSkills()[id].getHandlingBonus()));
        carInfo.setSpeedBonus(GameState.getSkills()[id].getSpeedBonus()
                + CarInfo.levels[id] * (10 - GameState
                .getSkills()[id].getHandlingBonus()));
        carInfo.setHandlingBonus(10);
        saveRacers();
    }

    /**
     * Levels the record at the index given by its tier, so a record whose tier differs from its
     * slot changes a different slot.
     */
    public void levelUpRacer(CarInfo carInfo) {
        levelUpRacerAt(carInfo.getTier());
    }

    /**
     * The loop length comes from CarInfo.getCars, but the records come from GameState.getSkills,
     * and each key uses the record's tier.
     */
    public void saveRacers() {
        CarInfo carInfo;
        for (int i = 0; i < CarInfo.getCars().length; i++) {
            carInfo = GameState.getSkills()[i];
            instance.editor.putInt("SpeedRaceheadpic" + carInfo.getTier(),
                    carInfo.getImageRes());
            instance.editor.putInt("SpeedRacedriverlv" + carInfo.getTier(),
                    carInfo.getHandlingBonus());
            instance.editor.putInt("SpeedRaceroadbonusold" + carInfo.getTier(),
                    carInfo.getSpeedBonus());
            instance.editor.putInt("SpeedRacerepairrateold" + carInfo.getTier(),
                    carInfo.getGripBonus());
            instance.editor.putInt("SpeedRaceinteraceadd" + carInfo.getTier(),
                    carInfo.getBoostBonus());
            instance.editor.putInt("SpeedRaceaccetimeold" + carInfo.getTier(),
                    carInfo.getSteerBonus());
            instance.editor.putInt("SpeedRacemissileeffeold" + carInfo.getTier(),
                    carInfo.getTurboBonus());
            instance.editor.putInt("SpeedRaceroadbonusafter" + carInfo.getTier(),
                    carInfo.getMaxSpeed());
            instance.editor.putInt("SpeedRacerepairrateafter" + carInfo.getTier(),
                    carInfo.getAccel());
            instance.editor.putInt("SpeedRaceaccetimeafter" + carInfo.getTier(),
                    carInfo.getMass());
            instance.editor.putInt("SpeedRacemissileeffeafter" + carInfo.getTier(),
                    carInfo.getUpgradeCost());
            instance.editor.putInt("SpeedRaceinteraceaddaft" + carInfo.getTier(),
                    carInfo.getTireLevel());
            instance.editor.putInt("SpeedRaceunlockdriver" + carInfo.getTier(),
                    carInfo.getPrice());
            instance.editor.putInt("SpeedRaceupgradedriver" + carInfo.getTier(),
                    carInfo.getRentPrice());
            instance.editor.putInt("SpeedRaceupfullonce" + carInfo.getTier(),
                    carInfo.getUnlockCost());
            instance.editor.putInt("SpeedRacespecialattr" + carInfo.getTier(),
                    carInfo.getLevel());
            instance.editor.putBoolean("islock" + carInfo.getTier(),
                    carInfo.isUnlocked());
        }

        // The selection is written with the same commit as the records.
        instance.editor.putInt("isSelected", GameState.getSelectedIndex());
        instance.editor.commit();
    }

    /**
     * A level-up raises handling by one, moves each next-level value into its current bonus, and
     * sets the new next-level value to the old current bonus plus the id's step.
     */
    public void levelUpRacerAt(int id) {
        CarInfo carInfo = GameState.getSkills()[id];
        carInfo.setHandlingBonus(carInfo.getHandlingBonus() + 1);

        // The current bonuses are saved first because the next five setters overwrite them.
        int steerBonus = carInfo.getSteerBonus();
        int boostBonus = carInfo.getBoostBonus();
        int turboBonus = carInfo.getTurboBonus();
        int gripBonus = carInfo.getGripBonus();
        int speedBonus = carInfo.getSpeedBonus();

        // Rent price uses the new handling level: with unlockPrices[id] of 1000 and handling
        // raised from 2 to 3, rent becomes 4000.
        carInfo.setRentPrice(CarInfo.unlockPrices[id]
                * (carInfo.getHandlingBonus() + 1));

        carInfo.setSteerBonus(carInfo.getMass());
        carInfo.setBoostBonus(carInfo.getTireLevel());
        carInfo.setTurboBonus(carInfo.getUpgradeCost());
        carInfo.setGripBonus(carInfo.getAccel());
        carInfo.setSpeedBonus(carInfo.getMaxSpeed());

        // The pairs are steer with mass, boost with tire level, turbo with upgrade cost, grip with
        // accel and speed with max speed, matching the "old" and "after" storage keys.
        carInfo.setMass(steerBonus + CarInfo.rewardCoins[id]);
        carInfo.setTireLevel(boostBonus + CarInfo.levels[id]);
        carInfo.setUpgradeCost(turboBonus + CarInfo.rewardCoins[id]);
        carInfo.setAccel(gripBonus + CarInfo.levelBonuses[id]);
        carInfo.setMaxSpeed(speedBonus + CarInfo.levels[id]);

        // Unlock cost drops by unlockPrices[id] times the new handling level: with 1000 and
        // handling 3, it falls by 3000.
        carInfo.setUnlockCost(carInfo.getUnlockCost()
                - CarInfo.unlockPrices[id]
                * carInfo.getHandlingBonus());
        saveRacers();
    }
}
