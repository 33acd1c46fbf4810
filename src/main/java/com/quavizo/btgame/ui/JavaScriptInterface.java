package com.quavizo.btgame.ui;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Bridge between the app and the H5 page shown in a WebView. The web screen creates it for its
 * WebView and registers it with PayManager while a payment started from the page is running; the
 * payment result is then handed back to the page's payBackToH5 function.
 */
public class JavaScriptInterface {

    private final Activity activity;
    private final WebView webView;

    public JavaScriptInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Calls payBackToH5(status, message, payType) in the page, on the main thread. status is
     * 1 success, 2 failure, 3 cancelled; payType names the payment channel (3 is WeChat).
     */
    public void payBackToH5(int status, String message, int payType) {
        final String script = "javascript:payBackToH5(" + status + "," + JSONObject.quote(message) + "," + payType + ")";
        activity.runOnUiThread(() -> webView.loadUrl(script));
    }
}
