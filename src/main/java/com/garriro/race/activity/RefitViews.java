/*
 * A field holder for the refit screen. The constructor sets nothing, so every field stays null
 * until RefitActivity's createViews and setupGlView fill it in.
 */
package com.garriro.race.activity;

import android.graphics.drawable.Animatable;
import android.opengl.GLSurfaceView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garriro.race.Widgets.BackgroundView;

/**
 * The refit screen's views, created by RefitActivity.createViews and setupGlView.
 */
class RefitViews {
	BackgroundView backView;
	/** Holds the GL view of the car. */
	RelativeLayout rootRelative;
	ImageView refitLogo;
	ImageView brandImage;
	ImageView nameImage;
	ImageView upgradeBg;
	TextView maxSpeedNow;
	TextView maxSpeedResult;
	/**
	 * The three bars are advanced by MaxSpeedAnimListener, AddSpeedAnimListener and
	 * ManipulationAnimListener on each animation tick.
	 */
	ProgressBar maxSpeedBar;
	TextView addSpeedNow;
	TextView addSpeedResult;
	ProgressBar addSpeedBar;
	TextView manipulationNow;
	TextView manipulationResult;
	ProgressBar manipulationBar;
	ImageButton refitButton;
	ImageButton backButton;
	ImageButton successButton;
	GLSurfaceView glView;
	/**
	 * Draws into RefitActivity's frameBuffer and world, not into fields of this holder.
	 */
	RefitRenderer renderer;
	/** Runs while the screen is started, where one is set. */
	Animatable animation;

	RefitViews(RefitActivity activity) {
	}
}
