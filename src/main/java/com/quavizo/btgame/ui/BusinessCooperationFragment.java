/*
 * Shows a bundled HTML page from the app's assets in a WebView, under an action bar titled with
 * the fragment's own tag string. The base fragment drives it through getContentLayout for the
 * layout and getPresenter (none here), and bindView sets up the view.
 */
package com.quavizo.btgame.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

public class BusinessCooperationFragment extends BaseFragment{

    private WebView mWebView;

    @Override
    protected String getBaseFragmentTag() {
        return "商务合作";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_business_cooperation;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle(getBaseFragmentTag());
        mWebView = (WebView) findViewById(R.id.webView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        mWebView.loadUrl("file:///android_asset/BusinessCooperation.html");
        // A plain WebViewClient makes the WebView load followed links itself rather than handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
    }
}
