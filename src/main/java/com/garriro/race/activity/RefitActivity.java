/*
 * Shows the refit screen for the current car: a GL surface, its brand and name, and three stat
 * rows (max speed, add speed, manipulation), each with a value text, a percentage text and an
 * animated bar. onCreate takes the car array from GameState; setupGlView then builds every view
 * once through initLayout, createViews and bindViewImages before adding the GL surface to the
 * container those create. After that, the click listeners are bound and refreshStats fills the
 * rows. A purchase starts in onUpgradeClick through an ExchangeDialog; onUpgradeDone records the
 * cost, marks the car's levels done and redraws all three rows. View positions come from Assets
 * keyed by RefitViewIds and are reapplied by refreshLayout.
 */
package com.garriro.race.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garriro.race.R;
import com.garriro.race.Widgets.BackgroundView;
import com.garriro.race.billing.BillingManager;
import com.garriro.race.billing.BillingText;
import com.garriro.race.billing.CostType;
import com.garriro.race.common.AnimationRunner;
import com.garriro.race.util.Assets;
import com.garriro.race.common.BaseActivity;
import com.garriro.race.util.Logger2;
import com.garriro.race.common.PayChecker;
import com.garriro.race.util.StateHelper;
import com.garriro.race.util.ToastHelper;
import com.garriro.race.config.Car;
import com.garriro.race.config.CarConfig;
import com.garriro.race.config.RefitViewIds;
import com.garriro.race.data.DataManager;
import com.garriro.race.dialog.ExchangeDialog;
import com.garriro.race.dialog.MessageDialog;
import com.garriro.race.state.GameState;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class RefitActivity extends BaseActivity {
	static Logger2 logger = Logger2.getLogger(RefitActivity.class);

	RefitViews refitViews = null;
	RefitRenderer glRenderer = null;
	private AbsoluteLayout rootLayout;
	/**
	 * Taken from GameState.getCars in onCreate and indexed by GameState.getCurCarIndex in every
	 * stat update.
	 */
	private Car[] carModels;

	DataManager dataManager;

	/**
	 * Read from the launching intent's "from" extra, with a default of 0; only onUpgradeDone reads
	 * it, to choose the cost type.
	 */
	private int fromType = 0;

	FrameBuffer frameBuffer = null;
	World world = null;

	/**
	 * Types 0, 1 and 2 redraw one stat row, 5 redraws all three, and other types redraw none. In
	 * every case the success button is then shown or hidden by whether the current car's upgrades
	 * are complete. Does nothing before refitViews exists, and any exception is printed rather
	 * than thrown.
	 */
	private void applyRefitAction(int type) {
		try {
			if (refitViews != null) {
				switch (type) {

				case 0:
					updateMaxSpeed();
					break;
				case 1:
					updateAddSpeed();
					break;
				case 2:
					updateManipulation();
					break;

				default:
					break;
				case 5:
					updateMaxSpeed();
					updateAddSpeed();
					updateManipulation();
					break;

				}
				if (GameState.getCurCarObject().isUpgradesComplete()) {
					refitViews.successButton.setVisibility(View.VISIBLE);
				} else {
					refitViews.successButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The null checks keep an existing rootLayout and refitViews. createViews is not guarded, so
	 * each call to this method adds another full set of views to rootLayout.
	 */
	private void initLayout() {
		if (rootLayout == null) {
			rootLayout = new AbsoluteLayout(this);
		}
		if (refitViews == null) {
			refitViews = new RefitViews(this);
		}
		createViews();
		bindViewImages();
		setContentView(rootLayout);
	}

	/**
	 * Views are added to rootLayout in drawing order: background, GL container, logo, brand and
	 * name, stat rows, then buttons. Each later view is drawn over the earlier ones. Sizes and
	 * positions are applied afterwards by bindViewImages.
	 */
	private void createViews() {
		if (rootLayout != null) {
			refitViews.backView =new BackgroundView(this);			
			refitViews.backView.setBackBitmap(R.drawable.img_check_car_background);
			
			rootLayout.addView(refitViews.backView);

			refitViews.rootRelative = new RelativeLayout(this);
			rootLayout.addView(refitViews.rootRelative);

			refitViews.refitLogo = new ImageView(this);
			refitViews.refitLogo.setBackgroundResource(R.drawable.img_car_refit_logo);
			rootLayout.addView(refitViews.refitLogo);

			refitViews.brandImage = new ImageView(this);
			// Brand and name start with fixed images; refreshStats replaces them with the current
			// car's images.
			refitViews.brandImage.setImageResource(R.drawable.img_car_brand_cadillac);
			refitViews.brandImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			rootLayout.addView(refitViews.brandImage);
			refitViews.nameImage = new ImageView(this);
			refitViews.nameImage.setImageResource(R.drawable.img_car_name_cadillac_cts_v);
			refitViews.nameImage.setScaleType(ImageView.ScaleType.FIT_START);
			rootLayout.addView(refitViews.nameImage);

			refitViews.upgradeBg = new ImageView(this);
			refitViews.upgradeBg.setBackgroundResource(R.drawable.img_upgrade_background);
			rootLayout.addView(refitViews.upgradeBg);

			refitViews.maxSpeedNow = new TextView(this);
			refitViews.maxSpeedNow.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			refitViews.maxSpeedNow.setSingleLine(true);
			refitViews.maxSpeedNow.setTextColor(Color.WHITE);
			refitViews.maxSpeedNow.setText("0.0");
			refitViews.maxSpeedNow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));
			rootLayout.addView(refitViews.maxSpeedNow);

			refitViews.maxSpeedResult = new TextView(this);
			refitViews.maxSpeedResult.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			refitViews.maxSpeedResult.setSingleLine(true);
			refitViews.maxSpeedResult.setTextColor(Color.WHITE);
			refitViews.maxSpeedResult.setText("0.0");
			refitViews.maxSpeedResult.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));
			rootLayout.addView(refitViews.maxSpeedResult);

			refitViews.maxSpeedBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
			refitViews.maxSpeedBar.setProgressDrawable(getResources().getDrawable(R.drawable.style_playing_progress_seek_bar));
			refitViews.maxSpeedBar.setProgress(0);
			rootLayout.addView(refitViews.maxSpeedBar);
			
			refitViews.addSpeedNow = new TextView(this);
			refitViews.addSpeedNow.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			refitViews.addSpeedNow.setSingleLine(true);
			refitViews.addSpeedNow.setTextColor(Color.WHITE);
			refitViews.addSpeedNow.setText("0.0");
			refitViews.addSpeedNow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));
			rootLayout.addView(refitViews.addSpeedNow);

			refitViews.addSpeedResult = new TextView(this);
			refitViews.addSpeedResult.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			refitViews.addSpeedResult.setSingleLine(true);
			refitViews.addSpeedResult.setTextColor(Color.WHITE);
			refitViews.addSpeedResult.setText("0.0");
			refitViews.addSpeedResult.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));
			rootLayout.addView(refitViews.addSpeedResult);

			refitViews.addSpeedBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
			refitViews.addSpeedBar.setProgressDrawable(getResources().getDrawable(R.drawable.style_playing_progress_seek_bar));
			refitViews.addSpeedBar.setProgress(0);
			rootLayout.addView(refitViews.addSpeedBar);

			refitViews.manipulationNow = new TextView(this);
			refitViews.manipulationNow.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			refitViews.manipulationNow.setSingleLine(true);
			refitViews.manipulationNow.setTextColor(Color.WHITE);
			refitViews.manipulationNow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));
			rootLayout.addView(refitViews.manipulationNow);

			refitViews.manipulationResult = new TextView(this);
			refitViews.manipulationResult.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			refitViews.manipulationResult.setSingleLine(true);
			refitViews.manipulationResult.setTextColor(Color.WHITE);
			refitViews.manipulationResult.setText("0.0");
			refitViews.manipulationResult.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));
			rootLayout.addView(refitViews.manipulationResult);

			refitViews.manipulationBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
			refitViews.manipulationBar.setProgressDrawable(getResources().getDrawable(R.drawable.style_playing_progress_seek_bar));
			refitViews.manipulationBar.setProgress(0);
			rootLayout.addView(refitViews.manipulationBar);

			refitViews.refitButton = new ImageButton(this);
			refitViews.refitButton.setBackgroundResource(R.drawable.img_btn_refit);
			// The refit and back buttons carry Integer tags 6 and 4; bindClickListeners gives both
			// a RefitClickListener.
			refitViews.refitButton.setTag(new Integer(6));
			rootLayout.addView(refitViews.refitButton);

			refitViews.backButton = new ImageButton(this);
			refitViews.backButton.setBackgroundResource(R.drawable.img_btn_back);
			refitViews.backButton.setTag(new Integer(4));
			rootLayout.addView(refitViews.backButton);
			
			refitViews.successButton = new ImageButton(this);
			refitViews.successButton.setBackgroundResource(R.drawable.img_btn_refit_successful);
			rootLayout.addView(refitViews.successButton);
			
			// Same test as the end of applyRefitAction, so the button opens in the right state
			// before any refit.
			if (GameState.getCurCarObject().isUpgradesComplete()) {
				refitViews.successButton.setVisibility(View.VISIBLE);
			} else {
				refitViews.successButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Falls back to Assets.getInstance while the inherited assets field is null, then positions
	 * every view by its RefitViewIds key. refreshLayout calls this again through refreshViews.
	 */
	private void bindViewImages() {
		if (assets == null) {
			assets = Assets.getInstance(this);
		}

		assets.applyLayout(refitViews.backView, RefitViewIds.BACKGROUND);

		assets.applyLayout(refitViews.rootRelative, RefitViewIds.MODEL_CONTAINER);
		assets.applyLayout(refitViews.refitLogo,RefitViewIds.REFIT_LOGO);
		
		assets.applyLayout(refitViews.brandImage, RefitViewIds.CAR_BRAND);
		assets.applyLayout(refitViews.nameImage, RefitViewIds.CAR_NAME);

		assets.applyLayout(refitViews.upgradeBg, RefitViewIds.UPGRADE_BACKGROUND);

		assets.applyLayout(refitViews.maxSpeedNow, RefitViewIds.MAX_SPEED_NOW);
		assets.applyLayout(refitViews.maxSpeedResult, RefitViewIds.MAX_SPEED_RESULT);
		assets.applyLayout(refitViews.maxSpeedBar, RefitViewIds.MAX_SPEED_BAR);

		assets.applyLayout(refitViews.addSpeedNow, RefitViewIds.ADD_SPEED_NOW);
		assets.applyLayout(refitViews.addSpeedResult, RefitViewIds.ADD_SPEED_RESULT);
		assets.applyLayout(refitViews.addSpeedBar, RefitViewIds.ADD_SPEED_BAR);

		assets.applyLayout(refitViews.manipulationNow, RefitViewIds.MANIPULATION_NOW);
		assets.applyLayout(refitViews.manipulationResult, RefitViewIds.MANIPULATION_RESULT);
		assets.applyLayout(refitViews.manipulationBar, RefitViewIds.MANIPULATION_BAR);

		assets.applyLayout(refitViews.refitButton, RefitViewIds.REFIT_BUTTON);
		assets.applyLayout(refitViews.backButton, RefitViewIds.BACK_BUTTON);
		assets.applyLayout(refitViews.successButton,RefitViewIds.SUCCESS_BUTTON);

	}

	/**
	 * The body runs only while refitViews is null, so the views and the GL surface are built once.
	 * refitViews is created before initLayout, which then reuses it. initLayout must finish before
	 * the surface is added, because rootRelative is created in createViews.
	 */
	private void setupGlView() {
		if (refitViews == null) {
			refitViews = new RefitViews(this);
			// This local assets serves only the text scaling below and is separate from the
			// inherited field that bindViewImages uses.
			Assets assets = Assets.getInstance(this);
			initLayout();

			refitViews.glView = new GLSurfaceView(this);
			// A translucent surface format with 8 bits per RGBA channel, a 16-bit depth buffer and
			// no stencil lets the rendered frame keep alpha. setZOrderMediaOverlay places this
			// surface above other surface views in the window.
			refitViews.glView.setZOrderMediaOverlay(true);
			refitViews.glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			refitViews.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			refitViews.renderer = new RefitRenderer(this);
			refitViews.glView.setRenderer(refitViews.renderer);
			refitViews.rootRelative.addView(refitViews.glView);

			// The result is applied with COMPLEX_UNIT_PX, so it is used as raw pixels for all six
			// stat texts.
			int textSize = assets.scaleSize(18, false);

			refitViews.maxSpeedNow.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			refitViews.addSpeedNow.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			refitViews.manipulationNow.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

			refitViews.maxSpeedResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			refitViews.addSpeedResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			refitViews.manipulationResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

			assets.scaleSize(18, true);

			// Bar maximums are 500 for max speed, 100 for add speed and 25 for manipulation;
			// createViews starts every bar at 0.
			refitViews.maxSpeedBar.setMax(500);
			refitViews.addSpeedBar.setMax(100);
			refitViews.manipulationBar.setMax(25);
		}

	}

	/**
	 * Redraws the three stat rows, then swaps the brand image (from getFlagResId) and the name
	 * image for the current car's. An exception is printed and stops the remaining steps.
	 */
	private void refreshStats() {
		try {
			if (refitViews != null) {
				updateMaxSpeed();
				updateAddSpeed();
				updateManipulation();
				refitViews.brandImage.setImageResource(carModels[GameState.getCurCarIndex()].getFlagResId());
				refitViews.nameImage.setImageResource(carModels[GameState.getCurCarIndex()].getNameResId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * refreshMaxSpeed is called before any value is read. The percentage is sumUpgradeValues over
	 * getMaxSpeed, times 100, cut to an int: a sum of 30 on a max speed of 300 shows "10%". Fewer
	 * bought upgrades than the total selects the unsuccessful string; otherwise the successful
	 * one.
	 */
	private void updateMaxSpeed() {
		try {
			if (refitViews != null) {
				carModels[GameState.getCurCarIndex()].refreshMaxSpeed();
				int bought = carModels[GameState.getCurCarIndex()].countUpgradesDone();

				int total = carModels[GameState.getCurCarIndex()].upgradeCount();

				float maxSpeed = ((carModels[GameState.getCurCarIndex()].sumUpgradeValues() / carModels[GameState.getCurCarIndex()].getMaxSpeed()) * 100.0F);

				// Html.fromHtml lets the string resource carry markup; the speed is shown cut to
				// an int.
				refitViews.maxSpeedNow.setText(Html.fromHtml(getString(R.string.refit_max_speed_now,String.valueOf((int) carModels[GameState.getCurCarIndex()].getMaxSpeed()))));

				if (bought < total) {
					refitViews.maxSpeedResult.setText(getResources()
							.getString(R.string.refit_unsuccessful,(String.valueOf((int) maxSpeed) + "%")));
				} else {
					refitViews.maxSpeedResult.setText(getResources()
							.getString(R.string.refit_successful,(String.valueOf((int) maxSpeed) + "%")));
				}

				animateMaxSpeed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each update starts a new non-repeating AnimationRunner with a duration of 500.
	 * AccelerateInterpolator with factor 1.0 eases in quadratically.
	 */
	private void animateMaxSpeed() {
		if (refitViews != null && refitViews.maxSpeedBar != null) {
			AnimationRunner anim = new AnimationRunner(new MaxSpeedAnimListener(this), 500);
			anim.setRepeat(false);
			anim.start(new AccelerateInterpolator(1.0f));
		}
	}

	private void updateAddSpeed() {
		try {
			if (refitViews != null) {
				carModels[GameState.getCurCarIndex()].refreshAddSpeed();
				int bought = carModels[GameState.getCurCarIndex()].countDowngradesDone();
				int total = carModels[GameState.getCurCarIndex()].downgradeCount();
				// The downgrade sum is negated before dividing, so a sum of -25 with an accel time
				// of 25 shows "100%".
				float addSpeed = (-carModels[GameState.getCurCarIndex()].sumDowngradeValues() / carModels[GameState.getCurCarIndex()].getAccelTime()) * 100.0F;

				// getAccelTime is displayed divided by 10, so 52 shows as 5.2.
				refitViews.addSpeedNow.setText(Html.fromHtml(getString(R.string.refit_add_speed_now,String.valueOf(carModels[GameState.getCurCarIndex()].getAccelTime() / 10.0F))));
				if (bought < total) {
					refitViews.addSpeedResult.setText(getResources().getString(R.string.refit_unsuccessful,(String.valueOf((int) addSpeed) + "%")));
				} else {
					refitViews.addSpeedResult.setText(getResources().getString(R.string.refit_successful,(String.valueOf((int) addSpeed) + "%")));
				}

				animateAddSpeed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void animateAddSpeed() {
		if (refitViews != null && refitViews.addSpeedBar != null) {
			AnimationRunner anim = new AnimationRunner(new AddSpeedAnimListener(this), 500);
			anim.setRepeat(false);
			anim.start(new AccelerateInterpolator(1.0f));
		}
	}

	private void updateManipulation() {
		try {
			if (refitViews != null) {
				carModels[GameState.getCurCarIndex()].refreshManipulation();
				int bought = carModels[GameState.getCurCarIndex()].countBonusesDone();
				int total = carModels[GameState.getCurCarIndex()].bonusCount();

				// Same pattern with bonuses: a bonus sum of 2 on a handling of 20 shows "10%".
				float manipulation = (carModels[GameState.getCurCarIndex()].sumBonusValues() / carModels[GameState.getCurCarIndex()].getHandling()) * 100.0F;

				refitViews.manipulationNow.setText(Html.fromHtml(getString(R.string.refit_manipulat_now,String.valueOf((int) carModels[GameState.getCurCarIndex()].getHandling()))));

				if (bought < total) {
					refitViews.manipulationResult.setText(getString(R.string.refit_unsuccessful,(String.valueOf((int) manipulation) + "%")));
				} else {
					refitViews.manipulationResult.setText(getString(R.string.refit_successful,(String.valueOf((int) manipulation) + "%")));
				}

				animateManipulation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void animateManipulation() {
		if (refitViews != null && refitViews.manipulationBar != null) {
			AnimationRunner anim = new AnimationRunner(new ManipulationAnimListener(this), 500);
			anim.setRepeat(false);
			anim.start(new AccelerateInterpolator(1.0f));
		}

	}

	/**
	 * Each button gets its own RefitClickListener instance; nothing is bound while refitViews is
	 * null.
	 */
	private void bindClickListeners() {
		if (refitViews != null) {
			refitViews.backButton.setOnClickListener(new RefitClickListener(this));
			refitViews.refitButton.setOnClickListener(new RefitClickListener(this));
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// carModels must be set before refreshStats indexes it. setupGlView must run before
		// bindClickListeners and refreshStats, which skip everything while refitViews is null.
		this.carModels = GameState.getCars();
		this.setupGlView();
		this.bindClickListeners();
		this.refreshStats();

		Intent intent = getIntent();
		// fromType is read after the views are built; only onUpgradeDone uses it.
		fromType = intent.getIntExtra("from", 0);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back plays the button sound and finishes with result code 1 and a REFIT_RESULT extra of
		// 6; super.onKeyUp still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出键
			audio.play("race3d_button");
			Intent intent = new Intent();
			intent.putExtra("REFIT_RESULT", 6);

			setResult(1, intent);
			this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Game data is written out each time this screen pauses, not only when it finishes.
		GameState.saveData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		// Dereferences refitViews without a check; setupGlView in onCreate has already set it.
		if (refitViews.animation != null) {
			if (!refitViews.animation.isRunning())
				refitViews.animation.start();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (refitViews.animation != null) {
			if (refitViews.animation.isRunning())
				refitViews.animation.stop();
		}

		super.onStop();
	}

	/**
	 * Fixed request code passed to ExchangeDialog.startUpgrade.
	 */
	final int getRequestCode() {
		return 23;
	}

	/**
	 * When no unfinished upgrade, downgrade or bonus is left, the player only sees a toast.
	 * Otherwise, if PayChecker reports payment unavailable, a single-button tip dialog is shown.
	 * If StateHelper reports busy, the click does nothing. Else an ExchangeDialog starts the
	 * upgrade at the refit price, with UpgradeResultListener as its callback.
	 */
	final void onUpgradeClick() {
		if (GameState.getCurCarObject().firstUnfinishedUpgrade() == null
				&& GameState.getCurCarObject().firstUnfinishedDowngrade() == null
				&& GameState.getCurCarObject().firstUnfinishedBonus() == null) {
			ToastHelper.show(this,
					R.string.upgrade_last_level);
		} else {
			GameState.getCurCarObject().firstUnfinishedUpgrade().isAffordable();
			if (PayChecker.isUnavailable((Context) this)) {
				MessageDialog dialog = new MessageDialog(this, this.getString(R.string.tip),
						BillingText.getTipMessage(this));
				dialog.setSingleButton(true);
				dialog.applyStyle();
				dialog.setConfirmListener(new TipDialogListener(this));
				dialog.show();
			} else if (!StateHelper.isBusy()) {
				ExchangeDialog exchangeDialog = new ExchangeDialog(
						this);
				exchangeDialog.setCallback(new UpgradeResultListener(this));

				exchangeDialog.startUpgrade(getRequestCode(),
						CarConfig.getInstance().getRefitPrice());
			}
		}
	}

	/**
	 * The cost is recorded under a type chosen by fromType; values other than 0 or 1 record
	 * nothing. It is read before markAllDone, which runs before applyRefitAction(5) so the
	 * refreshed stats show the bought levels.
	 */
	final void onUpgradeDone() {

		if (fromType == 0) {
			BillingManager.getInstance().recordCost(CostType.COST_UPGRADE_CAR, CarConfig.getInstance().getRefitPrice());
		} else if (fromType == 1) {
			BillingManager.getInstance().recordCost(CostType.COST_UPGRADE_CAR_1,CarConfig.getInstance().getRefitPrice());
		}
		GameState.getCurCarObject().markAllDone();
		applyRefitAction(5);

		if (GameState.getCurCarObject().isUpgradesComplete()) {
			if (refitViews != null && refitViews.successButton != null) {
				refitViews.successButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (refitViews != null && refitViews.successButton != null) {
				refitViews.successButton.setVisibility(View.GONE);
			}
		}

		// The success dialog comes last, after the stats and button already show the new state.
		new ExchangeDialog(this).showUpgradeSuccess();
	}

	@Override
	protected void refreshLayout() {
		// Skipped until rootLayout exists, so a layout refresh before the views are built does
		// nothing.
		if (rootLayout != null) {
			refreshViews();
			super.refreshLayout();
		}
	}

	public void refreshViews() {
		bindViewImages();
	}
}
