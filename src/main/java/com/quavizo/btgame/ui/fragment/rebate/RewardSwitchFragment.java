/*
 * Entry screen for self-service reward applications, with three option tiles and customer-service
 * shortcuts. bindView sets up the status bar and title, then initViews finds the views and
 * registers this fragment as their click listener. onClick dispatches by view id. The BT tile
 * opens BTRebateFragment, and the discount and H5 tiles open ApplyNewRewardFragment with type
 * codes "2" and "3". These are the same codes RewardRecordFragment uses for those game kinds. Both
 * ic_kefu and ll_kefu lead to goToNewKefu.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.ui.fragment.rebate.bt.BTRebateFragment;

/**
 * @Description 返利申请入口
 */
public class RewardSwitchFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIcKefu;
    private FrameLayout mFlRewardBt;
    private FrameLayout mFlRewardDiscount;
    private FrameLayout mFlRewardH5;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_reward_switch;
    }

    @Override
    protected String getBaseFragmentTag() {
        // No tag is supplied for this screen.
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("自助申请");
        initViews();
    }

    private void initViews() {
        mIcKefu = (ImageView) findViewById(R.id.ic_kefu);
        mFlRewardBt = (FrameLayout) findViewById(R.id.fl_reward_bt);
        mFlRewardDiscount = (FrameLayout) findViewById(R.id.fl_reward_discount);
        mFlRewardH5 = (FrameLayout) findViewById(R.id.fl_reward_h5);

        mIcKefu.setOnClickListener(this);
        mFlRewardBt.setOnClickListener(this);
        mFlRewardDiscount.setOnClickListener(this);
        mFlRewardH5.setOnClickListener(this);

        // ll_kefu uses its own lambda, so onClick does not need a case for it.
        findViewById(R.id.ll_kefu).setOnClickListener(v -> goToNewKefu());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_reward_bt:
                start(new BTRebateFragment());
                break;
            case R.id.fl_reward_discount:
                // "2" selects discount games and "3" selects H5 games, matching the game_type
                // codes in RewardRecordFragment.
                start(ApplyNewRewardFragment.newInstance("2"));
                break;
            case R.id.fl_reward_h5:
                start(ApplyNewRewardFragment.newInstance("3"));
                break;
            case R.id.ic_kefu:
                goToNewKefu();
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }
}
