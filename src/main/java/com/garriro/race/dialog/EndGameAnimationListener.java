/*
 * Remembers which view an animation belongs to, because the callback only receives the Animation,
 * and when the animation ends it hands both to the dialog's onViewAnimationEnd; start and repeat
 * events are ignored.
 */
package com.garriro.race.dialog;

import android.view.View;
import android.view.animation.Animation;

class EndGameAnimationListener
        implements Animation.AnimationListener {
	final EndGameDialog owner;
	private View view;

	public EndGameAnimationListener( EndGameDialog endGameDialog, View view1 ) {
		owner = endGameDialog;
		view = view1;
	}

	@Override
	public void onAnimationEnd( Animation animation ) {
		owner.onViewAnimationEnd( view, animation );
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
