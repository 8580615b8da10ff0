/*
 * Keeps one shared instance that, on its first request, fills GameState.cars from
 * Car.createCatalog and then applies values from the "UserCar" preferences to each car, keyed by
 * the car's findIndex. saveCars writes the same keys back from GameState.cars, so getInstance must
 * have run first. Car.trialMode is true only while the stored values are being applied.
 */
package com.garriro.race.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.garriro.race.config.Car;

/**
 * Loads persisted car data into the {@link Car} catalog and saves it back.
 */
@SuppressLint("NewApi")
public class CarStore {
    private static CarStore instance;
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Only the first call does any work: it keeps that call's context and loads everything. Later
     * calls return the same instance and ignore their argument.
     */
    public static CarStore getInstance(Context context) {
        if (instance == null) {
            instance = new CarStore();
            instance.context = context;
            instance.prefs = instance.context
                    .getSharedPreferences("UserCar", Context.MODE_PRIVATE);
            instance.editor = instance.prefs.edit();
            GameState.cars = Car.createCatalog();

            Car.trialMode = true;

            // Overlay stored state onto the seeded catalog
            for (int i = 0; i < GameState.cars.length; i++) {
                Car car = GameState.cars[i];
                car.setDamage(instance.prefs.getInt("CarDegree" + car.findIndex(),
                        0));

                // With no stored key, the first catalog car reads as premium and every other car
                // does not; a stored value overrides this default.
                if (i == 0) {
                    car.setPremium(instance.prefs.getBoolean("CarLock" + car.findIndex(), true));
                } else {
                    car.setPremium(instance.prefs.getBoolean("CarLock" + car.findIndex(), false));
                }
                // The fallback index is the catalog position, not a stored value.
                car.setFallbackIndex(i);
                car.setRank(instance.prefs.getInt("RecommentPrice" + car.findIndex(),
                        0));

                // Upgrade keys join the prefix, findIndex and slot with commas: a car whose
                // findIndex is 3 stores slot 1 of its downgrades as "UpgradeAcce,3,1".
                for (int j = 0; j < car.getDowngrades().length; j++) {
                    car.getDowngrades()[j].setBought(instance.prefs.getBoolean(
                            "UpgradeAcce," + car.findIndex() + "," + j, false));
                }
                for (int j = 0; j < car.getBonuses().length; j++) {
                    car.getBonuses()[j].setBought(instance.prefs.getBoolean(
                            "UpgradeCont," + car.findIndex() + "," + j, false));
                }
                for (int j = 0; j < car.getUpgrades().length; j++) {
                    car.getUpgrades()[j].setBought(instance.prefs.getBoolean(
                            "UpgradeSpeed," + car.findIndex() + "," + j, false));
                }
            }
            Car.trialMode = false;
        }
        return instance;
    }

    /**
     * Writes the keys getInstance reads for damage, rank, each upgrade slot and the premium flag;
     * the fallback index is not stored.
     */
    public void saveCars() {
        for (int i = 0; i < GameState.cars.length; i++) {
            Car car = GameState.cars[i];
            editor.putInt("CarDegree" + car.findIndex(), car.getDamage());
            editor.putInt("RecommentPrice" + car.findIndex(), car.getRank());

            for (int j = 0; j < car.getDowngrades().length; j++) {
                CarUpgrade upgrade = car.getDowngrades()[j];
                editor.putBoolean("UpgradeAcce," + car.findIndex() + "," + j,
                        upgrade.isBought());
            }
            for (int j = 0; j < car.getBonuses().length; j++) {
                CarUpgrade upgrade = car.getBonuses()[j];
                editor.putBoolean("UpgradeCont," + car.findIndex() + "," + j,
                        upgrade.isBought());
            }
            for (int j = 0; j < car.getUpgrades().length; j++) {
                CarUpgrade upgrade = car.getUpgrades()[j];
                editor.putBoolean("UpgradeSpeed," + car.findIndex() + "," + j,
                        upgrade.isBought());
            }
            editor.putBoolean("CarLock" + car.findIndex(), car.isPremium());
            // Commit runs once per car inside the loop, so each car's values reach storage before
            // the next car is written.
            editor.commit();
        }
    }
}
