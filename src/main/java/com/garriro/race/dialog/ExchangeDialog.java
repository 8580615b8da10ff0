package com.garriro.race.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garriro.race.R;
import com.garriro.race.config.Car;
import com.garriro.race.config.CarConfig;
import com.garriro.race.model.CarItem;
import com.garriro.race.state.GameState;
import com.garriro.race.util.Logger2;
import com.garriro.race.util.ResultCallback;
import com.garriro.race.util.StateHelper;
import com.sms.iap.SmsPayManager;

import java.util.Map;

import cn.egame.terminal.smspay.EgamePay;
import cn.egame.terminal.smspay.EgamePayListener;

/**
 * Exchanges in-game cash for an item. Where the player has enough cash the exchange is made;
 * where cash is short it offers a currency pack, bought by carrier SMS, and makes the exchange once
 * the pack is paid. The result code goes to the callback after the opening call has returned:
 * 2 bought/paid, 0 done without a charge, 1 closed, 3 cancelled, 4 payment cancelled, 5 failed.
 * A request code of 100 or more means the player has already confirmed the exchange: it is made
 * without the prompt. A pack is always offered in the dialog before its order is sent.
 */
public class ExchangeDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private static final int RESULT_FREE = 0;
	private static final int RESULT_CLOSED = 1;
	private static final int RESULT_BOUGHT = 2;
	private static final int RESULT_CANCEL = 3;
	private static final int RESULT_PAY_CANCEL = 4;
	private static final int RESULT_FAILED = 5;
	/** What SmsPayManager sends its result with. */
	private static final int MSG_PAY_RESULT = 703;

	private static Logger2 logger = Logger2.getLogger(ExchangeDialog.class);

	private final Context context;
	private final Handler handler;
	private final TextView messageText;
	private final Button cancelButton;
	private ResultCallback callback;
	int requestCode;
	/** Cash price of the exchange; -1 when only a pack is sold. */
	private long price = -1;
	/** Whether this dialog spends the price; otherwise the caller does on result 2. */
	private boolean spend;
	/** The currency pack offered, or null. */
	private CarItem pack;
	/** Whether this dialog credits the paid pack; otherwise the caller does on result 2. */
	private boolean grant;
	/** Only asks whether to buy cash; confirming reports 2. */
	private boolean askOnly;
	private String extra;
	private boolean finished;
	/** Turns EgamePay's callbacks into SmsPayManager's results. */
	private final EgamePayListener egameListener = new EgamePayListener() {
		@Override
		public void paySuccess(String productId) {
			onPayResult("success");
		}

		@Override
		public void payCancel(String productId) {
			onPayResult("cancel");
		}

		@Override
		public void payFailed(String productId, int errorCode) {
			logger.warn("egame pay failed " + errorCode);
			onPayResult("fail");
		}
	};

	public ExchangeDialog(Context context) {
		super(context);
		this.context = context;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_PAY_RESULT) {
					onPayResult((String) ((Map) msg.obj).get("result"));
				}
			}
		};
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 24, 24, 24);
		messageText = new TextView(context);
		LinearLayout buttons = new LinearLayout(context);
		Button confirmButton = new Button(context);
		confirmButton.setText(R.string.confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = new Button(context);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(this);
		buttons.addView(confirmButton);
		buttons.addView(cancelButton);
		root.addView(messageText);
		root.addView(buttons);
		setContentView(root);
		setOnCancelListener(this);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void setListener(ResultCallback callback) {
		setCallback(callback);
	}

	/**
	 * Where amount is a currency pack's id, offers that pack; otherwise amount is a cash sum the
	 * player lacks, and confirming only reports 2 (the caller then sells a pack).
	 */
	public void showPrompt(int type, long amount) {
		requestCode = type % 100;
		CarItem item = findPack(amount);
		if (item == null) {
			askOnly = true;
			messageText.setText(context.getString(R.string.exchange_need_cash, amount - GameState.getCash()));
			show();
		} else {
			offerPack(item, false);
			show();
		}
	}

	/** Buys count gold races for their cash price. */
	public void open(int type, int count) {
		requestCode = type % 100;
		long cost = Math.round(CarConfig.goldGame.getPrice() * 10000f) * count / CarConfig.goldGame.getCount();
		exchange(cost, true, null, type < 100);
	}

	/** Shows the pack offer; with nothing prepared, the smallest pack, credited by this dialog. */
	public void open() {
		if (pack == null) {
			offerPack(GameState.findRoadForLength(0), true);
		}
		show();
	}

	/**
	 * Prepares the offer of this pack, credited by the caller on 2. Returns true, reporting 0,
	 * when the player's cash already comes to the pack's worth, so nothing need be bought;
	 * otherwise the caller shows the dialog.
	 */
	public boolean tryPurchase(CarItem item, String extra) {
		this.extra = extra;
		if (GameState.getCash() >= item.getPriceValue()) {
			finish(RESULT_FREE);
			return true;
		}
		offerPack(item, false);
		return false;
	}

	public boolean canAfford(CarItem item, String extra) {
		return tryPurchase(item, extra);
	}

	/** Reports 2 when the player can pay the car's price, which the caller spends. */
	public void buyCar(Car car) {
		exchange(car.getPrice(), false, GameState.findRoadForCar(car), false);
	}

	/** Spends the price of the current car's next refit level. */
	public void startUpgrade(int type, int level) {
		requestCode = type % 100;
		logger.info("startUpgrade level " + level);
		exchange(GameState.toCashUnit(level), true, null, type < 100);
	}

	public void showUpgradeSuccess() {
		askOnly = true;
		messageText.setText(R.string.upgrade_success);
		cancelButton.setVisibility(View.GONE);
		show();
	}

	/**
	 * Exchanges price in cash: at once or after the prompt when the player has enough, otherwise
	 * after the pack (by default the smallest one covering the shortfall) has been paid.
	 */
	void exchange(long cost, boolean spendHere, CarItem item, boolean prompt) {
		price = cost;
		spend = spendHere;
		long cash = GameState.getCash();
		if (cash >= cost) {
			if (prompt) {
				messageText.setText(context.getString(R.string.exchange_confirm, cost));
				show();
			} else {
				complete();
			}
		} else {
			offerPack(item != null ? item : GameState.findRoadForLength(cost - cash), true);
			show();
		}
	}

	private void offerPack(CarItem item, boolean credit) {
		pack = item;
		grant = credit;
		messageText.setText(context.getString(R.string.exchange_buy_pack,
				(long) item.getPriceValue(), item.getRank() / 100f));
	}

	private CarItem findPack(long id) {
		for (CarItem item : GameState.getRankings()) {
			if (item.getRank() == id) {
				return item;
			}
		}
		return null;
	}

	private void complete() {
		if (!spend || GameState.spendCash(price, true)) {
			finish(RESULT_BOUGHT);
		} else {
			finish(RESULT_FAILED);
		}
	}

	/**
	 * Sends the pack's order through the carrier SMS billing: EgamePay on a China Telecom SIM,
	 * SmsPayManager on the others. The pack's price in fen is the fee and the product id.
	 */
	private void pay() {
		StateHelper.setBusy(true);
		String fee = String.valueOf(pack.getRank());
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator != null && (operator.equals("46003") || operator.equals("46005") || operator.equals("46011"))) {
			EgamePay.pay(context instanceof Activity ? (Activity) context : null, fee, null, egameListener);
			return;
		}
		String hinfo = context.getPackageName() + ";" + pack.getPriceValue() + ";" + requestCode;
		String payInfo = SmsPayManager.buildOrderParams(context, extra, hinfo, fee);
		if (payInfo == null) {
			logger.warn("no order for fee " + fee);
			finish(RESULT_FAILED);
			return;
		}
		SmsPayManager.getInstance().init(handler, context, payInfo, context.getPackageName(), extra, fee).pay();
	}

	private void onPayResult(String result) {
		logger.info("pay result " + result);
		if ("success".equals(result)) {
			if (grant) {
				GameState.addCash(pack.getPriceValue(), true);
			}
			if (price >= 0) {
				complete();
			} else {
				finish(RESULT_BOUGHT);
			}
		} else if ("cancel".equals(result)) {
			finish(RESULT_PAY_CANCEL);
		} else {
			finish(RESULT_FAILED);
		}
	}

	/** Closes the dialog and posts the code to the callback, once. */
	private void finish(final int code) {
		if (finished) {
			return;
		}
		finished = true;
		StateHelper.setBusy(false);
		if (isShowing()) {
			dismiss();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onResult(code);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			finish(RESULT_CANCEL);
		} else if (askOnly) {
			finish(RESULT_BOUGHT);
		} else if (pack != null) {
			dismiss();
			pay();
		} else {
			complete();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish(RESULT_CLOSED);
	}
}
