// Stand-in for ByteDance AppLog's TeaAgent (vendor SDK, not served; the conversion service is not rebuilt): page resume/pause reports, which go nowhere.
package com.ss.android.common.applog;

import android.content.Context;

public final class TeaAgent {

    private TeaAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
