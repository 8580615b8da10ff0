/*
 * Application subclass that loads the saved game state in onCreate, before any activity starts,
 * and reads the device's ANDROID_ID on request.
 */
package com.garriro.race;

import android.app.Application;
import android.provider.Settings;

import com.garriro.race.state.GameState;

/**
 * The application: loads the game state once when the process starts.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameState.initData(this);
    }

    /**
     * The device id (Settings.Secure.ANDROID_ID) that GameConfig stores.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
