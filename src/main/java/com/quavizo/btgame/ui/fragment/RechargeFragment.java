/*
 * Recharge host screen that shows one child fragment at a time in fragment_container, switching
 * between them with hide, add and show transactions. Only the platform-coin tab creates a child.
 * bindView opens that tab at start and hides the tab bar, so the user sees only
 * PtbRechargeFragment.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 充值界面
 */
public class RechargeFragment extends BaseFragment {

    @BindView(R.id.tab_ptb_recharge)
    RadioButton tabPtbRecharge;
    @BindView(R.id.rg)
    RadioGroup rg;
    /**
     * Child fragment currently shown; null until the first tab switch.
     */
    private Fragment mContent;

    private PayBaseFragment ptbRechargeFragment;
    private PayBaseFragment coinMarketFragment;

    @OnClick({R.id.tab_ptb_recharge, R.id.tab_coin_market})
    public void tabClick(View view) {
        switch (view.getId()) {
            case R.id.tab_ptb_recharge:
                // Created once and reused, so its state survives later tab switches.
                if (ptbRechargeFragment == null) {
                    ptbRechargeFragment = new PtbRechargeFragment();
                }
                changeTabFragment(ptbRechargeFragment);
                break;
            // The coin market tab lands here and changes nothing, since no fragment is created for
            // it.
            default:
                break;
        }
    }

    private void changeTabFragment(Fragment to) {
        // Selecting the tab already shown skips the transaction.
        if (mContent == to) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The first display adds the fragment and later ones only show it, so the container holds
        // one instance per tab.
        if (!to.isAdded()) {
            if (mContent != null) {
                ft.hide(mContent);
            }
            ft.add(R.id.fragment_container, to).commit();
        } else {
            if (mContent != null) {
                ft.hide(mContent);
            }
            ft.show(to).commit();
        }
        mContent = to;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("金币充值");

        // Calls the click handler directly to show the first tab before the radio button is marked
        // checked.
        tabClick(tabPtbRecharge);
        tabPtbRecharge.setChecked(true);
        rg.setVisibility(View.GONE);
    }

    @Override
    protected String getBaseFragmentTag() {
        return "APP充值界面";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recharge;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
