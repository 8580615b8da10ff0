/*
 * onCreate hands the gold-screen slot to this screen, resets the run's total, builds the world
 * paused, applies the racer's gold attributes, adds the HUD and posts the info dialog and the
 * start to the UI handler. Frames run on the GL thread and feed the coin manager and timer, while
 * coin pickups post back to the UI handler. Timeouts, HUD buttons and offers pause the run, and
 * finishRun, guarded by runOver, credits the coins and shows the result dialog, whose buttons
 * restart, leave, double the coins or open the cash pack.
 */
package com.garriro.race.game;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garriro.race.R;
import com.garriro.race.collision.Kart;
import com.garriro.race.collision.Obstacle;
import com.garriro.race.config.CarConfig;
import com.garriro.race.dialog.DialogCloseCallback;
import com.garriro.race.dialog.DialogConfirmCallback;
import com.garriro.race.dialog.GoldInfoDialog;
import com.garriro.race.dialog.MessageDialog;
import com.garriro.race.dialog.PurchaseDialog;
import com.garriro.race.state.GameConfig;
import com.garriro.race.state.GameState;
import com.garriro.race.util.ResultCallback;

/**
 * The timed gold-coin race screen: the kart drives the gold road alone while the timer counts
 * down, coins go into the run's total (GameState's bonus points), and at the timeout the total is
 * credited to cash. More time, the magnet and double coins are bought during the run.
 */
public class GoldActivity extends BaseGameActivity {

	/** Length of a gold run, ms. */
	private static final int RUN_TIME = 60000;

	GoldInfoDialog goldInfoDialog;
	String goldInfo;
	Handler infoHandler;
	/** The UI handler: the timer's posts, and message 8 with the result's doubled coins. */
	Handler handler;
	GoldHud gameHud;
	GoldTimer timer;
	GoldCoinManager coinManager;
	Kart playerCar;
	/**
	 * Read by handleTimeout: once set, the next timeout ends the run instead of offering time
	 * again.
	 */
	boolean moreTimeBought;
	MessageDialog menuDialog;
	private Dialog resultDialog;
	/**
	 * Set once by finishRun; it keeps a second finish from running and blocks the HUD buttons
	 * afterwards.
	 */
	private boolean runOver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A gold screen opened again (restart) takes the place of the one before.
		GoldActivity previous = ActivityHolder.current.activity;
		ActivityHolder.current.activity = this;
		if (previous != null && previous != this) {
			previous.finish();
		}
		GameState.startTime = System.currentTimeMillis();
		// The run's coin total starts at zero; finishRun reads it back through getBonusPoints.
		GameState.clearBonusPoints();
		handler = new ResultHandler(this);
		infoHandler = new Handler(Looper.getMainLooper());
		// RUN_TIME / 1000 shows the run length in seconds, 60 here, beside the best total so far.
		goldInfo = getString(R.string.gold_info, RUN_TIME / 1000, GameState.bestGoldCoins);
		// The timer gets the UI handler and two runnables, one reaching whichever screen
		// ActivityHolder holds and one tied to this screen.
		timer = new GoldTimer(handler, new ActivityHolderRunnable(ActivityHolder.current), new ActivityTimeoutRunnable(this), RUN_TIME);
		coinManager = new GoldCoinManager();

		// The run starts when RestartRunnable runs
		paused = true;
		// buildWorld leaves paused alone, so no frame moves the race until RestartRunnable runs.
		buildWorld();
		playerCar = kart;
		// The racer's gold attribute: the magnet or double coin for the whole run
		if (GameState.isGoldMagnet()) {
			coinManager.startMagnet(playerCar, RUN_TIME);
		}
		if (GameState.isAddGold()) {
			coinManager.startDoubleCoin(RUN_TIME);
		}
		// Kart.resetGoldTrack moves each left-behind segment ahead; queued lanes 0..maxLevel-1
		// make it the one maxLevel segments behind the kart, which starts on lane maxLevel.
		GameState.eventQueue = null;
		for (int i = 0; i < GameConfig.maxLevel; i++) {
			GameState.enqueueEvent(i);
		}

		// The HUD is inflated into the frame that createRaceView returns, so the findViewById
		// calls and GoldHud below can find its views.
		createRaceView().addView(getLayoutInflater().inflate(R.layout.gold_hud, null));
		gameHud = new GoldHud(this);
		updateUi();
		ButtonListener buttons = new ButtonListener(this);
		findViewById(R.id.gold_btn_magnet).setOnClickListener(buttons);
		findViewById(R.id.gold_btn_double).setOnClickListener(buttons);
		findViewById(R.id.gold_btn_menu).setOnClickListener(buttons);

