/*
 * Singleton that drives one SMS purchase. init stores the caller's Handler, context and payInfo
 * and parses payInfo into an OrderInfo. pay then either starts SDK init behind a loading dialog
 * with a timeout, waits for an init already in progress, or places the order. SDK callbacks reach
 * PayHandler (timeoutHandler) through IapListener, and PayHandler calls back into pay and
 * notifyResult. notifyResult sends message 703 with a result map to the caller's handler. init
 * must run before pay.
 */
package com.sms.iap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.dle.psdk.inf.PayInf;
import com.dle.psdk.pay.DeviceInfo;
import com.dle.psdk.pay.PayLog;
import com.dle.psdk.pay.PayUtil;
import com.dle.psdk.pay.StorageStatus;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

public class SmsPayManager
{
	private static final String TAG = SmsPayManager.class.getSimpleName();

	/**
	 * Message codes shared by IapListener and PayHandler.
	 */
	static final int INIT_FINISH = 10000;
	static final int PRECONDITION_SUCCESS = 10001;
	static final int PRECONDITION_FAIL = 10002;
	static final int GAMEOVER_NOSMS = 10003;
	static final int MSG_INIT_TIMEOUT = 80002;
	/**
	 * Separates the status code from the detail text in listener messages, and the reason from the
	 * order id in reports.
	 */
	static final String SPLIT = "|||";
	/**
	 * Maps an integer fee value to a paycode; it is filled by the static block and used by
	 * buildOrderParams.
	 */
	private static Map paycodeMap = new HashMap();
	public Context context;
	public String payInfo;
	ProgressDialog progressDialog;
	SMSPurchase purchase;
	boolean initDone;
	private String channelId;
	private String extra;
	public String feeValue;
	private long initStartTime;
	public Handler handler;
	int initStatus = 0;
	/**
	 * Created with the singleton, so it handles messages on the thread that first calls
	 * getInstance.
	 */
	Handler timeoutHandler = new PayHandler(this);
	OrderInfo orderInfo;
	IapListener listener;
	/**
	 * Ensures the SDK is initialised at most once for this instance; later initSdk calls are
	 * ignored.
	 */
	private boolean initStarted;

	SmsPayManager()
	{}

	public static SmsPayManager getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	public static String getMid(Context context)
	{
		String mid = null;
		try
		{
			mid = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("PARAM_MID");
			// The first character of the meta-data value is dropped; for example, "x123" gives
			// "123". A missing metaData bundle throws and gives null.
			if (mid != null)
				mid = mid.substring(1);
		}
		catch (Exception e)
		{
			mid = null;
		}
		PayLog.log(TAG, "PARAM_MID=" + mid);
		return mid;
	}

	public static String getMkey(Context context)
	{
		String mkey = null;
		try
		{
			mkey = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("PARAM_MKEY");
			if (mkey != null)
				mkey = mkey.substring(1);
		}
		catch (Exception e)
		{
			mkey = null;
		}
		// The key is masked in the log.
		PayLog.log(TAG, "PARAM_MKEY=" + (mkey == null ? null : "***"));
		return mkey;
	}

