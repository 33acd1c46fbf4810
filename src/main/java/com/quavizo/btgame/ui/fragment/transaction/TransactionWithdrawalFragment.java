/*
 * Lets the user withdraw part of a coin balance passed in through the fragment arguments to a
 * bound bank card. bindView reads that balance, wires the views and then fetches the user's bank
 * info. The bank fetch sets isBandBankInfo, and that flag decides whether the confirm button is
 * enabled. The button and the dialog lead to the withdrawal request, and a successful request
 * opens a success screen. That screen's result makes this fragment pass a result to its caller and
 * close itself.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralWithdrawalBean;
import com.quavizo.btgame.ui.fragment.integral.BankCardFragment;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * @describe 提现
 */
public class TransactionWithdrawalFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtWithdrawalAmount;
    private TextView mTvWithdrawalAmount;
    private TextView mTvWithdrawalAll;
    private TextView mTvRealWithdrawalAmount;
    private TextView mTvBankInfos;
    private LinearLayout mLlUserBankInfo;
    private ImageView mIvArrow;
    private Button mBtnConfirmWithdrawal;

    /**
     * Upper bound for any amount typed or submitted. It stays 0 when no arguments were supplied.
     */
    private float ptbWithdrawalBalance;
    /**
     * True only after the bank lookup returned a non-null card. setBtnWithdrawal reads it to
     * enable or disable the confirm button.
     */
    private boolean isBandBankInfo = false;

    /**
     * The balance is stored under the same key that bindView reads back, so both places must use
     * the same string.
     */
    public static TransactionWithdrawalFragment newInstance(float ptbWithdrawalBalance) {
        TransactionWithdrawalFragment fragment = new TransactionWithdrawalFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("ptbBalance", ptbWithdrawalBalance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transaction_withdrawal;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Arguments are read before initViews because initViews shows the balance and uses it to
        // cap the input.
        if (getArguments() != null) {
            ptbWithdrawalBalance = getArguments().getFloat("ptbBalance");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("提现");
        initViews();
        initData();
    }

    private void initData() {
        getBankInfo();
    }

    private void initViews() {
        mEtWithdrawalAmount = (EditText) findViewById(R.id.et_withdrawal_amount);
        mTvWithdrawalAmount = (TextView) findViewById(R.id.tv_withdrawal_amount);
        mTvWithdrawalAll = (TextView) findViewById(R.id.tv_withdrawal_all);
        mTvRealWithdrawalAmount = (TextView) findViewById(R.id.tv_real_withdrawal_amount);

        mLlUserBankInfo = (LinearLayout) findViewById(R.id.ll_user_bank_info);
        mTvBankInfos = (TextView) findViewById(R.id.tv_bank_infos);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);

        mBtnConfirmWithdrawal = (Button) findViewById(R.id.btn_confirm_withdrawal);


        mTvWithdrawalAll.setOnClickListener(this);
        mLlUserBankInfo.setOnClickListener(this);
        mBtnConfirmWithdrawal.setOnClickListener(this);

        // The bank row starts disabled and becomes clickable only when getBankInfo finds no card
        // bound.
        mLlUserBankInfo.setEnabled(false);

        mTvWithdrawalAmount.setText(String.valueOf(ptbWithdrawalBalance));

        mEtWithdrawalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the field rather than from s, and empty or non-numeric
                // input counts as 0 through parseAmount.
                String stringCount = mEtWithdrawalAmount.getText().toString().trim();
                float count = 0;
                if (!TextUtils.isEmpty(stringCount)) {
                    count = parseAmount(stringCount);
                }
                // Typing past the balance replaces the text with the balance. That setText fires
                // this watcher again, but the value then equals the balance and is no longer
                // greater, so the rewrite does not repeat.
                if (count > ptbWithdrawalBalance) {
                    mEtWithdrawalAmount.setText(String.valueOf(ptbWithdrawalBalance));
                    //光标移动到最后
                    mEtWithdrawalAmount.setSelection(mEtWithdrawalAmount.getText().toString().length());
                    // The fee preview below uses the capped value, not the over-limit text.
                    count = ptbWithdrawalBalance;
                }
                // Applies the 18% fee as a 0.82 factor, with two places rounded down. For example,
                // typing 100 gives 100 × 0.82 = 82 as the amount shown to arrive.
                String real = String.valueOf(DateUtils.round(count * 0.82f, 2, BigDecimal.ROUND_DOWN));
                mTvRealWithdrawalAmount.setText("交易手续费"+18+"%，实际到账金额" + real + "元");
            }
        });
        setBtnWithdrawal();
    }

    /**
     * Rebuilds the button background every time it is called, so it must run again after
     * isBandBankInfo changes. getBankInfo does this at the end of every response.
     */
    private void setBtnWithdrawal() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(6 * 8 * density);
        // Without a bound card the button is grey and disabled, so onClick can only reach the
        // confirm case after the lookup succeeds with data.
        if (isBandBankInfo) {
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            mBtnConfirmWithdrawal.setEnabled(true);
        } else {
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_cccccc));
            mBtnConfirmWithdrawal.setEnabled(false);
        }
        mBtnConfirmWithdrawal.setBackground(drawable);
    }

    /**
     * The typed amount as a float, or 0 when it is not a number.
     */
    private static float parseAmount(String s) {
        // Used both by the live fee preview and on submit, so any malformed text ends up as 0
        // rather than throwing.
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal_all:
                // Setting the text runs the TextWatcher, which refreshes the fee preview. The
                // cursor is then moved to the end.
                mEtWithdrawalAmount.setText(String.valueOf(ptbWithdrawalBalance));
                mEtWithdrawalAmount.setSelection(mEtWithdrawalAmount.getText().toString().length());
                break;
            case R.id.ll_user_bank_info:
                // 查看银行卡
                if (checkLogin()) {
                    // The request code is matched in onFragmentResult to reload the bank info
                    // after binding.
                    startForResult(new BankCardFragment(), 0x555);
                }
                break;
            case R.id.btn_confirm_withdrawal:
                //提交提现申请
                String stringCount = mEtWithdrawalAmount.getText().toString();
                if (TextUtils.isEmpty(stringCount)) {
                    ToastHelper.toUserMessage("请输入提现金币");
                    return;
                }
                // Non-numeric text becomes 0 here and is then rejected by the minimum check below.
                final float count = parseAmount(stringCount);

                // Enforces a minimum of 20 per withdrawal. Amounts above the balance do not need
                // checking here because the TextWatcher already capped the field.
                if (count < 20) {
                    ToastHelper.toUserMessage("单次提现金币不低于20");
                    return;
                }
                final AlertDialog alertDialog = new AlertDialog.Builder(_mActivity).create();
                alertDialog.setTitle("提示");
                alertDialog.setMessage("金币提现手续费为" + 18 + "％，提现行为不可逆，您确定要提现吗？");
                // count is final so the lambda can capture it. The request runs only after the
                // positive button is pressed.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    actionWithdrawal(count);
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "我再想想", (dialogInterface, i) -> dialogInterface.dismiss());
                alertDialog.show();
                // The buttons are recoloured after show() because AlertDialog creates its buttons
                // only when it is shown.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.GRAY);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A successful return from the bank card screen refetches the bank info, which may enable
        // the button.
        if (requestCode == 0x555 && resultCode == RESULT_OK) {
            initData();
        }
        // A successful return from the success screen passes RESULT_OK to whoever opened this
        // fragment and then pops it.
        if (requestCode == 0x789 && resultCode == RESULT_OK) {
            setFragmentResult(RESULT_OK, null);
            pop();
        }
    }

    // 获取用户银行卡信息
    private void getBankInfo() {
        // The response arrives as a JSON string through DataCallback and is parsed with Gson into
        // a generic BaseBean, which needs a TypeToken.
        AccountApi.getInstance().intergralUserBank(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<IntegralWithdrawalBean.BankInfoBean>>() {
                }.getType();
                BaseBean<IntegralWithdrawalBean.BankInfoBean> bankBaseBean = new Gson().fromJson(data, type);
                // A null parse or a failed state leaves isBandBankInfo unchanged, apart from
                // showing the server message when the state is not OK.
                if (bankBaseBean != null) {
                    if (bankBaseBean.isStateOK()) {
                        if (bankBaseBean.getData() != null) {
                            mTvBankInfos.setText(bankBaseBean.getData().toString());
                            mTvBankInfos.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
                            mIvArrow.setVisibility(View.GONE);
                            mLlUserBankInfo.setEnabled(false);
                            isBandBankInfo = true;
                        } else {
                            mTvBankInfos.setText("未绑定信息，点击去绑定");
                            mTvBankInfos.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                            mIvArrow.setVisibility(View.VISIBLE);
                            mLlUserBankInfo.setEnabled(true);
                            isBandBankInfo = false;
                        }
                    } else {
                        ToastHelper.toUserMessage(bankBaseBean.getMsg());
                    }
                }
                // Runs for every response so the button matches the current flag, including the
                // unchanged one.
                setBtnWithdrawal();
            }
        });
    }

    /**
     * Sends the already validated amount. On success it opens the success screen with that amount
     * under the request code handled in onFragmentResult.
     */
    private void actionWithdrawal(final float count) {
        AccountApi.getInstance().userWithdrawPtb(this, count, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        // Reaching this screen is what later triggers this fragment to report
                        // RESULT_OK and close.
                        startForResult(TransactionWithdrawalSuccessFragment.newInstance(String.valueOf(count)),0x789);
                    } else {
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }
}
