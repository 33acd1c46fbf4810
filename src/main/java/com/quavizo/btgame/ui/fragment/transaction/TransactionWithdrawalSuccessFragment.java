/*
 * Shows a detail screen after a withdrawal, for an amount passed in through newInstance's
 * arguments. bindView reads the amount, sets the bar title, fills today's date and the amount,
 * styles the finish button, and then calls getUserInfo. The finish button goes to toMainPage, and
 * pop sets a fragment result before leaving.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.DateUtils;

public class TransactionWithdrawalSuccessFragment extends BaseFragment {
    private TextView mTvTime;
    private TextView mTvRechargeAmount;
    private TextView mTvRecycleType;
    private TextView mTvArriveTime;
    private Button mBtnFinish;

    /**
     * Stays null when the fragment is created without arguments.
     */
    private String recharge_amount;

    /**
     * The "recharge_amount" key written here must match the key read in bindView.
     */
    public static TransactionWithdrawalSuccessFragment newInstance(String recharge_amount){
        TransactionWithdrawalSuccessFragment fragment = new TransactionWithdrawalSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recharge_amount", recharge_amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_withdrawal_success;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if(getArguments() != null){
            // The amount must be read before initViews, which puts it into its text view.
            recharge_amount = getArguments().getString("recharge_amount");
        }

        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("详情");


        initViews();


        getUserInfo();
    }

    private void initViews() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvRechargeAmount = (TextView) findViewById(R.id.tv_recharge_amount);
        mTvRecycleType = (TextView) findViewById(R.id.tv_recycle_type);
        mTvArriveTime = (TextView) findViewById(R.id.tv_arrive_time);

        mBtnFinish = (Button) findViewById(R.id.btn_finish);

        // The date shown is the device's current date when the view is built, not a time taken
        // from the withdrawal itself.
        mTvTime.setText(DateUtils.formatDate(System.currentTimeMillis(),"yyyy-MM-dd"));
        mTvRechargeAmount.setText(recharge_amount);

        mBtnFinish.setOnClickListener(view -> toMainPage());
        // Sizes are in dp scaled by density. At density 3 the corner radius is 120 px and the 0.8
        // stroke becomes 2 px after truncation (2.4). At density 1 the stroke truncates to 0.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(40 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity,R.color.color_fff5eb));
        gradientDrawable.setStroke((int) (0.8 * density),ContextCompat.getColor(_mActivity,R.color.color_ff8f19));
        mBtnFinish.setBackground(gradientDrawable);

    }

    @Override
    public void pop() {
        // Result code -1 with no data is set before super.pop(), so it is already in place when
        // this fragment is removed.
        setFragmentResult(-1, null);
        super.pop();
    }
}
