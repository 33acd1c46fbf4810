/*
 * Shows a receipt after an account recycle: today's date, the recharge and payout text already
 * formatted by the caller, the ratio as a percentage, and the payout mode with its arrival note.
 * The finish button returns to the main page.
 */
package com.quavizo.btgame.ui.fragment.recycle;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.util.DateUtils;

public class RecycleSuccessFragment extends BaseFragment {

    private TextView mTvTime;
    private TextView mTvRechargeAmount;
    private TextView mTvGameRate;
    private TextView mTvRecycleReceive;
    private TextView mTvRecycleType;
    private TextView mTvArriveTime;

    private Button mBtnFinish;

    /**
     * Display strings as passed in, such as "30.00元", shown without further formatting.
     */
    private String recharge_amount;
    private int game_recycle_rate;
    private String recycle_receive;
    /**
     * Payout mode from the recycle page: 2 means coins, 1 means cash.
     */
    private int type;

    /**
     * Packs the four receipt values into the arguments for bindView to read.
     */
    public static RecycleSuccessFragment newInstance(String recharge_amount, int game_recycle_rate, String recycle_receive, int type) {

        Bundle args = new Bundle();
        args.putString("recharge_amount", recharge_amount);
        args.putInt("game_recycle_rate", game_recycle_rate);
        args.putString("recycle_receive", recycle_receive);
        args.putInt("type", type);

        RecycleSuccessFragment fragment = new RecycleSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_recycle_success;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            recharge_amount = getArguments().getString("recharge_amount");
            game_recycle_rate = getArguments().getInt("game_recycle_rate");
            recycle_receive = getArguments().getString("recycle_receive");
            type = getArguments().getInt("type");
        }

        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("账号回收");

        // Views are filled from fields set just above, so the arguments must be read first.
        initViews();

        getUserInfo();
    }

    private void initViews() {
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvRechargeAmount = (TextView) findViewById(R.id.tv_recharge_amount);
        mTvGameRate = (TextView) findViewById(R.id.tv_game_rate);
        mTvRecycleReceive = (TextView) findViewById(R.id.tv_recycle_receive);
        mTvRecycleType = (TextView) findViewById(R.id.tv_recycle_type);
        mTvArriveTime = (TextView) findViewById(R.id.tv_arrive_time);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);

        // The date shown is the device's current time when the page opens, in yyyy-MM-dd form, not
        // a time returned by the server.
        mTvTime.setText(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        mTvRechargeAmount.setText(recharge_amount);
        mTvGameRate.setText(String.valueOf(game_recycle_rate) + "%");
        mTvRecycleReceive.setText(recycle_receive);
        // Coins are marked as already completed, while cash shows a five-working-day arrival; any
        // other type leaves both labels as the layout defines them.
        if (type == 2) {
            mTvRecycleType.setText("金币");
            mTvArriveTime.setText("已完成");
        } else if (type == 1) {
            mTvRecycleType.setText("提现");
            mTvArriveTime.setText("五个工作日内到账");
        }

        mBtnFinish.setOnClickListener(v -> toMainPage());
    }
}
