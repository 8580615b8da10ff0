/*
 * Keeps one process-wide SoundPool that loads both button sounds up front and plays them by the
 * name callers pass, such as "race3d_button". getInstance builds it on the first call, so later
 * contexts are ignored, and play checks GameState's sound setting on every call, so turning sound
 * off takes effect at once.
 */
package com.garriro.race.game.garage;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.garriro.race.R;
import com.garriro.race.state.GameState;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the short UI sounds by name while sound is on in the settings.
 */
public class SoundPlayer {
    private static SoundPlayer instance;
    private final SoundPool pool;
    private final Map<String, Integer> sounds = new HashMap<String, Integer>();

    private SoundPlayer(Context context) {
        pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        sounds.put("race3d_button", pool.load(context, R.raw.race3d_button, 1));
        sounds.put("race3d_click_ok", pool.load(context, R.raw.race3d_click_ok, 1));
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            // The application context is held rather than the caller's, so an activity passed in
            // is not kept alive by the singleton.
            instance = new SoundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void play(String name) {
        // An unknown name maps to null and plays nothing.
        Integer id = sounds.get(name);
        if (id != null && GameState.isSoundOn()) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            pool.play(id, 1f, 1f, 1, 0, 1f);
        }
    }
}
