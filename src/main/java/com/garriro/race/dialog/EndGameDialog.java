/*
 * Shows the end-of-race results: the views are sized from fixed bounds through the scaler, and the
 * best ranking, current ranking and gold coin total are drawn as gold digit images. onCreate binds
 * and lays out the views, fills in the numbers when stats is set, and calls startEntrance.
 * startEntrance hides everything and posts three runnables that show completeImage, then
 * persistentEffortsImage with the stars, then the six ranking views. While animating is true, a
 * refresh runnable redraws mainLayout every 16 ms. The end of goldCoinLayout's animation clears
 * that flag and brings in the three buttons, whose clicks go to the external clickListener.
 */
package com.garriro.race.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garriro.race.R;
import com.garriro.race.data.DigitChars;
import com.garriro.race.model.GameStats;
import com.garriro.race.util.DigitFontConfig;

import java.util.List;

public class EndGameDialog extends Dialog {
	/**
	 * Set in onCreate before layoutViews, which needs it; drawNumber fetches its own instance
	 * instead of reading this field.
	 */
	protected  com.garriro.race.util.Assets scaler;

	ImageView bgView;
    ImageView persistentEffortsImage;
    ImageView completeImage;
	ImageView bestRankingImage;
	ImageView curRankingImage;
	ImageView goldCoinImage;
	LinearLayout bestRankingLayout;
	LinearLayout curRankingLayout;
	LinearLayout goldCoinLayout;
	ImageView bgLine2;
	ImageView bgLine1;
	ImageButton goBackButton;
	ImageButton uploadButton;
	ImageButton restartButton;
	private GameStats stats;
	/**
	 * Read at click time by EndGameClickListener and by onKeyUp, so it may be set before or after
	 * the dialog is created.
	 */
	View.OnClickListener clickListener;
	/**
	 * A new Handler is created by each startEntrance call; showRanking and the refresh loop post
	 * to it, so they depend on startEntrance having run first.
	 */
	Handler handler;
	Runnable startRunnable = new EndGameStartRunnable(this);
	/**
	 * Set by showRanking and cleared by showButtons; EndGameRefreshRunnable keeps reposting itself
	 * only while this is true.
	 */
	boolean animating = false;
	View mainLayout;
    private EndGameStarsView starsView;
	/**
	 * Uses the transparent QuickMenuDialog style; no views exist until onCreate calls
	 * setContentView.
	 */
	public EndGameDialog(Context context) {
		super(context, R.style.QuickMenuDialog_Transparent);
	}
    /**
     * A single shared instance, so every post made by showRanking sends this same runnable, which
     * then reposts itself.
     */
    private Runnable refreshRunnable =new EndGameRefreshRunnable(this);

	private Animation loadAnimation(int id) {
		return AnimationUtils.loadAnimation(getContext(), id);
	}

	/**
	 * Hides every animated view first, so a repeated call starts from a blank screen, then
	 * schedules the three stages at 42, 336 and 672 ms from now: showRanking, showCup and
	 * animateInViews.
	 */
	final void startEntrance() {
		hideAll();
		handler = new Handler();
		handler.postDelayed(new EndGameRankingRunnable(this), 42);
		handler.postDelayed(new EndGameCupRunnable(this), 336);
		handler.postDelayed(new EndGameAnimRunnable(this), 672);
	}

	/**
	 * A new Animation is loaded on each call, so views that share a resource id get separate
	 * instances and separate listeners; the view is made visible before the animation starts so
	 * that it is drawn while animating.
	 */
	private void animateIn(View view, int id) {
		Animation anim = loadAnimation(id);
		anim.reset();
		anim.setAnimationListener(new EndGameAnimationListener(this, view));
		view.setVisibility(View.VISIBLE);
		view.startAnimation(anim);
	}

	/**
	 * Detaches the listener and the finished animation. Only goldCoinLayout, one of the six views
	 * started together in animateInViews, triggers the buttons, so the other five endings change
	 * nothing else.
	 */
	final void onViewAnimationEnd(View view, Animation animation) {
		animation.setAnimationListener(null);
		view.clearAnimation();
		if (view == goldCoinLayout) {
			showButtons();
		}
	}

