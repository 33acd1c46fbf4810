/*
 * Shows the user agreement by loading an HTML file bundled in the app assets into a WebView bound
 * by ButterKnife.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

public class AgreementFragment extends BaseFragment {

    @BindView(R.id.webView)
    public WebView mWebView;

    @Override
    protected String getBaseFragmentTag() {
        return "用户服务协议";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_agreement;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("用户协议");

        // mWebView is assigned by AgreementFragment_ViewBinding and must already be set when this
        // line runs.
        mWebView.loadUrl("file:///android_asset/agreement.html");

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


}
