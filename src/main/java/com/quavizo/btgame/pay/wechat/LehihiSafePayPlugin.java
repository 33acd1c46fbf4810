/*
 * Binds the shared safe-pay flow to the package com.quavizo.btgame and the bundled asset
 * LehihiSafePay.apk. Each call to create builds a new plugin for the given activity and keeps it
 * in a static field.
 */
package com.quavizo.btgame.pay.wechat;

import android.app.Activity;

public class LehihiSafePayPlugin extends SafePayPlugin {
    public static final String PACKAGE_NAME = "com.quavizo.btgame";

    private static LehihiSafePayPlugin instance;

    private LehihiSafePayPlugin(Activity activity) {
        super(activity, PACKAGE_NAME);
    }

    public static LehihiSafePayPlugin create(Activity activity) {
        instance = new LehihiSafePayPlugin(activity);
        return instance;
    }

    @Override
    String getPluginFileName() {
        return "LehihiSafePay.apk";
    }

}
