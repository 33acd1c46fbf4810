/*
 * Lets the logged-in user reset either the login password or the pay password, with the mode
 * passed as the "type" argument by newInstance. bindView reads that argument and sets the labels,
 * hint, length cap and keyboard for the chosen mode. Tapping send asks AccountApi for a
 * verification code for the current username; on an OK reply, the handler and runnable run a
 * 60-second countdown that swaps the send link for a resend counter. Confirm checks the new
 * password and code, then calls resetLoginPassword or resetPayPassword. A login reset saves the
 * password, logs out and opens the login screen, while a pay reset just pops back.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.PreferenceStore;

import java.lang.reflect.Type;

/**
 * 修改密码
 */
public class ModifyPasswordFragment extends BaseFragment {

    /**
     * Values for the "type" argument; with any other value bindView configures nothing and confirm
     * sends nothing.
     */
    public static final int LOGIN = 1;
    public static final int PAY = 2;

    private TextView tvOldBindPhone;//原绑定的手机号
    private TextView tvNewPassword;// 新密码
    private EditText etNewPayPassword;// 新密码
    private EditText etVerificationCode;//验证码
    private TextView tvSendCode;//发送验证码
    private LinearLayout llReSend;// 重新发送

    private TextView tvSecond;// 重新发送秒数
    private Button btnConfirm;//确认按钮
    private TextView mTvAccount;

    /**
     * Stays 0, which matches neither mode, until bindView reads the argument.
     */
    private int type = 0;

    @Override
    protected String getBaseFragmentTag() {
        if (type == LOGIN) {
            return "修改登录密码";
        } else if (type == PAY) {
            return "修改支付密码";
        }
        return "";
    }

    /**
     * The mode must travel in the arguments Bundle, because bindView reads it from getArguments
     * rather than from a field.
     */
    public static ModifyPasswordFragment newInstance(int type) {
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_modify_password;
    }

    /**
     * Reached through the debounced listener in the generated binding; with no logged-in user it
     * returns without requesting a code.
     */
    @OnClick(R.id.tv_send_code)
    public void sendCode() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        getVerificationCodeByName(userInfoBean.getUsername());
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {

        // Checks run in order (Chinese characters, then empty password, then empty code), and the
        // first failure shows a toast and stops; the empty-field toasts reuse each field's hint,
        // which bindView sets per mode.
        String password = etNewPayPassword.getText().toString().trim();
        if (DateUtils.containsChinese(password)) {
            ToastHelper.toUserMessage("密码不支持中文");
            return;
        }
        if(TextUtils.isEmpty(password)) {
            ToastHelper.postMessage(etNewPayPassword.getHint());
            return;
        }

        String verificationCode = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastHelper.postMessage(etVerificationCode.getHint());
            return;
        }

        if (type == LOGIN) {
            resetLoginPassword(verificationCode, password);
        } else if (type == PAY) {
            resetPayPassword(verificationCode, password);
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Must run before the mode branch below, which writes to the views looked up here.
        initViews();
        type = getArguments().getInt("type");
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (type == LOGIN) {
            initActionBackBarAndTitle("修改登录密码");
            tvNewPassword.setText("新登录密码");
            mTvAccount.setText("绑定手机号");
            etNewPayPassword.setHint("请填写6~20位新密码");
            // Login mode caps typing at 20 characters of plain text and shows the masked bound
            // mobile number.
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            etNewPayPassword.setFilters(filters);
            etNewPayPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (userInfoBean != null) {
                tvOldBindPhone.setText(DateUtils.maskMobile(userInfoBean.getMob()));
            }
        } else if (type == PAY) {
            initActionBackBarAndTitle("修改支付密码");
            tvNewPassword.setText("新支付密码");
            mTvAccount.setText("登 录 账 号 ");
            etNewPayPassword.setHint("请填写6位新密码");
            // Pay mode caps input at 6 characters on a numeric password keyboard and shows the
            // username instead of the phone.
            InputFilter[] filters = {new InputFilter.LengthFilter(6)};
            etNewPayPassword.setFilters(filters);
            etNewPayPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            if (userInfoBean != null) {
                tvOldBindPhone.setText(userInfoBean.getUsername());
            }
        }
    }

    private void initViews() {
        tvOldBindPhone = (TextView) findViewById(R.id.tv_old_bind_phone);
        tvNewPassword = (TextView) findViewById(R.id.tv_new_password);
        etNewPayPassword = (EditText) findViewById(R.id.et_new_pay_password);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        llReSend = (LinearLayout) findViewById(R.id.ll_re_send);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        mTvAccount = (TextView) findViewById(R.id.tv_account);
    }

    /**
     * Seconds left on the resend countdown, shared by the runnable and the send-code callback,
     * which resets it to 60 before each start.
     */
    private int recLen = 60;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrement comes first, so a start at 60 shows 59 at once; the ticks then show 59
            // down to 0, one per 1000 ms, and the next run drops it to -1, restores the send link
            // and resets it to 60.
            recLen--;
            if (recLen < 0) {
                tvSendCode.setVisibility(View.VISIBLE);
                llReSend.setVisibility(View.GONE);
                recLen = 60;
                handler.removeCallbacks(this);
            } else {
                tvSendCode.setVisibility(View.GONE);
                llReSend.setVisibility(View.VISIBLE);
                tvSecond.setText(String.valueOf(recLen));
                handler.postDelayed(this, 1000);
            }
        }
    };


    @Override
    public void onDestroy() {
        // Dropping the queued tick stops the countdown from touching views after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void getVerificationCodeByName(String username) {
        AccountApi.getInstance().getCodeByName(this, username, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply is parsed as a plain BaseBean because only its status and message are
                // read.
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    // Clearing any queued tick and resetting to 60 before posting restarts a
                    // running countdown instead of running two chains of ticks at once.
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    handler.post(runnable);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }


    private void resetLoginPassword(String verificationCode, String newPassword) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null == userInfoBean) {
            return;
        }
        AccountApi.getInstance().getPassword(this, userInfoBean.getUsername(), verificationCode, newPassword, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    // The new password is saved under "lastPassword" before logout; the login
                    // screen then opens in a holder activity and this activity finishes, so the
                    // user must sign in again.
                    new PreferenceStore(_mActivity, "BTGame_GeneralSettings").put("lastPassword", newPassword);
                    ToastHelper.toUserMessage("修改密码成功，请重新登录");
                    UserManager.getInstance().logout();
                    FragmentHolderActivity.startFragment(_mActivity, new LoginFragment());
                    _mActivity.finish();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    private void resetPayPassword(String verificationCode, String newPassword) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        // Unlike the login reset, this call also sends the session token; on success pop returns
        // to the previous screen with no logout.
        AccountApi.getInstance().editPayPassword(this, userInfoBean.getUsername(), userInfoBean.getToken(), verificationCode, newPassword, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("修改成功");
                    pop();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

}
