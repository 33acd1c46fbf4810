/*
 * Fragment that shows the transaction notice layout under an action bar titled 交易须知 that has a
 * back button, with no presenter and no fragment tag.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

public class TransactionNoticeFragment extends BaseFragment {

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Only the action bar is set up here; no views from the layout are bound.
        initActionBackBarAndTitle("交易须知");

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_notice;
    }

    @Override
    protected String getBaseFragmentTag() {
        // No tag is given; the base class receives null.
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }
}
