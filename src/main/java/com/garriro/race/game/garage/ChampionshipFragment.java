/*
 * Shows the championship page: a description, an animated start button, and the start, rank and
 * reward buttons. The description comes from the account in GameState while the current date falls
 * within the account's championship dates, and from a string resource otherwise. onPageChanged
 * refreshes the description and the start animation for page indices 0 and 1. onResume binds the
 * three click listeners. The view holder is created in createView and released in onDestroyView.
 */
package com.garriro.race.game.garage;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.garriro.race.R;
import com.garriro.race.Widgets.ImageFlipAnimation;
import com.garriro.race.game.view.ChampionshipViewHolder;
import com.garriro.race.state.GameState;
import com.garriro.race.time.TimeUtil;
import com.garriro.race.util.StringUtils;

import java.util.Date;

public class ChampionshipFragment extends BaseFragment  {

	/**
	 * Stays null until createView runs. onPageChanged and bindListeners skip their work while it
	 * is null.
	 */
	private ChampionshipViewHolder holder;

	private void refreshDescription() {
        if(holder.descriptionText!=null)
        {
        	// The fallback text is used when there is no account, its description is empty, or
        	// today is outside the period. Either text is parsed as HTML, so markup is shown
        	// formatted.
        	if(GameState.getAccount()!=null && !StringUtils.isEmpty(GameState.getAccount().getDescription()) && !isOutsideChampionshipPeriod())
			{
        	    holder.descriptionText.setText(Html.fromHtml(GameState.getAccount().getDescription()));
			}else{
        	    holder.descriptionText.setText(Html.fromHtml(getString(R.string.championship_explain)));
			}
        }
    }

	private void toggleStartAnimation(){

		if(holder.startButton!=null)
		{
			// A hidden button loses its animation entirely, and the field is set to null so that a
			// later visible pass builds a fresh one.
			if(holder.startButton.getVisibility()==View.GONE){
				if (holder.startButtonAnimation != null) {
					holder.startButtonAnimation.cancel();
					holder.startButton.clearAnimation();
					holder.startButtonAnimation = null;
				}
			}else{
				// Built once and then reused: a two-frame flip, 1200 ms per cycle, linear,
				// restarting forever.
				if (holder.startButtonAnimation == null) {
					holder.startButtonAnimation = new ImageFlipAnimation(new int[] {
							R.drawable.img_game_start_1,
							R.drawable.img_game_start_2 }, holder.startButton);
					holder.startButtonAnimation.setDuration(1200);
					holder.startButtonAnimation.setInterpolator(new LinearInterpolator());
					holder.startButtonAnimation.setRepeatMode(Animation.RESTART);
					holder.startButtonAnimation.setRepeatCount(Animation.INFINITE);
					holder.startButtonAnimation.setFillAfter(false);
					holder.startButton.setAnimation(holder.startButtonAnimation);
				}
				// start is called on every visible pass, including for an animation that already
				// exists.
				holder.startButtonAnimation.start();
			}
		}
	}

	// True when the current date lies before the championship start or after its end.
	private boolean isOutsideChampionshipPeriod()
	{
		// Any exception while reading the account or comparing dates is printed and treated as
		// inside the period. In that case the account's description is shown.
		try {
		// The current date, written in the championship date format, is compared with the
		// start and end dates.
		if (TimeUtil.compareDate(TimeUtil.offsetDate(new Date(), GameState.getAccount().getDateFormat()),
				GameState.getAccount().getStartDate(), GameState.getAccount().getDateFormat()) < 0
				|| TimeUtil.compareDate(TimeUtil.offsetDate(new Date(), GameState.getAccount().getDateFormat()),
				GameState.getAccount().getEndDate(), GameState.getAccount().getDateFormat()) > 0)
		{
			return true;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The holder is built before super.createView and is itself returned as the fragment's
		// view.
		holder = new ChampionshipViewHolder(getActivity());
		super.createView(inflater, container, savedInstanceState);
		return holder;
	}

	@Override
	public void onPageChanged(int index) {
		// Other page indices are ignored.
		if ((holder != null) && ((index == 0) || (index == 1))) {
			refreshDescription();
			toggleStartAnimation();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are rebound on every resume, and new instances replace the earlier ones.
		bindListeners();
	}

	public void bindListeners() {
		if (holder != null) {
			if (holder.startButton != null) {
				holder.startButton.setOnClickListener(new StartClickListener(this));
			}

			if (holder.rankButton != null) {
				holder.rankButton.setOnClickListener(new RankClickListener(this));
			}

			if (holder.rewardButton != null) {
				holder.rewardButton.setOnClickListener(new RewardClickListener(this));
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		if (holder != null)
		    holder.release();
		super.onDestroyView();
	}
}
