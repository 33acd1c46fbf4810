/*
 * Turns a WeChat payment answer into an in-app broadcast carrying the stored order number, a
 * status word and the error text. The parent activity handles the incoming intent and finishes.
 */
package com.quavizo.btgame.wxapi;

import android.content.Intent;

import com.quavizo.btgame.util.common.PreferenceStore;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a payment: handed on as the com.quavizo.wxpay.plugin.recive broadcast
 * (AppReciverZq) with the order AbstractWxPayFragement stored, then this activity closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        PreferenceStore settings = new PreferenceStore(this, "BTGame_GeneralSettings");
        Intent intent = new Intent("com.quavizo.wxpay.plugin.recive");
        intent.setPackage(getPackageName());
        intent.putExtra("out_trade_no", settings.getString("out_trade_no"));
        // errCode 0 maps to SUCCESS, -2 to CANCEL and any other code to FAIL.
        intent.putExtra("return_code", resp.errCode == 0 ? "SUCCESS" : resp.errCode == -2 ? "CANCEL" : "FAIL");
        intent.putExtra("return_msg", resp.errStr == null ? "" : resp.errStr);
        // The order number is cleared once sent, so a later answer cannot carry it again.
        settings.remove("out_trade_no");
        sendBroadcast(intent);
    }
}
