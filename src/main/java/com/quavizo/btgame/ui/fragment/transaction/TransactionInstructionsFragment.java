/*
 * Shows the buyer's guide under a back bar and title; its only handler opens the trading rules
 * through the base fragment's showTransactionRule when the rule text is tapped.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 如何使用: how a bought account is used. A static page; the steps are in its layout.
 */
public class TransactionInstructionsFragment extends BaseFragment {

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("如何使用");
        findViewById(R.id.tv_transaction_rule).setOnClickListener(v -> showTransactionRule());
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_instructions;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "如何使用";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
