/*
 * Resets a forgotten password in two steps: sendCode asks AccountApi to send a verification code
 * for the typed account, and complete submits the account, code and new password. bindView must
 * run first, because every other method reads the EditText and TextView fields it assigns. The
 * send button's countdown shares recLen, handler and runnable. A successful sendCode restarts that
 * countdown, which swaps tvSendCode for llReSend and counts down once a second before swapping
 * back. onDestroyView removes any pending tick so the runnable stops updating views after they are
 * gone.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;

/**
 * 找回密码：输入账号，验证码发到账号绑定的手机（get_code_by_name），填写验证码和新密码后重置（get_pwd）。
 * 点击事件由 ResetPasswordFragment_ViewBinding 绑定。
 */
public class ResetPasswordFragment extends BaseFragment {

    private EditText etAccount;
    private EditText etVerificationCode;
    private EditText etPassword;
    private TextView tvSendCode;
    private LinearLayout llReSend;
    private TextView tvSecond;

    @Override
    protected String getBaseFragmentTag() {
        return "找回密码";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; each request goes straight through the AccountApi singleton from
        // this fragment.
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("找回密码");
        etAccount = (EditText) findViewById(R.id.et_account);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        llReSend = (LinearLayout) findViewById(R.id.ll_re_send);
        tvSecond = (TextView) findViewById(R.id.tv_second);

        // Pre-fills the account with the last user name, if one is stored, and puts the caret
        // after it so the user can edit or append at once.
        String last = UserManager.getInstance().getLastUserName();
        if (!TextUtils.isEmpty(last)) {
            etAccount.setText(last);
            etAccount.setSelection(etAccount.getText().length());
        }
    }

    /**
     * Shows the password as plain text while checked and masks it otherwise.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the caret, so it is put back at the end of the current
        // text.
        etPassword.setSelection(etPassword.getText().length());
    }

    public void sendCode() {
        // The account is trimmed, so input made only of spaces counts as empty and no request is
        // sent.
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.toUserMessage("请输入账号");
            return;
        }
        AccountApi.getInstance().getCodeByName(this, account, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                // Only a successful response starts the countdown. A failure shows the server's
                // message and leaves the send button as it is.
                if (baseBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    // Drops any tick already queued before restarting. Without this, a second
                    // successful send would run two chains at once and the number would fall by
                    // two each second.
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    // post runs the first tick immediately, so the label shows 59 at once and
                    // counts down to 0 one second apart.
                    handler.post(runnable);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    public void notAcceptCode() {
        new AlertDialog.Builder(_mActivity)
                .setTitle("收不到验证码？")
                .setMessage("验证码会发送到账号绑定的手机上，请确认手机信号正常并稍后重试。\n若账号未绑定手机或手机号已停用，请联系客服找回密码。")
                .setNegativeButton("知道了", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("联系客服", (dialog, which) -> {
                    dialog.dismiss();
                    goToNewKefu();
                })
                .create()
                .show();
    }

    public void complete() {
        // Checks run in order: account, then code, then password. The first failing check shows
        // its toast and stops, so at most one message appears.
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.toUserMessage("请输入账号");
            return;
        }
        String code = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.toUserMessage("请输入验证码");
            return;
        }
        String password = etPassword.getText().toString().trim();
        // A password for which DateUtils.containsChinese returns true is rejected before its
        // length is checked.
        if (DateUtils.containsChinese(password)) {
            ToastHelper.toUserMessage("密码不支持中文");
            return;
        }
        // The length bounds are inclusive on the trimmed text. For example, "abc12" (5 characters)
        // is rejected, while 6 to 20 characters pass.
        if (password.length() < 6 || password.length() > 20) {
            ToastHelper.toUserMessage("请输入6~20位新密码");
            return;
        }
        AccountApi.getInstance().getPassword(this, account, code, password, new DataCallback() {
            @Override
            public void onBefore() {
                super.onBefore();
                // The loading indicator shown here is paired with loadingComplete in onAfter.
                loading();
            }

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("密码重置成功，请使用新密码登录");
                    // On success, pop leaves this screen so the user goes back to log in with the
                    // new password.
                    pop();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingComplete();
            }
        });
    }

    /**
     * Seconds left on the resend countdown. The runnable decrements it and resets it to 60 once it
     * goes below zero.
     */
    private int recLen = 60;
    private final Handler handler = new Handler();
    /**
     * Each tick decrements recLen first. Starting from 60, the label reads 59 down to 0 over about
     * 60 seconds; the next tick sees -1, restores the send button and resets the counter.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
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
                // Re-posts itself, so the countdown keeps going only while ticks remain and stops
                // at the branch above.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removes the pending tick before the views are torn down; otherwise run would keep
        // posting and setting text on detached views.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }
}