	/**
	 * Builds the order parameter string in the quoted key="value"& form that parseOrderInfo reads,
	 * or returns null when mid or key is missing, hinfo cannot be parsed or no paycode matches.
	 */
	public static String buildOrderParams(Context ctx, String extra,
			String hinfo, String feeValue)
	{
		String mid = getMid(ctx);
		String mkey = getMkey(ctx);
		if ((mid != null) && (mkey != null))
			try
			{
				String paycode = "";
				String orderid = "";
				try
				{
					StringBuilder sb_order = new StringBuilder();
					// The order id is the last 6 characters of "0000" plus both seeds, followed by
					// 10 random characters, cut to 16; seeds that join to "0000123456789" give
					// "456789" plus 10 random characters.
					sb_order.append("0000").append(PayUtil.orderSeedHigh()).append(
							PayUtil.orderSeedLow());
					String sb_order_subStr = sb_order.substring(sb_order
							.length() - 6, sb_order.length());
					sb_order.setLength(0);

					sb_order.append(sb_order_subStr).append(PayUtil.randomString(10));
					int oi = Math.min(sb_order.length(), 16);
					orderid = sb_order.substring(0, oi);
					PayLog.log(orderid);
				}
				catch (Exception e)
				{
					orderid = PayUtil.randomString(16);
				}
				// Uses the third ';'-separated field of hinfo; "a;b;23" selects the 23 branch, and
				// fewer than three fields throws, which is caught and returns null.
				int payValue = Integer
						.valueOf(hinfo.split(";")[2]).intValue();
				int payCodeIndex = Integer.valueOf(feeValue).intValue();

				if (payValue == 23)
				{
					paycode = "YOUR_MM_PAYCODE_07";
				}
				else if (payValue == 34)
				{
					paycode = "YOUR_MM_PAYCODE_08";
				}
				else if (payValue == 39)
				{
					paycode = "YOUR_MM_PAYCODE_09";
				}
				else if (payValue == 40)
				{
					paycode = "YOUR_MM_PAYCODE_10";
				}
				else if (payValue == 41)
				{
					paycode = "YOUR_MM_PAYCODE_11";
				}
				else if (payValue == 38
						|| payValue == 42)
				{
					paycode = "YOUR_MM_PAYCODE_12";
				}
				else
				{
					// Values that have no fixed branch fall back to the fee lookup; a fee of "200"
					// is found, while "150" gives null, and so does the whole method.
					paycode = (String) paycodeMap.get(Integer
							.valueOf(payCodeIndex));
				}
				if (paycode == null)
					return null;
				return String.format(
						"&appid=\"%s\"&appkey=\"%s\"&paycode=\"%s\"&orderid=\"%s\"&", mid,
						mkey, paycode, orderid);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		return null;
	}

	/**
	 * Marks the stored status, sends message 703 to the caller's handler with result, fee and
	 * reason, then reports with extinfo "reason|||orderId", where the order id is "null" when
	 * there is no order.
	 */
	void notifyResult(int result, String from, String reason)
	{
		Map extra = new HashMap();
		String action = "";
		if (result == 1)
		{
			action = "success";
			StorageStatus.getInstance(this.context).markSuccess(0);
		}
		else if (result == 2)
		{
			action = "cancel";
			Toast.makeText(this.context, "支付已取消", 1000).show();
		}
		else
		{
			action = "fail";
			StorageStatus.getInstance(this.context).markFail(0);
		}
		extra.put("result", action);
		extra.put("real_fee_value", this.feeValue);
		extra.put("real_fee_type", "mmwpay");
		extra.put("mmw_reason", reason);

		this.handler.sendMessage(Message.obtain(this.handler, 703, extra));

		String extinfo = reason + SPLIT + (this.orderInfo != null ? this.orderInfo.orderId : null);
		PayUtil.reportPayResult(result, this.channelId, this.extra, this.feeValue, from,
				extinfo);
	}

	/**
	 * Must run before pay, because parseOrderInfo compares against the manifest through the
	 * context set here.
	 */
	public SmsPayManager init(Handler handler, Context context, String payInfo,
			String channelId, String extra, String feeValue)
	{
		this.handler = handler;
		this.context = context;
		this.payInfo = payInfo;
		this.channelId = channelId;
		this.extra = extra;
		this.feeValue = feeValue;

		parseOrderInfo();

		return this;
	}

	public void initWithContext(Context context)
	{
		initSdk(context, getMid(context), getMkey(context));
	}

	/**
	 * Only the first call has any effect, so ids passed later are ignored until the process
	 * restarts.
	 */
	public void initSdk(Context context, String appId, String appKey)
	{
		PayLog.log(TAG, "init mid=" + appId + ";mkey=" + (appKey == null ? null : "***"));

		if (!this.initStarted)
		{
			this.initStarted = true;

			this.initStartTime = System.currentTimeMillis();

			this.purchase = SMSPurchase.getInstance();
			this.purchase.setAppInfo(
					appId,
					appKey,
					DeviceInfo.getInstance(context).getPurchaseParam());
			this.listener = new IapListener(
					context,
					this.timeoutHandler);

			this.purchase.smsInit(context, this.listener);
		}
	}

	/**
	 * Extracts each value between key=" and "&. An appid or appkey that does not match the
	 * manifest is only reported, and the order is kept. Any exception clears orderInfo, so pay
	 * then reports "pay exec fail".
	 */
	public void parseOrderInfo()
	{
		if (this.payInfo == null)
			return;
		try
		{
			this.orderInfo = new OrderInfo();
			this.orderInfo.appId = PayUtil.extractValue(this.payInfo, "appid=\"", "\"&");

			this.orderInfo.appKey = PayUtil.extractValue(this.payInfo, "appkey=\"", "\"&");

			this.orderInfo.payCode = PayUtil.extractValue(this.payInfo, "paycode=\"", "\"&");

			this.orderInfo.orderId = PayUtil.extractValue(this.payInfo, "orderid=\"", "\"&");

			this.orderInfo.hinfo1 = PayUtil.decode(PayUtil.extractValue(
					this.payInfo, "hinfo1=\"", "\"&"));

			this.orderInfo.hinfo2 = PayUtil.decode(PayUtil.extractValue(
					this.payInfo, "hinfo2=\"", "\"&"));

			// Also published as statics on PayInf for other parts of the payment code.
			PayInf.hinfo1 = this.orderInfo.hinfo1;
			PayInf.hinfo2 = this.orderInfo.hinfo2;
			if (this.orderInfo.appId == null
					|| !this.orderInfo.appId.equals(getMid(this.context))
					|| this.orderInfo.appKey == null
					|| !this.orderInfo.appKey.equals(getMkey(this.context)))
				PayUtil.reportError(TAG,
								"@@error@@ order or xml error, please check appid&appkey");
		}
		catch (Exception e)
		{
			PayLog.log(TAG, e);

			this.orderInfo = null;
		}
	}

	public int getInitStatus()
	{
		return this.initStatus;
	}

	public void showLoading()
	{
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog
				.setMessage("正在加载中,请稍候...");
		this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so it closes only through INIT_FINISH, the init timeout or an exception
		// in pay.
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}

	public void pay()
	{
		PayLog.log(TAG, "pay");
		if (this.orderInfo == null)
		{
			notifyResult(0, "mmwpay2", "pay exec fail");
			return;
		}
		PayLog.log(TAG, this.orderInfo.toString());
		try
		{
			// Three cases: init never started, init started but not finished, or init done and the
			// order can be placed.
			if (!this.initStarted)
			{
				showLoading();
				initSdk(this.context, this.orderInfo.appId,
						this.orderInfo.appKey);
				// The first init gets 75 seconds before PayHandler reports a timeout.
				this.timeoutHandler.sendMessageDelayed(
						this.timeoutHandler.obtainMessage(MSG_INIT_TIMEOUT),
						75000L);
			}
			else if (!this.initDone)
			{
				long timeGap = System.currentTimeMillis()
						- this.initStartTime;
				// The wait is stretched so the total equals 75 s from init start; started 20 s ago
				// gives 60000 - 20000 + 15000 = 55000 ms. A gap of zero or less, or of 60 s or
				// more, waits only 1 s.
				if ((timeGap > 0L) && (timeGap < 60000L))
				{
					timeGap = 60000L - timeGap + 15000L;
				}
				else
				{
					timeGap = 1000L;
				}
				showLoading();
				this.timeoutHandler.sendMessageDelayed(
						this.timeoutHandler.obtainMessage(MSG_INIT_TIMEOUT),
						timeGap);
			}
			else
			{
				this.purchase = SMSPurchase.getInstance();
				// App info is set again from the order, so the order uses its own appid and appkey
				// and not the ones that were used at init.
				this.purchase.setAppInfo(
						this.orderInfo.appId,
						this.orderInfo.appKey,
						DeviceInfo.getInstance(this.context).getPurchaseParam());
				this.purchase.smsOrder(
						this.context,
						this.orderInfo.payCode,
						this.listener,
						this.orderInfo.orderId);
			}
		}
		catch (Exception e)
		{
			// Any exception, including one from the dialog or the SDK, dismisses the loading
			// dialog and is reported as a failure.
			PayLog.log(e);
			try
			{
				if (this.progressDialog != null)
				{
					this.progressDialog.dismiss();
				}
			}
			catch (Exception ignored)
			{
				;
			}
			notifyResult(0, "mmwpay2",
					"pay init fail");
		}
	}

	/**
	 * Fills paycodeMap before any instance exists, so buildOrderParams can always look up fees.
	 */
	static
	{
		paycodeMap.put(Integer.valueOf(10),
				"YOUR_MM_PAYCODE_13");
		paycodeMap.put(Integer.valueOf(200),
				"YOUR_MM_PAYCODE_01");
		paycodeMap.put(Integer.valueOf(400),
				"YOUR_MM_PAYCODE_02");
		paycodeMap.put(Integer.valueOf(600),
				"YOUR_MM_PAYCODE_03");
		paycodeMap.put(Integer.valueOf(1000),
				"YOUR_MM_PAYCODE_04");
		paycodeMap.put(Integer.valueOf(1500),
				"YOUR_MM_PAYCODE_05");
		paycodeMap.put(Integer.valueOf(3000),
				"YOUR_MM_PAYCODE_06");
	}
}
