package com.quavizo.btgame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.quavizo.btgame.crash.CrashHandler;
import com.quavizo.btgame.tinker.SampleApplicationLike;
import com.quavizo.btgame.util.ToastHelper;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

/**
 * The application: keeps the app context for code without one, and at start sets up what the
 * rest of the code expects to be there: the toast helper, the crash handler and the Tinker
 * application-like with the WeChat and QQ share clients. Push starts in MainActivity; nothing
 * here goes to the network.
 */
public class AppApplication extends Application {

    private static Context context;
    private SampleApplicationLike applicationLike;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The Tinker loader does not run in front of this class, so patching stays disabled.
        Intent loadResult = new Intent();
        ShareIntentUtil.setIntentReturnCode(loadResult, ShareConstants.ERROR_LOAD_DISABLE);
        applicationLike = new SampleApplicationLike(this, ShareConstants.TINKER_DISABLE, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), loadResult);
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ToastHelper.init(this);
        CrashHandler.getInstance().init(this, this);
        applicationLike.onCreate();
    }
}
