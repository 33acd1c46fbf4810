/*
 * Receives the WeChat pay result broadcast and reads its out_trade_no, return_code and return_msg
 * extras. It clears the pay fragment's loading indicator and passes a PayCredentials to
 * PayManager. It then tells the user, and any H5 page, how the payment ended. On success it shows
 * a dialog, logs a purchase event and reports status 1 to H5. CANCEL reports 3 and any other code
 * reports 2, and both of these paths clear the JS interface from PayManager.
 */
package com.quavizo.btgame.pay.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavizo.btgame.model.PayManager;
import com.quavizo.btgame.ui.JavaScriptInterface;
import com.quavizo.btgame.ui.fragment.PayBaseFragment;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.log.Logger;

public class AppReciverZq extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Logger.log("AppReciver Action Name :"+intent.getAction());
		
		String out_trade_no = intent.getStringExtra("out_trade_no");
		String return_code = intent.getStringExtra("return_code");
		String return_msg = intent.getStringExtra("return_msg");

		Logger.log("out_trade_no:" + out_trade_no + "\n" + "return_code:"
				+ return_code + "\n" + "return_msg:" + return_msg + "\n");

		// The fragment and the JS interface are both looked up in PayManager and either may be
		// null, so each use is guarded.
		PayBaseFragment paybaseFragment = PayManager.getInstance().getPayFragment();
		if (paybaseFragment != null) {
			paybaseFragment.loadingComplete();
		}

		JavaScriptInterface jsInterface = PayManager.getInstance().getJsInterface();
		PayCredentials credentials = new PayCredentials(out_trade_no,return_code,return_msg);
		// onWechatResult runs for every return code, before the code is checked.
		PayManager.getInstance().onWechatResult(credentials);

		// A null or unknown return_code takes the failure path, and a null return_msg then shows
		// as "null" in the toast.
		if ("SUCCESS".equals(return_code)) {
			ToastHelper.toUserMessage("支付成功");
			if (paybaseFragment != null) {
				paybaseFragment.showPaySuccessDialog("3");
			}

			if (jsInterface != null) {
				jsInterface.payBackToH5(1, "微信支付成功", 3);
			}
			com.ss.android.common.lib.EventUtils.setPurchase(null, null, null, 1, null, "wechat", true, 1);
		} else {
			ToastHelper.toUserMessage("支付失败\n" + return_msg);

			if ("CANCEL".equals(return_code)) {
				if (jsInterface != null) {
					jsInterface.payBackToH5(3, "微信支付取消", 3);
				}

			} else {
                if (jsInterface != null) {
                    jsInterface.payBackToH5(2, "微信支付失败", 3);
                }
			}
			// The JS interface is cleared only on cancel or failure; after a success it stays
			// registered.
			PayManager.getInstance().clearJsInterface();
		}
	}
	 
	 
}
