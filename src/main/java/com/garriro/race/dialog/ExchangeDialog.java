/*
 * Runs one exchange per instance. An opening call sets the price, whether this dialog spends it,
 * and the pack on offer, then either finishes at once or shows the dialog. Confirming makes the
 * exchange or sends the pack's order. The payment result returns through egameListener or the
 * handler and is turned into cash and a result code. Because finish acts only once, an instance is
 * not reused after it reports.
 */
package com.garriro.race.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
public class ExchangeDialog extends MessageDialog implements DialogConfirmCallback, DialogCloseCallback {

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
	private ResultCallback callback;
	private int requestCode;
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
	/**
	 * Sent along with the SMS order; only tryPurchase sets it, and it is null otherwise.
	 */
	private String extra;
	/**
	 * Set by the first finish; any later finish reports nothing.
	 */
	private boolean finished;
	/**
	 * Turns EgamePay's callbacks into SmsPayManager's results. Where EgamePay has no configuration
	 * (-101) or the SIM is not China Telecom's (-104), the order goes to SmsPayManager instead.
	 */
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
			if (errorCode == -101 || errorCode == -104) {
				payBySms();
			} else {
				logger.warn("egame pay failed " + errorCode);
				onPayResult("fail");
			}
		}
	};

	public ExchangeDialog(Context context) {
		super(context);
		this.context = context;
		// Bound to the main looper, so pay results and callback posts run on the UI thread
		// whatever thread sends them.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_PAY_RESULT) {
					// The "result" value follows the same path as EgamePay's: "success", "cancel",
					// or anything else as failure.
					onPayResult((String) ((Map) msg.obj).get("result"));
				}
			}
		};
		showCancelButton();
		setConfirmListener((DialogConfirmCallback) this);
		setCancelListener(this);
		setCloseListener(this);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Where amount is a currency pack's id, offers that pack; otherwise amount is a cash sum the
	 * player lacks, and confirming only reports 2 (the caller then sells a pack).
	 */
	public void showPrompt(int type, long amount) {
		// Only the last two digits are kept, so 144 and 44 both give request code 44.
		requestCode = type % 100;
		// amount counts as a pack only when it equals some pack's fee; otherwise it is read as a
		// cash sum.
		CarItem item = findPack(amount);
		if (item == null) {
			askOnly = true;
			// Shows the shortfall: 5000 needed with 3000 held shows 2000.
			setMessage(context.getString(R.string.exchange_need_cash, amount - GameState.getCash()));
		} else {
			offerPack(item, false);
		}
		show();
	}

	/** Buys count gold races for their cash price. */
	public void open(int type, int count) {
		buy(type, CarConfig.goldGame, count);
	}

	/**
	 * Spends the cash price of count items (CarConfig's price is in units of 10000): a type of 100
	 * and up was confirmed already and is not asked again.
	 */
	void buy(int type, CarConfig item, int count) {
		requestCode = type % 100;
		// Scales the price from units of 10000 and shares it per item. goldGame costs 2.0 for 3,
		// so a count of 3 spends 20000 * 3 / 3 = 20000, while a count of 1 spends 6666 after
		// integer division.
		exchange(Math.round(item.getPrice() * 10000f) * count / item.getCount(), true, null, type < 100);
	}

	/** Shows the pack offer; with nothing prepared, the smallest pack, credited by this dialog. */
	public void open() {
		if (pack == null) {
			// An offer set up earlier, as by tryPurchase, is kept and shown as it is.
			offerPack(GameState.findGoldPack(0), true);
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
		// Compares cash with the pack's worth, not its fee: with 50000 cash and a pack worth
		// 30000, 0 is posted and nothing is offered.
		if (GameState.getCash() >= item.getPriceValue()) {
			finish(RESULT_FREE);
			return true;
		}
		offerPack(item, false);
		return false;
	}

	/** Reports 2 when the player can pay the car's price, which the caller spends. */
	public void buyCar(Car car) {
		// Nothing is prompted or spent here. With enough cash it reports 2 at once; otherwise it
		// offers the car's pack, credits it once paid, and then reports 2.
		exchange(car.getPrice(), false, GameState.findGoldPackForCar(car), false);
	}

	/** Spends cost cash: a type of 100 and up was confirmed already and is not asked again. */
	public void spend(int type, long cost) {
		requestCode = type % 100;
		exchange(cost, true, null, type < 100);
	}

	/** Spends the refit price, given in units of 10000 cash (CarConfig.getRefitPrice). */
	public void startUpgrade(int type, int level) {
		logger.info("startUpgrade level " + level);
		spend(type, GameState.toCashUnit(level));
	}

	public void showUpgradeSuccess() {
		// With askOnly set, confirming reports 2 without spending or paying.
		askOnly = true;
		setMessage(context.getString(R.string.upgrade_success));
		setSingleButton(true);
		applyStyle();
		show();
	}

	/**
	 * Exchanges price in cash: at once or after the prompt when the player has enough, otherwise
	 * after the pack (by default the smallest one covering the shortfall) has been paid.
	 */
	private void exchange(long cost, boolean spendHere, CarItem item, boolean prompt) {
		// price becomes non-negative here, so a paid pack later leads to complete rather than a
		// bare 2.
		price = cost;
		spend = spendHere;
		long cash = GameState.getCash();
		if (cash >= cost) {
			if (prompt) {
				setMessage(context.getString(R.string.exchange_confirm, cost));
				show();
			} else {
				complete();
			}
		} else {
			// Cost 20000 with 12000 held asks findGoldPack for 8000. The pack is credited by this
			// dialog, so complete can then spend the full cost.
			offerPack(item != null ? item : GameState.findGoldPack(cost - cash), true);
			show();
		}
	}

	private void offerPack(CarItem item, boolean credit) {
		pack = item;
		grant = credit;
		// Shows the pack's worth and its fee divided by 100, so a fee of 600 shows 6.0.
		setMessage(context.getString(R.string.exchange_buy_pack,
				(long) item.getPriceValue(), item.getFee() / 100f));
	}

	private CarItem findPack(long id) {
		for (CarItem item : GameState.getGoldPacks()) {
			if (item.getFee() == id) {
				return item;
			}
		}
		return null;
	}

	private void complete() {
		// Without spend, the caller does the spending and 2 is reported; if spendCash returns
		// false, 5 is reported.
		if (!spend || GameState.spendCash(price, true)) {
			finish(RESULT_BOUGHT);
		} else {
			finish(RESULT_FAILED);
		}
	}

	/**
	 * Sends the pack's order through the carrier SMS billing, EgamePay first (see egameListener).
	 * The pack's price in fen is the fee and the product id.
	 */
	private void pay() {
		StateHelper.setBusy(true);
		EgamePay.pay(context instanceof Activity ? (Activity) context : null, String.valueOf(pack.getFee()), null, egameListener);
	}

	private void payBySms() {
		String fee = String.valueOf(pack.getFee());
		// The order info joins the package name, the pack's worth and the request code with
		// semicolons, in that order.
		String hinfo = context.getPackageName() + ";" + pack.getPriceValue() + ";" + requestCode;
		String payInfo = SmsPayManager.buildOrderParams(context, extra, hinfo, fee);
		// A null means no order could be built for this fee, so 5 is reported and nothing is sent.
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
			// Credited before complete, so spending the price afterwards draws on the new cash.
			if (grant) {
				GameState.addCash(pack.getPriceValue(), true);
			}
			// price stays -1 for a pack-only sale from showPrompt, open or tryPurchase, which ends
			// with 2 and spends nothing.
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
		// Clears the busy flag that pay sets, on every ending, including those that never paid.
		StateHelper.setBusy(false);
		// tryPurchase can finish before the dialog was ever shown, so dismiss runs only while it
		// is showing.
		if (isShowing()) {
			dismiss();
		}
		// Posted rather than called, so the callback runs after the opening call has returned,
		// even when finish ran inside it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onResult(code);
				}
			}
		});
	}

	/** The confirm or the cancel button, as getResult tells. */
	@Override
	public void onDialogConfirmed(MessageDialog dialog) {
		if (!getResult()) {
			finish(RESULT_CANCEL);
		} else if (askOnly) {
			finish(RESULT_BOUGHT);
		} else if (pack != null) {
			// Closed before the order is sent, so finish later skips dismiss.
			dismiss();
			pay();
		} else {
			// No pack and not askOnly means cash covered the price when the prompt was shown.
			complete();
		}
	}

	@Override
	public void onDialogClosed(MessageDialog dialog) {
		// Reports 1 and ends the exchange, so any later pay result is ignored.
		finish(RESULT_CLOSED);
	}
}
