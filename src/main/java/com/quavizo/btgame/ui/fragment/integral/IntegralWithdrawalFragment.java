/*
 * Lets the user turn points into a cash withdrawal to a bound bank card. Loading the balance fills
 * userIntegralCount and then calls initData, which sends two requests: the withdrawal options with
 * bank info, and the bound bank card alone. Both responses set which bank view is visible, so the
 * one handled last decides, and each then rebuilds the button state. The button is only enabled
 * when bank info is showing and the balance covers the chosen option. Returning from the bank card
 * screen with a success result reloads the data, and a successful withdrawal reloads the balance
 * and with it everything else.
 */
package com.quavizo.btgame.ui.fragment.integral;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.IntegralChooseAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralWithdrawalBean;
import com.quavizo.btgame.ui.fragment.task.TaskCenterFragment;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;

/**
 * 积分提现
 */
public class IntegralWithdrawalFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvQuestion;
    private LinearLayout mLlIntegralMall;
    private TextView mTvIntegralCount;
    private ImageView mIvIntegralCountRefresh;
    private LinearLayout mLlIntegralDetail;
    private TextView mTvIntegralBankBind;
    private TextView mTvIntegralBankInfo;
    private RecyclerView mRecyclerviewIntegral;
    private Button mBtnIntegralWithdrawal;
    private TextView mTvIntegralTips;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_integral_withdrawal;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("积分提现");
        initViews();
        initList();
        getCurrentUserIntegral();
    }

    private void initViews() {
        mIvQuestion = (ImageView) findViewById(R.id.iv_question);
        mLlIntegralMall = (LinearLayout) findViewById(R.id.ll_integral_mall);
        mTvIntegralCount = (TextView) findViewById(R.id.tv_integral_count);
        mIvIntegralCountRefresh = (ImageView) findViewById(R.id.iv_integral_count_refresh);
        mLlIntegralDetail = (LinearLayout) findViewById(R.id.ll_integral_detail);
        mTvIntegralBankBind = (TextView) findViewById(R.id.tv_integral_bank_bind);
        mTvIntegralBankInfo = (TextView) findViewById(R.id.tv_integral_bank_info);
        mRecyclerviewIntegral = (RecyclerView) findViewById(R.id.recyclerview_integral);
        mBtnIntegralWithdrawal = (Button) findViewById(R.id.btn_integral_withdrawal);
        mTvIntegralTips = (TextView) findViewById(R.id.tv_integral_tips);

        setLayoutViews();
        setLayoutListeners();
    }


    private void setLayoutListeners() {
        mTvIntegralBankBind.setOnClickListener(this);
        mBtnIntegralWithdrawal.setOnClickListener(this);
        mIvIntegralCountRefresh.setOnClickListener(this);
        mLlIntegralDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_integral_count_refresh:
                getCurrentUserIntegral();
                break;
            case R.id.ll_integral_detail:
                if (!checkLogin()) return;
                start(new TaskCenterFragment());
                break;
            case R.id.tv_integral_bank_bind:
                // 1365 is matched again in onFragmentResult to know the bank card screen has
                // closed.
                startForResult(new BankCardFragment(), 1365);
                break;
            case R.id.btn_integral_withdrawal:
                // Only the selected option is checked here. The bank and balance checks happen
                // when setBtnWithdrawalView enables or disables the button.
                if (selectedIntegralCashInfoBean != null) {
                    getIntegralWithdrawal(selectedIntegralCashInfoBean.getIntergral());
                }
                break;
        }
    }

    private void setLayoutViews() {
        //顶部信息
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(14f * density);
        drawable.setStroke((int) (1f * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mLlIntegralMall.setBackground(drawable);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(14f * density);
        drawable2.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mLlIntegralDetail.setBackground(drawable2);
        // The detail entry is styled like the one on the detail screen but hidden on this screen.
        mLlIntegralDetail.setVisibility(View.GONE);

        GradientDrawable drawable3 = new GradientDrawable();
        drawable3.setCornerRadius(15f * density);
        drawable3.setColor(ContextCompat.getColor(_mActivity, R.color.color_f6f6f6));
        mTvIntegralBankBind.setBackground(drawable3);

        // Gray start state for the withdraw button until setBtnWithdrawalView sets its real color
        // and text.
        GradientDrawable drawable5 = new GradientDrawable();
        drawable5.setCornerRadius(20f * density);
        drawable5.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
        mBtnIntegralWithdrawal.setBackground(drawable5);

        GradientDrawable drawable4 = new GradientDrawable();
        drawable4.setCornerRadius(12f * density);
        drawable4.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        drawable4.setStroke((int) (1f * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        mTvIntegralTips.setBackground(drawable4);

    }

    private IntegralChooseAdapter integralAdapter;

    /**
     * 初始化列表
     */
    private void initList() {
        // The withdrawal options are shown three per row. The adapter is only set once the option
        // list arrives.
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 3);
        mRecyclerviewIntegral.setLayoutManager(manager);
    }


    /**
     * Null data leaves all views unchanged. Otherwise this sets the bank views, builds the option
     * grid, picks the first option, and then refreshes the button.
     */
    private void setViewData(final IntegralWithdrawalBean integralWithdrawalBean) {
        if (integralWithdrawalBean == null) {
            return;
        }
        // The visibility chosen here is what setBtnWithdrawalView later reads as "bank card
        // bound".
        if ((integralWithdrawalBean.getBank_info() != null)) {
            mTvIntegralBankInfo.setVisibility(View.VISIBLE);
            mTvIntegralBankBind.setVisibility(View.GONE);
            mTvIntegralBankInfo.setText(integralWithdrawalBean.getBank_info().toString());
        } else {
            mTvIntegralBankBind.setVisibility(View.VISIBLE);
            mTvIntegralBankInfo.setVisibility(View.GONE);
        }

        // A new adapter is built on each load, so options from an earlier load are replaced, not
        // merged.
        if (integralWithdrawalBean.getCash_list() != null) {
            integralAdapter = new IntegralChooseAdapter(getActivity(), integralWithdrawalBean.getCash_list());
            mRecyclerviewIntegral.setAdapter(integralAdapter);
            integralAdapter.setOnItemClickListener(new IntegralChooseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the same cash_list the adapter was built with, so a tap
                    // selects that option and re-checks the balance against it.
                    selectedIntegralCashInfoBean = integralWithdrawalBean.getCash_list().get(position);
                    setBtnWithdrawalView();
                }
            });
            // The first option starts selected. With an empty list, the option chosen before stays
            // selected.
            if (integralWithdrawalBean.getCash_list().size() > 0) {
                integralAdapter.setSelectedPosition(0);
                selectedIntegralCashInfoBean = integralWithdrawalBean.getCash_list().get(0);
            }
        }

        setBtnWithdrawalView();
    }

    /**
     * Rebuilds the button from current state. No bank card gives a disabled bind prompt. A
     * selected option within the balance gives the enabled confirm text. Anything else gives a
     * disabled not-enough-points state. For example, a balance of 500 with a 1000-point option
     * leaves the button disabled.
     */
    private void setBtnWithdrawalView() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(20f * density);
        // The bank info text being hidden is taken to mean no card is bound.
        if (mTvIntegralBankInfo.getVisibility() == View.GONE) {
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            mBtnIntegralWithdrawal.setText("请先绑定银行卡信息");
            mBtnIntegralWithdrawal.setEnabled(false);
        } else {
            // If the option costs exactly the balance, withdrawal is still allowed.
            if (selectedIntegralCashInfoBean != null && userIntegralCount >= selectedIntegralCashInfoBean.getIntergral()) {
                drawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                mBtnIntegralWithdrawal.setText("7个工作日内到账，确认提现");
                mBtnIntegralWithdrawal.setEnabled(true);
            } else {
                drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
                mBtnIntegralWithdrawal.setText("积分不足");
                mBtnIntegralWithdrawal.setEnabled(false);
            }
        }
        mBtnIntegralWithdrawal.setBackground(drawable);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // -1 is Android's RESULT_OK value, so only a successful return from the bank card screen
        // reloads, and it does so without a loading indicator.
        if (requestCode == 1365 && resultCode == -1) {
            initData(false);
        }
    }

    private void initData() {
        initData(true);
    }

    private void initData(boolean showLoading) {
        // Options and bank data are fetched by two separate requests sent together. The one
        // handled last decides which bank view is shown.
        AccountApi.getInstance().intergralCashData(showLoading ? this : null, new DataCallback() {
            @Override
            public void onData(String data) {

                Type type = new TypeToken<BaseBean<IntegralWithdrawalBean>>() {
                }.getType();
                BaseBean<IntegralWithdrawalBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        setViewData(baseBean.getData());
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
        // This request sets only the bank views and the button, and leaves the option grid
        // unchanged.
        AccountApi.getInstance().intergralUserBank(showLoading ? this : null, new DataCallback() {
            @Override
            public void onData(String data) {

                Type type = new TypeToken<BaseBean<IntegralWithdrawalBean.BankInfoBean>>() {
                }.getType();
                BaseBean<IntegralWithdrawalBean.BankInfoBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        if (baseBean.getData() != null) {
                            mTvIntegralBankInfo.setVisibility(View.VISIBLE);
                            mTvIntegralBankBind.setVisibility(View.GONE);
                            mTvIntegralBankInfo.setText(baseBean.getData().toString());
                        } else {
                            mTvIntegralBankBind.setVisibility(View.VISIBLE);
                            mTvIntegralBankInfo.setVisibility(View.GONE);
                        }
                        setBtnWithdrawalView();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Last loaded balance, compared with the selected option's cost. It is 0 until the first
     * balance response.
     */
    private int userIntegralCount;
    /**
     * Option chosen in the grid; its point cost is what a withdrawal sends.
     */
    IntegralWithdrawalBean.IntegralCashInfoBean selectedIntegralCashInfoBean;

    private void getIntegralWithdrawal(final int integral) {
        // This request always shows the loading indicator, since this fragment is passed.
        AccountApi.getInstance().intergralGetCash(this, integral, new DataCallback() {
            @Override
            public void onData(String data) {

                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastHelper.toUserMessage("提现成功，预计7个工作日内到账");
                        // After a withdrawal, the balance is loaded again, and its callback
                        // reloads the options and bank data, so the button is checked against the
                        // new balance.
                        getCurrentUserIntegral();
                        getUserInfo();
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取当前用户积分
     */
    private void getCurrentUserIntegral() {
        getUserIntegral(new IntegralCallback() {
            @Override
            public void onIntegralLoaded(int integral) {
                // The count is stored before initData runs, so the button state built from the new
                // responses uses the new balance.
                userIntegralCount = integral;
                mTvIntegralCount.setText(String.valueOf(userIntegralCount));

                // Every balance load, including the first and each manual refresh, also reloads
                // the options and bank data with a loading indicator.
                initData();
            }
        });
    }

}
