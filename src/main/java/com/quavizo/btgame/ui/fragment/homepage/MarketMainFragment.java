/*
 * Hosts the game market screen. It turns on an immersive status bar and places a
 * GameDiscountHomeFragment in its child container, switching children by hiding the current one
 * and either adding or showing the target.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 游戏市场
 */
public class MarketMainFragment extends BaseFragment {
    private FrameLayout mFragmentContainer;

    private BaseFragment mContent;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_market_main;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle bundle) {
        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        setImmersiveStatusBar(true);
        GameDiscountHomeFragment mainHomeFragment = new GameDiscountHomeFragment();
        changeTabFragment(mainHomeFragment);
    }

    /**
     * Returns early when the target is already current. Otherwise it hides the current child, adds
     * the target the first time or shows it if already added, and commits allowing state loss so a
     * commit after state save does not throw.
     */
    private void changeTabFragment(BaseFragment to) {
        if (mContent == to) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            if (mContent != null) {
                transaction.hide(mContent);
            }
            transaction.add(R.id.fragment_container, to).commitAllowingStateLoss();
        } else {
            if (mContent != null) {
                transaction.hide(mContent);
            }
            transaction.show(to).commitAllowingStateLoss();
        }
        mContent = to;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }
}
