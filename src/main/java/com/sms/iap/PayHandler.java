/*
 * Runs SmsPayManager's control flow on the thread that created it: init results set initStatus and
 * initDone and resume a pending pay, and billing results and init timeouts become notifyResult
 * calls. It reads and writes the manager's package-private fields directly.
 */
package com.sms.iap;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PayHandler extends Handler
{
	final SmsPayManager manager;
	
	PayHandler(SmsPayManager smsPayManager)
	{
		this.manager = smsPayManager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// initDone is set before the dialog check; if no loading dialog is showing, no pay call is
		// waiting, so nothing more happens.
		case SmsPayManager.INIT_FINISH:
			int status = ((Integer) msg.obj).intValue();
			if (status == 1000)
				this.manager.initStatus = 1;
			else {
				this.manager.initStatus = -1;
			}
			this.manager.initDone = true;
			if ((this.manager.progressDialog == null)
					|| (!this.manager.progressDialog.isShowing()))
				return;
			this.manager.timeoutHandler
					.removeMessages(SmsPayManager.MSG_INIT_TIMEOUT);
			// The pending timeout is removed first so it cannot report a failure after pay has
			// resumed.
			this.manager.progressDialog.dismiss();
			this.manager.pay();
			break;
		// notifyResult codes are 1 for success, 0 for failure and 2 for cancel.
		case SmsPayManager.PRECONDITION_SUCCESS:
			this.manager.notifyResult(1,
					"mmwpay2", (String) msg.obj);
			break;
		case SmsPayManager.PRECONDITION_FAIL:
			this.manager.notifyResult(0,
					"mmwpay2", (String) msg.obj);
			break;
		case SmsPayManager.GAMEOVER_NOSMS:
			this.manager.notifyResult(2,
					"mmwpay2", (String) msg.obj);
			break;
		case SmsPayManager.MSG_INIT_TIMEOUT:
			this.manager.timeoutHandler
					.removeMessages(SmsPayManager.MSG_INIT_TIMEOUT);
			// After a timeout the dialog is gone, so a later INIT_FINISH still sets initDone but
			// does not resume pay.
			if (this.manager.progressDialog != null)
				this.manager.progressDialog.dismiss();
			this.manager.notifyResult(0, "mmwpay2",
					"pay exec init timeout");
			Toast.makeText(this.manager.context,
					"加载超时,请稍后再试", 1000)
					.show();
		}
	}
}
