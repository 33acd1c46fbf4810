/*
 * Lets the user spend part of the gold balance from the cached user info, after checking the
 * amount and a payment password. recharge checks the entered amount against the balance and a
 * minimum of 30. It then asks the server for the account's security settings, and if a payment
 * password exists it opens a bottom password dialog. Completing the password sends the payOrder
 * request. On success it stores the amount and shows the inherited success dialog. update
 * refreshes the account labels whenever the observed user info changes.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jungly.gridpasswordview.GridPasswordView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.PayBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.widget.PassView;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.Observable;

/**
 * @Description 金币商城
 */
public class CoinMarketFragment extends PayBaseFragment {

    private TextView tvAccount;
    private TextView tvGoldCount;
    private FrameLayout flGold;
    private EditText etGoldCount;
    private GridPasswordView pswView;
    private TextView tvForgetPswd;
    private Button btnRecharge;
    private ViewGroup llRoot;

    @Override
    public void onAlipaySuccess() {

    }

    @Override
    public void onAlipayFail() {

    }


    /**
     * Sent in string form as the num argument of payOrder and then passed to showPaySuccessDialog.
     * Nothing in this file changes it.
     */
    private int paytype = 5;

    @Override
    protected String getBaseFragmentTag() {
        return "金币商城";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_coin_market;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Acts only when checkLogin passes. The parent fragment must be a BaseFragment, because the
     * new screen is started from the parent.
     */
    @OnClick(R.id.fl_gold)
    public void earnGold() {//赚金币
        if (checkLogin()) {
            ((BaseFragment) getParentFragment()).start(new InviteFriendsFragment());
        }
    }

    @OnClick(R.id.tv_forget_pswd)
    public void tvForgetPwd() {//支付密码
        ((BaseFragment) getParentFragment()).start(ModifyPasswordFragment.newInstance(ModifyPasswordFragment.PAY));
    }

    /**
     * Example: with a balance of "40", an entry of "50" reports an insufficient balance. With a
     * balance of "100", an entry of "25" passes the balance check but fails the minimum, so the
     * field's hint is shown as the message.
     */
    @OnClick(R.id.btn_recharge)
    public void recharge() {//充值
        String count = etGoldCount.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            ToastHelper.toUserMessage("请输入兑换数量");
            return;
        }
        try {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            // The balance check is skipped when no user info is cached, leaving only the minimum
            // check.
            if (userInfoBean != null) {
                if (Float.parseFloat(count) > Float.parseFloat(userInfoBean.getPingtaibi())) {
                    ToastHelper.toUserMessage("金币余额不足，请先赚取金币");
                    return;
                }
            }

            if (Float.parseFloat(count) < 30) {
                ToastHelper.postMessage(etGoldCount.getHint());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.toUserMessage("请输入兑换数量");
            return;
        }
        getAccountInfo(count);
    }

    @OnClick(R.id.ll_root)
    public void onClickBlank() {//点击空白处
        // Moves focus off the password grid's inner input and back to the amount field.
        EditText editText = (EditText) pswView.findViewById(R.id.inputView);
        editText.clearFocus();
        etGoldCount.setFocusable(true);
        etGoldCount.setFocusableInTouchMode(true);
        etGoldCount.requestFocus();
    }

    @Override
    public void bindView(Bundle bundle) {
        initViews();
        setViewValue();
    }

    private void setViewValue() {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (null == infoBean) {
            return;
        }
        tvAccount.setText(infoBean.getUsername());
        tvGoldCount.setText(infoBean.getPingtaibi());
    }

    private void initViews() {
        tvAccount = ((TextView) findViewById(R.id.tv_account));
        tvGoldCount = ((TextView) findViewById(R.id.tv_gold_count));
        flGold = ((FrameLayout) findViewById(R.id.fl_gold));
        etGoldCount = ((EditText) findViewById(R.id.et_gold_count));
        pswView = ((GridPasswordView) findViewById(R.id.pswView));
        tvForgetPswd = ((TextView) findViewById(R.id.tv_forget_pswd));
        btnRecharge = ((Button) findViewById(R.id.btn_recharge));
        llRoot = ((ViewGroup) findViewById(R.id.ll_root));
    }

    /**
     * The num parameter receives paytype and amount receives the validated entry. strAmount is set
     * before the success dialog opens. Any other state shows the server's message.
     */
    private void doRecharge(String num, String amount, String password) {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (null == infoBean) {
            return;
        }
        AccountApi.getInstance().payOrder(this, infoBean.getUsername(), infoBean.getToken(), num, amount, password, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<PayBean>>() {
                }.getType();
                BaseBean<PayBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    strAmount = amount;
                    showPaySuccessDialog(num);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }

            }
        });
    }

    private void showRechargeDialog(String amount) {
        final PassView view = new PassView(_mActivity);
        // The dialog spans the full screen width and sits at the bottom.
        final CenterDialog dialog = new CenterDialog(_mActivity, view, ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        view.findViewById(R.id.tv_forget_pswd).setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            ((BaseFragment) getParentFragment()).start(ModifyPasswordFragment.newInstance(ModifyPasswordFragment.PAY));
        });
        // Tapping the keyboard's blank area only closes the dialog, and no payment is sent.
        view.findViewById(R.id.pay_keyboard_space).setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

        });
        view.setOnFinishInput(() -> {
            String password = view.getStrPassword();

            doRecharge(String.valueOf(paytype), amount, password);

            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Removing the listener after the first submission stops a later completion from
            // sending a second order.
            view.setOnFinishInput(null);
        });
        view.init();
        dialog.show();
    }

    private void getAccountInfo(String amount) {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (null == infoBean) {
            return;
        }
        // If the state is not OK or no data comes back, nothing is shown. An empty payment
        // password gives a prompt instead of the dialog.
        AccountApi.getInstance().userInfoSafeSet(null, infoBean.getUsername(), infoBean.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    if (TextUtils.isEmpty(baseBean.getData().getPaypassword())) {
                        ToastHelper.toUserMessage("您还未设置支付密码");
                    } else {
                        showRechargeDialog(amount);
                    }
                }
            }
        });
    }

    /**
     * Runs when the observed user info changes and re-reads the username and balance labels.
     */
    @Override
    public void update(Observable o, Object arg) {
        //接受用户信息
        setViewValue();
    }

}
