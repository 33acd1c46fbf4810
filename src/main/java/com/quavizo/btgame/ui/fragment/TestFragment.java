/*
 * Fragment that only inflates fragment_test, with no presenter, no tag text and nothing bound.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

public class TestFragment extends BaseFragment{
    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_test;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Does nothing, so the layout is shown exactly as inflated.
     */
    @Override
    public void bindView(Bundle view) {

    }
}