		// Posted in this order to run after onCreate returns: the info dialog first, then the
		// start of the run.
		handler.post(new GoldInfoDialogRunner(this));
		handler.post(new RestartRunnable(this));
	}

	/** A frame of the run (GL thread): the timer and double coin count down. */
	@Override
	void onRaceFrame(int elapsedMs) {
		// Called from advance only on unpaused frames, so the timer stands still during offers and
		// the menu.
		coinManager.update(elapsedMs);
		timer.update(elapsedMs);
	}

	/** A coin the kart has picked up goes into the run's total. */
	@Override
	void onCoinCollected(Obstacle coin) {
		coinManager.collect(coin);
		// Coins are counted on the GL thread; the post runs the follow-up on the UI thread.
		handler.post(new ActivityHolderRunnable(ActivityHolder.current));
	}

	/** Starts the run, or holds it while paused. */
	void restart(boolean paused) {
		this.paused = paused;
	}

	void updateUi() {
		gameHud.refresh();
		gameHud.setDoubleCoin(coinManager.isDoubleCoin());
	}

	/** Time is up: more time is offered once a run, otherwise the run ends. */
	void handleTimeout() {
		paused = true;
		if (moreTimeBought) {
			finishRun();
			return;
		}
		offer(getString(R.string.gold_more_time_offer, GameConfig.buyPrice / 1000, cashPrice(CarConfig.MORE_TIME)),
				new DialogResultListener(this), new DialogRetryListener(this), new DialogExitListener(this));
	}

	/** Leaves a purchase or the menu: the run goes on while time is left, otherwise it ends. */
	void exit(boolean paused) {
		// With time left the run resumes or stays held as asked; otherwise the result is shown.
		if (timer.getTimeLeft() > 0) {
			this.paused = paused;
		} else {
			finishRun();
		}
	}

	/** The more time offer was answered. */
	void onMoreTimeAnswered(boolean confirmed) {
		buy(CarConfig.MORE_TIME, confirmed, new GoldMoreTimeListener(this, GameConfig.buyPrice / 1000));
	}

	/** The magnet offer was answered. */
	void onMagnetAnswered(boolean confirmed) {
		buy(CarConfig.MAGNET, confirmed, new GoldMagnetListener(this));
	}

	/** The double coin offer was answered. */
	void onDoubleCoinAnswered(boolean confirmed) {
		buy(CarConfig.DOUBLE_COIN, confirmed, new GoldDoubleCoinListener(this, GameConfig.unlockPrice / 1000));
	}

	/** The result's offer to double the run's coins was answered; it is made once a run. */
	void onDoubleResultAnswered(boolean confirmed) {
		// The button is hidden before the purchase starts, so it is gone whether the offer is
		// confirmed or not.
		resultDialog.findViewById(R.id.gold_btn_double_result).setVisibility(View.GONE);
		buy(CarConfig.DOUBLE_COIN, confirmed, new DoubleCoinMessageListener(this));
	}

	/**
	 * The result's restart enters the gold race again as the road screen does: at once when the
	 * gold session time is used up, otherwise through the ticket; the new screen replaces this one.
	 * Next leaves.
	 */
	@Override
	void startGame(boolean restart) {
		if (restart) {
			// The new screen's onCreate finishes this one through ActivityHolder.
			GameState.openGameScreen(this);
		} else {
			goBack();
		}
	}

	/** Buys item through the exchange; a confirmed offer is not asked again (as GameState's ticket). */
	private void buy(CarConfig item, boolean confirmed, ResultCallback listener) {
		PurchaseDialog dialog = new PurchaseDialog(this);
		dialog.setCallback(listener);
		// Example: an item id of 3 goes to the exchange as 103 when confirmed, and as 3 otherwise.
		dialog.buy(confirmed ? item.getId() + 100 : item.getId(), item);
	}

	private static long cashPrice(CarConfig item) {
		// Example: a price of 0.25 gives 2500.
		return Math.round(item.getPrice() * 10000f);
	}

	/** Pauses the run and offers an item: confirm buys, cancel and back go on. */
	private void offer(String message, DialogConfirmCallback confirm, DialogConfirmCallback cancel, DialogCloseCallback close) {
		// Pausing first stops the timer while the offer is open.
		paused = true;
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage(message);
		dialog.showCancelButton();
		dialog.setConfirmListener(confirm);
		dialog.setCancelListener(cancel);
		dialog.setCloseListener(close);
		dialog.show();
	}

	/** The result's double and gift buttons, and the HUD's while the run goes on. */
	void onButton(int id) {
		// The result's buttons are handled before the paused and runOver check, since the result
		// shows only after the run is over and paused.
		if (id == R.id.gold_btn_double_result) {
			MessageDialog dialog = new MessageDialog(this);
			dialog.setMessage(getString(R.string.gold_double_result_offer, GameState.getBonusPoints(), cashPrice(CarConfig.DOUBLE_COIN)));
			dialog.showCancelButton();
			// A click listener here, so MessageDialog leaves the dialog open and passes the
			// button's view on; cancel uses a callback.
			dialog.setPositiveListener(new DialogButtonClickListener(this, dialog));
			dialog.setCancelListener(new DialogDismissListener(this));
			dialog.setCloseListener(new DialogCloseListener(this));
			dialog.show();
		} else if (id == R.id.gold_btn_gift) {
			// A cash pack by SMS, credited by the dialog, with the gold bonus on top.
			PurchaseDialog dialog = new PurchaseDialog(this);
			dialog.setCallback(new GoldBonusListener(this));
			dialog.open();
		} else if (paused || runOver) {
			return;
		} else if (id == R.id.gold_btn_magnet) {
			offer(getString(R.string.gold_magnet_offer, GameConfig.rewardCoin / 1000, cashPrice(CarConfig.MAGNET)),
					new DialogOptionListener(this), new DialogNextListener(this), new DialogCancelListener(this));
		} else if (id == R.id.gold_btn_double) {
			offer(getString(R.string.gold_double_offer, GameConfig.unlockPrice / 1000, cashPrice(CarConfig.DOUBLE_COIN)),
					new DialogPurchaseListener(this), new DialogNextListener(this), new DialogBackListener(this));
		} else if (id == R.id.gold_btn_menu) {
			paused = true;
			menuDialog = new MessageDialog(this);
			menuDialog.setMessage(getString(R.string.gold_paused));
			menuDialog.setPositiveButton(getString(R.string.gold_resume));
			// In MessageDialog this callback overload takes precedence over any confirm click
			// listener; exit uses a click listener because no cancel callback is set.
			menuDialog.setConfirmListener(new DialogNextListener(this));
			menuDialog.setNegativeButton(getString(R.string.gold_exit));
			menuDialog.setNegativeListener(new MenuExitListener(this));
			menuDialog.setCloseListener(new DialogBackListener(this));
			menuDialog.show();
		}
	}

	/** Ends the run: its coins are credited to cash and saved, the best kept, and the result shown. */
	private void finishRun() {
		// Both a timeout and leaving a dialog with no time left can reach here; only the first
		// call counts.
		if (runOver) {
			return;
		}
		runOver = true;
		paused = true;
		int coins = GameState.getBonusPoints();
		// The best is updated before the result text is built, because that text shows it.
		if (coins > GameState.bestGoldCoins) {
			GameState.bestGoldCoins = coins;
		}
		GameState.addCash(coins, true);

		resultDialog = new Dialog(this);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.gold_result);
		// Not cancelable: back cannot close the result, only its buttons leave.
		resultDialog.setCancelable(false);
		showResultCoins(coins);
		GameButtonListener buttons = new GameButtonListener(this);
		resultDialog.findViewById(R.id.btn_go_back).setOnClickListener(buttons);
		resultDialog.findViewById(R.id.btn_restart_game).setOnClickListener(buttons);
		resultDialog.findViewById(R.id.gold_btn_double_result).setOnClickListener(new ButtonListener(this));
		resultDialog.findViewById(R.id.gold_btn_gift).setOnClickListener(new ButtonListener(this));
		resultDialog.show();
	}

	void showResultCoins(int coins) {
		((TextView) resultDialog.findViewById(R.id.gold_result_text)).setText(getString(R.string.gold_result, coins, GameState.bestGoldCoins));
	}

	/** Shows the doubled coins that message 8 carries on the result. */
	private static class ResultHandler extends Handler {
		private final GoldActivity activity;

		ResultHandler(GoldActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper; a message that arrives before the result exists is dropped.
			// The coins come under the key aGoldCoin.
			if (msg.what == 8 && activity.resultDialog != null) {
				activity.showResultCoins(msg.getData().getInt("aGoldCoin"));
			}
		}
	}

	private static class ButtonListener implements View.OnClickListener {
		private final GoldActivity activity;

		ButtonListener(GoldActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.onButton(view.getId());
		}
	}
}