	// Adds one image per character of str, taken from the big gold digit font.
	private void drawNumber(LinearLayout parentLayout, String str, int width, int height) {
		// The scaler and the digit bitmaps are fetched again on every call; the bitmap list is
		// indexed in the same order as DigitChars.names.
		com.garriro.race.util.Assets scaler = com.garriro.race.util.Assets
				.getInstance(getContext());
		System.out.println("drawNumPicture");
		DigitFontConfig fontConfig = new DigitFontConfig(0, 0, 30, 44, 16, 0, 1);
		List<Bitmap> digits = com.garriro.race.util.DigitFontLoader.load(
				getContext(), R.drawable.gold_dig_font_big, fontConfig);
		String[] parts = com.garriro.race.util.StringUtils.split(str);
		// A zero width or height makes both sizes come from the font's glyph size, scaled. The
		// refresh methods pass 19 and 28, so each digit ends up scaleX(19) wide and scaleY(28)
		// high.
		if (width == 0 || height == 0) {
			width = scaler.scaleX(fontConfig.glyphWidth);
			height = scaler.scaleY(fontConfig.glyphHeight);
		} else {
			if (width > 0) {
				width = scaler.scaleX(width);
			}
			if (width > 0) {
				height = scaler.scaleY(height);
			}
		}
		// Each part equal to names[j] adds one ImageView showing digits.get(j), stretched by
		// FIT_XY to the computed size. A part that matches no name adds nothing, and new views are
		// appended after any already in parentLayout, so callers clear the layout first.
		for (int i1 = 0; i1 < parts.length; i1++) {
			for (int j1 = 0; j1 < DigitChars.names.length; j1++) {
				if (parts[i1].equals(DigitChars.names[j1])) {
					System.out.println(parts[i1]);
					ImageView digitView = new ImageView(getContext());
					digitView.setImageBitmap(digits.get(j1));
					digitView.setScaleType(ImageView.ScaleType.FIT_XY);
					parentLayout.addView(digitView, width, height);
				}
			}
		}
	}

