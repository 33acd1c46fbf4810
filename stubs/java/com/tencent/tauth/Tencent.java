// Stand-in for the QQ open SDK's Tencent (not served; QQ share/login is not rebuilt): no QQ app is reached, so every share answers its listener with onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerCancelled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerCancelled(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerCancelled(listener);
    }

    /** No QQ screen is ever opened, so no activity result is QQ's: always false, the listener is not called. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** The answer comes later on the main thread, as it would after returning from QQ. */
    private void answerCancelled(final IUiListener listener) {
        if (listener != null) {
            mainHandler.post(listener::onCancel);
        }
    }
}
