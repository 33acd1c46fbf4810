package com.quavizo.btgame.tinker;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Tinker's application-like, created by AppApplication. On create it installs Tinker (so the
 * developer options can hand it a patch) and makes the WeChat and QQ clients the share and pay
 * code uses through the static fields.
 */
public class SampleApplicationLike extends DefaultApplicationLike {

    /** The WeChat open-platform app id of this app (set to the registered id before release). */
    public static final String WX_APP_ID = "";
    /** The QQ open-platform app id of this app (set to the registered id before release). */
    public static final String QQ_APP_ID = "";

    /** WeChat client: share and pay requests go through it. */
    public static IWXAPI api;
    /** QQ client: share to QQ and Qzone. */
    public static Tencent mTencent;

    private static Application application;

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static Application getTApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = getApplication();
        // Tinker keeps one instance per process: install it only the first time.
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install(this);
        }
        api = WXAPIFactory.createWXAPI(application, WX_APP_ID, true);
        mTencent = Tencent.createInstance(QQ_APP_ID, application);
    }
}