	private void hideAll() {
		// If any of these views is null, the exception is printed and the views after it in this
		// list keep their current visibility.
		try {
			persistentEffortsImage.setVisibility(View.GONE);
			completeImage.setVisibility(View.GONE);
			bestRankingImage.setVisibility(View.GONE);
			curRankingImage.setVisibility(View.GONE);
			goldCoinImage.setVisibility(View.GONE);
			bestRankingLayout.setVisibility(View.GONE);
			curRankingLayout.setVisibility(View.GONE);
			goldCoinLayout.setVisibility(View.GONE);
			goBackButton.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);
			restartButton.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each label image is paired with its number layout and both use the same animation resource.
	 * All six start together, and goldCoinLayout must stay in this set because its end is what
	 * brings in the buttons.
	 */
	final void animateInViews() {
		animateIn(bestRankingImage, R.anim.endgame_left_in);
		animateIn(bestRankingLayout, R.anim.endgame_left_in);
		animateIn(curRankingImage, R.anim.endgame_bottom_in);
		animateIn(curRankingLayout, R.anim.endgame_bottom_in);
		animateIn(goldCoinImage, R.anim.endgame_btn_right_in);
		animateIn(goldCoinLayout, R.anim.endgame_btn_right_in);
	}

	private void showButtons() {
		// Clearing the flag ends the refresh loop at its next tick; the buttons' own animations
		// have no listener.
		animating = false;
		goBackButton.setVisibility(View.VISIBLE);
		goBackButton.startAnimation(loadAnimation(R.anim.endgame_btn_left_in));
		uploadButton.setVisibility(View.VISIBLE);
		uploadButton.startAnimation(loadAnimation(R.anim.endgame_btn_bottom_in_2));
		restartButton.setVisibility(View.VISIBLE);
		restartButton.startAnimation(loadAnimation(R.anim.endgame_btn_right_in));
	}

	final void showCup() {
		// Without stats there are no results to save.
		if (stats != null) {
			stats.prepare();
		}
		// Runs at 336 ms; the stars start at the same moment as this image's animation.
		View view = persistentEffortsImage;
		view.setVisibility(View.VISIBLE);
		view.startAnimation(loadAnimation(R.anim.endgame_cup_anim));
        starsView.playStars();
	}

	/**
	 * The first stage, at 42 ms. It sets animating before posting refreshRunnable, so the first
	 * run already sees the flag and keeps reposting.
	 */
	final void showRanking() {
		completeImage.setVisibility(View.VISIBLE);
		completeImage.startAnimation(loadAnimation(R.anim.endgame_ranking_anim));
		animating = true;
		handler.post(refreshRunnable);
	}

	/**
	 * Every refresh method reads stats without a null check, so callers must ensure stats is set;
	 * onCreate does this.
	 */
	private void refreshStats() {
		refreshBestRanking();
		refreshCurRanking();
		refreshGoldCoin();
	}

	/**
	 * Guarded in case the layout was not found; removing the old digits stops a repeated call from
	 * appending a second copy.
	 */
	private void refreshBestRanking() {
		if (bestRankingLayout != null) {
			bestRankingLayout.removeAllViews();
			String str = String.valueOf(stats.getBestRanking());
			drawNumber(bestRankingLayout, str, 19, 28);
		}
	}

	private void refreshCurRanking() {
		if (curRankingLayout != null) {
			curRankingLayout.removeAllViews();
			String str = Integer.toString(stats.getCurRanking());
			drawNumber(curRankingLayout, str, 19, 28);
		}
	}

	private void refreshGoldCoin() {
		// The total shown is base plus bonus; for example, 120 base and 30 bonus draw "150". The
		// sum is computed even when the layout is missing.
		String coinStr = String.valueOf(stats.getGoldCoinBase() + stats.getGoldCoinBonus());
		if (goldCoinLayout != null) {
			goldCoinLayout.removeAllViews();
			drawNumber(goldCoinLayout, coinStr, 19, 28);
		}
	}

	private void refreshExtra() {
	}

	/**
	 * Must follow setContentView, because layoutViews and every later step dereference these
	 * fields.
	 */
	private void bindViews() {
		mainLayout = (AbsoluteLayout) findViewById( R.id.main_lay );
		bgView = (ImageView) findViewById( R.id.bg_view1 );
		persistentEffortsImage = (ImageView) findViewById(R.id.img_make_persistent_efforts);
		completeImage = (ImageView) findViewById(R.id.img_complete);
		bestRankingImage = (ImageView) findViewById(R.id.img_best_ranking);
		curRankingImage = (ImageView) findViewById(R.id.img_cur_ranking);
		goldCoinImage = (ImageView) findViewById(R.id.img_gold_coin);
		bestRankingLayout = (LinearLayout) findViewById(R.id.lay_best_ranking);
		curRankingLayout = (LinearLayout) findViewById(R.id.lay_cur_ranking);
		goldCoinLayout = (LinearLayout) findViewById(R.id.lay_gold_coin);
		bgLine2 = (ImageView) findViewById(R.id.bg_line_2);
		bgLine1 = (ImageView) findViewById( R.id.bg_line_1);
		goBackButton = (ImageButton) findViewById(R.id.btn_go_back);
		uploadButton = (ImageButton) findViewById(R.id.btn_Upload);
		restartButton = (ImageButton) findViewById( R.id.btn_restart_game );
                starsView=(EndGameStarsView)findViewById( R.id.lay_stars );
	}

	private void layoutViews() {
		// The root gets the design size passed through scaleX and scaleY as FrameLayout
		// parameters, and each child takes its bounds from EndGameLayoutBounds through the same
		// scaler, so the whole screen scales together.
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(scaler.scaleX(com.garriro.race.util.Assets.DESIGN_WIDTH),
				scaler.scaleY(com.garriro.race.util.Assets.DESIGN_HEIGHT)));
		scaler.applyBounds(bgView, EndGameLayoutBounds.rootBounds);
		scaler.applyBounds(persistentEffortsImage,
				EndGameLayoutBounds.persistentEffortsBounds);
		scaler.applyBounds(completeImage,
				EndGameLayoutBounds.completeBounds);
		scaler.applyBounds(bestRankingImage,
				EndGameLayoutBounds.bestRankingImageBounds);
		scaler.applyBounds(curRankingImage,
				EndGameLayoutBounds.curRankingImageBounds);
		scaler.applyBounds(goldCoinImage,
				EndGameLayoutBounds.goldCoinImageBounds);
		scaler.applyBounds(bestRankingLayout,
				EndGameLayoutBounds.bestRankingLayoutBounds);
		scaler.applyBounds(curRankingLayout,
				EndGameLayoutBounds.curRankingLayoutBounds);
		scaler.applyBounds(goldCoinLayout,
				EndGameLayoutBounds.goldCoinLayoutBounds);
		scaler.applyBounds(bgLine2,
				EndGameLayoutBounds.bgLine2Bounds);
		scaler.applyBounds(bgLine1,
				EndGameLayoutBounds.bgLine1Bounds);
		scaler.applyBounds(goBackButton,
				EndGameLayoutBounds.goBackButtonBounds);
		scaler.applyBounds(uploadButton,
                                EndGameLayoutBounds.uploadButtonBounds);
		scaler.applyBounds(restartButton,
				EndGameLayoutBounds.restartButtonBounds);
        starsView.setPostions(scaler);
	}

