/*
 * Binds the shared safe-pay flow to the package com.quavizo.safepay and the bundled asset
 * ZqhySafePay.apk. WechatPayHelper.startPay builds a new one through create for each payment.
 */
package com.quavizo.btgame.pay.wechat;

import android.app.Activity;

public class ZqhySafePayPlugin extends SafePayPlugin {
    public static final String PACKAGE_NAME = "com.quavizo.safepay";

    private static ZqhySafePayPlugin instance;

    private ZqhySafePayPlugin(Activity activity) {
        super(activity, PACKAGE_NAME);
    }

    public static ZqhySafePayPlugin create(Activity activity) {
        instance = new ZqhySafePayPlugin(activity);
        return instance;
    }

    @Override
    String getPluginFileName() {
        return "ZqhySafePay.apk";
    }

}
