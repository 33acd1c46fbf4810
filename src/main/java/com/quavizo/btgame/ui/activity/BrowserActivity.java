/*
 * Hosts a WebView for a URL passed in the Intent. The static start methods check the activity and
 * URL and build the Intent. bindView reads it back, configures the WebView, exposes the
 * JavaScriptInterface to the page and registers it with PayManager, then loads the URL. Links with
 * web or file schemes stay in the WebView, while other schemes and downloads are handed to other
 * apps. onDestroy undoes the PayManager registration only if it still points at this screen's
 * interface, then tears the WebView down.
 */
package com.quavizo.btgame.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.PayManager;
import com.quavizo.btgame.ui.JavaScriptInterface;
import com.quavizo.btgame.util.ToastHelper;

/**
 * 网页容器：标题栏（返回、标题）+ WebView。
 * Intent 参数：url；isGame（H5 游戏）；gameName（标题）；gameId。
 * 页面内的 JS 可通过名为 {@link #JS_INTERFACE_NAME} 的对象访问 {@link JavaScriptInterface}，
 * 页面打开期间它也登记在 PayManager，支付结果经它回传给页面。
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the start methods, which write them, and bindView, which reads
     * them back.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IS_GAME = "isGame";
    public static final String EXTRA_GAME_NAME = "gameName";
    public static final String EXTRA_GAME_ID = "gameId";

    /** 注入页面的 JS 对象名。 */
    public static final String JS_INTERFACE_NAME = "android";

    private WebView webView;
    private JavaScriptInterface jsInterface;
    private String title;

    public static void start(Activity activity, String url) {
        start(activity, url, false, null, null);
    }

    public static void start(Activity activity, String url, boolean isGame, String gameName, String gameId) {
        // A null activity is ignored silently, while an empty URL shows a toast; neither case
        // starts anything.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastHelper.toUserMessage("链接地址为空");
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_GAME, isGame);
        intent.putExtra(EXTRA_GAME_NAME, gameName);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        activity.startActivity(intent);
    }

    /**
     * startBrowser, open, openUrl and openGame all delegate to the two start overloads with
     * unchanged arguments.
     */
    public static void startBrowser(Activity activity, String url) {
        start(activity, url);
    }

    public static void startBrowser(Activity activity, String url, boolean isGame, String gameName, String gameId) {
        start(activity, url, isGame, gameName, gameId);
    }

    public static void open(Activity activity, String url) {
        start(activity, url);
    }

    public static void openUrl(Activity activity, String url) {
        start(activity, url);
    }

    public static void openGame(Activity activity, String url, boolean isGame, String gameName, String gameId) {
        start(activity, url, isGame, gameName, gameId);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_browser;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void bindView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        // The game name doubles as the title; when it is null or empty, onReceivedTitle shows the
        // page's own title instead.
        title = intent.getStringExtra(EXTRA_GAME_NAME);

        setActionBar(title == null ? "" : title, true);
        setActionBarBackListener(v -> goBack());

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        jsInterface = new JavaScriptInterface(this, webView);
        // The page reaches this object as the global "android"; the same instance goes to
        // PayManager so a payment result can be passed back to this page.
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
        // onDestroy compares PayManager's current interface with this instance before clearing it.
        PayManager.getInstance().setJsInterface(jsInterface);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                // Returning false lets the WebView load http, https and file links itself.
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                    return false;
                }
                // Other schemes (tel:, weixin:, alipays: ...) go to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastHelper.toUserMessage("未找到可以打开该链接的应用");
                }
                // true tells the WebView not to load the URL, whether or not another app took it.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title passed by the caller (the game name) stays; otherwise the page's own.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    setActionBarTitle(pageTitle);
                }
            }
        });
        // Downloads are not handled in the app: the URL goes to whatever app handles ACTION_VIEW,
        // and a toast shows when none does.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            } catch (Exception e) {
                ToastHelper.toUserMessage("无法下载该文件");
            }
        });

        // start already refuses empty URLs, so a blank page here means the Intent was built
        // elsewhere without one.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The title-bar back arrow steps back through page history first and closes the screen only
     * from the first page.
     */
    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as goBack; when there is no history it falls
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if PayManager still holds this screen's interface, so closing an older
        // browser screen does not drop the registration of a newer one.
        if (PayManager.getInstance().getJsInterface() == jsInterface) {
            PayManager.getInstance().clearJsInterface();
        }
        if (webView != null) {
            // The WebView is stopped and destroyed before super.onDestroy, and the field is nulled
            // so the null checks in goBack and onKeyDown skip it afterwards.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
