/*
 * Inflates the browser layout through the base fragment's getContentLayout hook and adds no view
 * logic or presenter of its own.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 游戏玩--H5-页面
 */
public class PlayH5WebFragment extends BaseFragment {
    @Override
    public void bindView(Bundle savedInstanceState) {
    }

    @Override
    protected String getBaseFragmentTag() {
        return "Play--H5-页面";
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_browser;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