    private View.OnClickListener buttonClickListener = new EndGameClickListener(this);

    private int[] winnerNoImages={
                R.drawable.img_game_end_winer_no_1_new
                ,R.drawable.img_game_end_winer_no_2_new
                ,R.drawable.img_game_end_winer_no_3_new
                ,R.drawable.img_game_end_winer_no_4_new
                ,R.drawable.img_game_end_winer_no_5_new
                ,R.drawable.img_game_end_winer_no_6_new
                ,R.drawable.img_game_end_winer_no_7_new
                ,R.drawable.img_game_end_winer_no_8_new
    };

    private int[] trophyImages={
                R.drawable.img_game_end_view_trophy_gold_2
                ,R.drawable.img_game_end_view_trophy_silver_2
                ,R.drawable.img_game_end_view_trophy_copper_2
    };

        private void bindClickListeners() {
		// All three buttons share one forwarding listener, which passes on the clicked view so the
		// receiver can tell the buttons apart.
		goBackButton.setOnClickListener(buttonClickListener);
		uploadButton.setOnClickListener(buttonClickListener);
		restartButton.setOnClickListener(buttonClickListener);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Must be set before onCreate for the numbers to be drawn. showCup saves it once the cup step
	 * runs.
	 */
	public void setStats(GameStats gameStats) {
		stats = gameStats;
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// The order matters: views exist only after setContentView, layoutViews needs both the
		// scaler and the bound views, and stats is read only here, so it must be set before this
		// point.
		setContentView(R.layout.end_chamption_game_dialog);
		scaler = com.garriro.race.util.Assets.getInstance(getContext());
		bindViews();
		layoutViews();
		bindClickListeners();
		if (stats != null) {
			refreshStats();
			refreshExtra();
		}
		startEntrance();
		com.garriro.race.billing.BillingManager.getInstance().onDialogShown();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back acts like the Go Back button by passing goBackButton as the clicked view; the event
		// still goes on to Dialog's own handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && clickListener != null) {
			clickListener.onClick(goBackButton);
		}
		return super.onKeyUp(keyCode, event);
	}

    @Override
    protected void onStart(){
        super.onStart();
        // The stars resume and pause with the dialog's start and stop; the null checks cover a
        // layout without lay_stars.
        if (starsView != null){
            starsView.resume();
        }
    }

    @Override
    protected void onStop(){
        if (starsView != null){
            starsView.pause();
        }
        super.onStop();
    }

}
