/*
 * Offers the player a better car and then hands control back to the game screen. onCreate builds
 * and positions the views, then calls checkBetterCar, which reads the reward level from GameState.
 * A level from 0 to 3 picks a car, image and tip through selectCar and opens a confirm dialog; any
 * other level goes straight to the game screen. onBuyCarClick registers this activity as the
 * ExchangeDialog callback, and onResult then uses the car picked earlier through selectedIndex to
 * charge cash, switch the current car, or leave.
 */
package com.garriro.race.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garriro.race.R;
import com.garriro.race.common.BaseActivity;
import com.garriro.race.util.Logger2;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.config.BuyViewIds;
import com.garriro.race.config.Car;
import com.garriro.race.dialog.ConfirmDialog;
import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.state.GameState;

public class NextActivity extends BaseActivity implements ResultCallback {

	private static Logger2 logger = Logger2.getLogger(NextActivity.class);

	private ProgressBar progressBar;
	private ImageView textImage;
	private ImageView logoImage;

	/**
	 * Indexed by the reward level (GameState.getRewardLevel). Each entry is the car index offered at that level, so
	 * level 0 offers car 2 and level 3 offers car 8. The length of 4 is the number of levels that
	 * get an offer.
	 */
	public static int[] offeredCarIndices = new int[] { 2, 3, 5, 8 };
	/**
	 * Set only by selectCar; until then it keeps its default of 0, which onResult and
	 * onBuyCarClick would then use as the car index.
	 */
	private int selectedIndex;
	private int carImageRes;
	private int[] carImageResIds = new int[] {
			R.drawable.next_map_show_car_1, R.drawable.next_map_show_car_2,
			R.drawable.next_map_show_car_3, R.drawable.next_map_show_car_4 };
	private String tipText;

	/**
	 * The level must be 0 to 3. offeredCarIndices and carImageResIds share this index, so both
	 * arrays must keep the same length and order.
	 */
	private void selectCar(int level) {
		// For level 1 this picks car 3, the second car image, and a tip naming car 3's brand.
		this.selectedIndex = offeredCarIndices[level];
		this.carImageRes = carImageResIds[level];
		this.tipText = getString(R.string.get_better_car, GameState.getCars()[this.selectedIndex].getBrandName(this));
	}

	private void checkBetterCar() {
		int level = GameState.getRewardLevel();

		// Negative levels, and levels of 4 or more, offer nothing and go straight to the game
		// screen.
		if (level < 0) {
			exitActivity();

		} else if (level < offeredCarIndices.length) {
			selectCar(level);

			showBuyDialog();

		} else {
			exitActivity();
		}
	}

	private void showBuyDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this, 450, 450);
		dialog.setImage(carImageRes);
		dialog.setMessage(tipText);
		dialog.setNegativeText(R.string.cancel);
		dialog.setPositiveListener(new NextPositiveListener(this, dialog));
		dialog.setNegativeListener(new NextNegativeListener(this, dialog));
		dialog.setOnCancelListener(new NextCancelListener(this, dialog));
		dialog.show();
	}

	private void bindImages() {
		assets.applyLayout(progressBar, BuyViewIds.PROGRESS_BAR);
		assets.applyLayout(textImage, BuyViewIds.TEXT);
		assets.applyLayout(logoImage, BuyViewIds.LOGO);
	}

	private void exitActivity() {
		// The game screen is opened before finishing, so every exit through here lands there; the
		// plain finish() calls in onResult skip that step.
		GameState.openGameScreen(this);
		finish();
	}

	@Override
	public void onResult(int code) {
		Car car = GameState.getCars()[selectedIndex];

		if (2 == code) {
			// Code 2 charges only if cash covers the price: with 1000 cash and a price of 800,
			// cash drops to 200, the car is marked premium and becomes current. With too little
			// cash nothing is charged and the activity finishes without opening the game screen.
			if(GameState.getCash() >= car.getPrice()){
				GameState.addCash(-car.getPrice(), false);
				
				car.setPremium(true);
				GameState.setCurCarIndex(selectedIndex);
				exitActivity();
			}else{
				logger.warn("warning: buy better car call BUY_SUCCESS userGoldNum = ", Long.toString(GameState.getCash()));
				finish();
			}

		} else if (code == 0) {
			// Code 0 switches to the offered car without charging or marking it premium.
			GameState.setCurCarIndex(selectedIndex);
			exitActivity();

		} else if (4 == code
				|| 3 == code
				|| 1 == code) {
			
			logger.info("buy better car cancel type = ", Integer.toString(code));
			exitActivity();

		} else {
			// Any code not handled above is logged and ends the activity without opening the game
			// screen.
			logger.warn("warning: buy better car failed! call type = ", Integer.toString(code));
			finish();
		}
	}

	// 前往对手赛
	protected void onGoRaceClick(View widget) {
		exitActivity();
	}

	// 购买车
	protected void onBuyCarClick(View widget) {
		Car car = GameState.getCars()[selectedIndex];
		// A premium car is switched to directly; otherwise an ExchangeDialog starts the purchase
		// and this activity receives its result in onResult.
		if (car.isPremium()) {
			GameState.setCurCarIndex(selectedIndex);
			exitActivity();
		} else {
			final ExchangeDialog exchangeDialog = new ExchangeDialog(this);
			exchangeDialog.buyCar(car);
			exchangeDialog.setCallback(this);
		}
	}

	@Override
	protected void refreshLayout() {
		bindImages();
		super.refreshLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nexmap_show_car);
		
		progressBar = (ProgressBar) findViewById(R.id.nextmap_progressBar);
		textImage = (ImageView) findViewById(R.id.nextmap_text);
		logoImage = (ImageView) findViewById(R.id.nextmap_logo);
		
		bindImages();
		progressBar.setProgress(0);
		checkBetterCar();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
