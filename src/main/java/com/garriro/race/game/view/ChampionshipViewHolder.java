/*
 * Inflates the championship_page layout and exposes its description text and three buttons as
 * public fields for the page to fill and bind. startButtonAnimation stays null here; whoever
 * starts the flip animation stores it in that field so release can stop it.
 */
package com.garriro.race.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garriro.race.R;
import com.garriro.race.Widgets.ImageFlipAnimation;

/**
 * Root view of the championship page: the description, the animated start button and the rank
 * and reward buttons.
 */
public class ChampionshipViewHolder extends FrameLayout {
    public TextView descriptionText;
    public View startButton;
    public ImageFlipAnimation startButtonAnimation;
    public View rankButton;
    public View rewardButton;

    public ChampionshipViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.championship_page, this, true);
        descriptionText = (TextView) findViewById(R.id.champ_description);
        startButton = findViewById(R.id.champ_start_btn);
        rankButton = findViewById(R.id.champ_rank_btn);
        rewardButton = findViewById(R.id.champ_reward_btn);
    }

    /**
     * Stops the start button's animation and drops the click listeners the page bound.
     */
    public void release() {
        // The null check lets release run when no animation was started, and nulling the field
        // makes a second release skip the cancel.
        if (startButtonAnimation != null) {
            startButtonAnimation.cancel();
            startButton.clearAnimation();
            startButtonAnimation = null;
        }
        // Listeners are cleared whether or not an animation ran, so the buttons stop holding the
        // listeners, which hold the fragment.
        startButton.setOnClickListener(null);
        rankButton.setOnClickListener(null);
        rewardButton.setOnClickListener(null);
    }
}
