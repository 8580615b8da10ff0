/*
 * Gives every subclass the shared scaler and sound player, both fetched in onCreate, so a subclass
 * must call super.onCreate before it touches assets or audio.
 */
package com.garriro.race.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.garriro.race.game.garage.SoundPlayer;
import com.garriro.race.util.Assets;

/**
 * Base of the full-screen activities: the layout scaler, the UI sound player and a layout refresh
 * after a size change.
 */
public class BaseActivity extends Activity {
	protected Assets assets;
	protected SoundPlayer audio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assets = Assets.getInstance(this);
		audio = SoundPlayer.getInstance(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs after the superclass has applied the new configuration, so a subclass lays out
		// against the new screen size.
		refreshLayout();
	}

	/**
	 * Re-applies the scaled positions; subclasses place their views here.
	 */
	protected void refreshLayout() {
	}
}
