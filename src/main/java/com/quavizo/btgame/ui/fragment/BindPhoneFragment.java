/*
 * Lets the logged-in user bind a phone number or unbind the current one, with the mode taken from
 * the isSetBindPhone argument. The send-code and confirm click handlers each branch on that flag:
 * bind mode works from the typed phone, and unbind mode works from the stored username and token.
 * When the server accepts a code request, a one-second countdown loop on the shared Handler hides
 * the send-code label until it runs out. When a bind or unbind succeeds, the screen sets result
 * 210, asks for fresh user info and pops once that info arrives. Create it through newInstance so
 * that bindView finds its arguments.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.UserManager;

import java.lang.reflect.Type;

/**
 * @Description 绑定手机号
 */
public class BindPhoneFragment extends BaseFragment {
    /**
     * False selects bind mode, where the user types a phone and a code; true selects unbind mode,
     * where only a code is typed. It stays false when no arguments were set.
     */
    boolean isSetBindPhone;
    private LinearLayout mFlUnbind;
    private EditText mEtBindPhoneUnbind;
    private EditText mEtVerificationCodeUnbind;
    private TextView mTvSendCodeUnbind;
    private LinearLayout mLlReSendUnbind;
    private TextView mTvSecondUnbind;
    private Button mBtnBindPhone;
    private TextView mTvUnablePhone;
    private TextView mTvUnbindTips;
    String mob;
    /**
     * Countdown in seconds before another code can be requested. It starts at 60 and goes back to
     * 60 once the countdown ends or a new code is sent.
     */
    private int recLen = 60;
    /**
     * The Handler runs on the looper of the thread that builds the fragment. Posts and removals
     * use this one instance, so removeCallbacks(runnable) cancels the pending tick.
     */
    Handler handler = new Handler();

    /**
     * Each tick decrements before it displays, so a fresh post shows 59, then 58 and so on down to
     * 0, one second apart. The next tick takes recLen to -1, which brings back the send-code label
     * and resets the count to 60.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen < 0) {
                mTvSendCodeUnbind.setVisibility(View.VISIBLE);
                mLlReSendUnbind.setVisibility(View.GONE);
                recLen = 60;
                // This branch does not repost, so the loop ends here until a new code is sent.
                handler.removeCallbacks(runnable);
            } else {
                mTvSendCodeUnbind.setVisibility(View.GONE);
                mLlReSendUnbind.setVisibility(View.VISIBLE);
                mTvSecondUnbind.setText(String.valueOf(recLen));
                handler.postDelayed(runnable, 1000);
            }
        }
    };


    /**
     * The argument keys must match the keys that bindView reads back.
     */
    public static BindPhoneFragment newInstance(boolean isSetBindPhone, String mob) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetBindPhone", isSetBindPhone);
        bundle.putString("mob", mob);
        BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
        bindPhoneFragment.setArguments(bundle);
        return bindPhoneFragment;
    }


    @Override
    protected String getBaseFragmentTag() {
        return "绑定手机/解绑手机";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * In either mode, the countdown starts only after the server answers OK.
     */
    @OnClick(R.id.tv_send_code_unbind)
    public void sendCode() {
        if (!isSetBindPhone) {
            bindingSendCode();
        } else {
            unbindSendCode();
        }
    }

    private void bindingSendCode() {//发送验证码
        String phone = mEtBindPhoneUnbind.getText().toString().trim();
        // A phone that is blank after trimming gets a toast, and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.postResource(R.string.string_phone_number_tips);
            return;
        }
        getVerificationCodeByPhone(phone);
    }

    private void unbindSendCode() {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        // With no logged-in user this returns without a toast and without a countdown.
        if (null == infoBean) {
            return;
        }
        String name = infoBean.getUsername();
        getVerificationCodeByName(name);
    }

    @OnClick(R.id.btn_bind_phone)
    public void bindPhone() {
        if (!isSetBindPhone) {
            doBindPhone();
        } else {
            doUnBindPhone();
        }
    }

    /**
     * Unbinding needs only the code, because the unbind request identifies the account by the
     * stored username and token.
     */
    private void doUnBindPhone() {
        String verification = mEtVerificationCodeUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(verification)) {
            ToastHelper.postResource(R.string.string_verification_code_tips);
            return;
        }
        unBindPhone(verification);
    }

    private void doBindPhone() {
        String phone = mEtBindPhoneUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.postResource(R.string.string_phone_number_tips);
            return;
        }
        String verification = mEtVerificationCodeUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(verification)) {
            ToastHelper.postResource(R.string.string_verification_code_tips);
            return;
        }
        setBindPhone(phone, verification);
    }

    @OnClick(R.id.tv_unable_phone)
    public void unablePhone() {
        goToNewKefu();
    }

    /**
     * The mode must be read before the title is set and before the branch below, and initViews
     * must run before any view field is touched.
     */
    @Override
    public void bindView(Bundle bundle) {
        setImmersiveStatusBar(true);
        if (getArguments() != null) {
            isSetBindPhone = getArguments().getBoolean("isSetBindPhone");
            mob = getArguments().getString("mob");
        }
        initActionBackBarAndTitle(!isSetBindPhone ? "绑定手机" : "解绑手机");
        initViews();
        if (!isSetBindPhone) {
            mEtBindPhoneUnbind.setEnabled(true);
            mBtnBindPhone.setText("绑定手机");
            mTvUnablePhone.setVisibility(View.GONE);
            mTvUnbindTips.setVisibility(View.GONE);
        } else {
            UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
            // Without cached user info, the phone field stays enabled and empty even though the
            // unbind labels are shown.
            if (null != infoBean) {
                mEtBindPhoneUnbind.setEnabled(false);
                mEtBindPhoneUnbind.setText(DateUtils.maskMobile(infoBean.getMob()));
            }
            mTvUnablePhone.setVisibility(View.VISIBLE);
            mTvUnbindTips.setVisibility(View.VISIBLE);
            mBtnBindPhone.setText("确认解绑");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks keeps the countdown from touching views after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    private void initViews() {
        mFlUnbind = (LinearLayout) findViewById(R.id.fl_unbind);
        mEtBindPhoneUnbind = (EditText) findViewById(R.id.et_bind_phone_unbind);
        mEtVerificationCodeUnbind = (EditText) findViewById(R.id.et_verification_code_unbind);
        mTvSendCodeUnbind = (TextView) findViewById(R.id.tv_send_code_unbind);
        mLlReSendUnbind = (LinearLayout) findViewById(R.id.ll_re_send_unbind);
        mTvSecondUnbind = (TextView) findViewById(R.id.tv_second_unbind);
        mBtnBindPhone = (Button) findViewById(R.id.btn_bind_phone);
        mTvUnablePhone = (TextView) findViewById(R.id.tv_unable_phone);
        mTvUnbindTips = (TextView) findViewById(R.id.tv_unbind_tips);
    }

    //通过手机号获取验证码
    private void getVerificationCodeByPhone(String phone) {
        // On an OK response, any running countdown is cancelled and recLen is reset before the new
        // post. Without that step, a second send would start a second loop, and the display would
        // drop two per second. Any other state shows the server's message.
        AccountApi.getInstance().getCode(this, phone, "1", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    handler.post(runnable);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    //通过用户名获取验证码
    private void getVerificationCodeByName(String username) {
        // Requests the code by account name, for unbind mode. It restarts the countdown the same
        // way as the phone-based request.
        AccountApi.getInstance().getCodeByName(this, username, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    handler.post(runnable);
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 设置绑定手机
     */
    public void setBindPhone(String phone, String code) {
        // Returns silently when no user is logged in.
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (null == infoBean) {
            return;
        }
        // After success, pop runs only from onUserInfoReceived, and onAfterRequest does nothing.
        // The screen therefore closes only after the refreshed user info is delivered.
        AccountApi.getInstance().mobileBound(this, infoBean.getUsername(), infoBean.getToken(), code, phone, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("绑定成功");
                    setFragmentResult(210, null);
                    getUserInfo(new UserInfoCallback() {
                        @Override
                        public void onUserInfoReceived() {
                            pop();
                        }

                        @Override
                        public void onAfterRequest() {

                        }
                    });
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 解绑手机
     */
    public void unBindPhone(String code) {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (null == infoBean) {
            return;
        }
        // Apart from the phone argument, this request matches the bind request.
        AccountApi.getInstance().mobileUnbound(this, infoBean.getUsername(), infoBean.getToken(), code, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("解绑成功");
                    // changeSaveAccount reads the cached user info, so it runs here before the
                    // user-info refresh is requested.
                    changeSaveAccount();
                    setFragmentResult(210, null);
                    getUserInfo(new UserInfoCallback() {
                        @Override
                        public void onUserInfoReceived() {
                            pop();
                        }

                        @Override
                        public void onAfterRequest() {

                        }
                    });
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Passes the stored mobile as the new name and the username as the old name to
     * replaceRecentUserName. If no user info is cached, nothing is replaced.
     */
    private void changeSaveAccount() {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (null == infoBean) {
            return;
        }
        String newName = infoBean.getMob();
        String oldName = infoBean.getUsername();
        UserManager.getInstance().replaceRecentUserName(newName, oldName);
    }

    /**
     * 修改收信手机
     */
    public void changeBindPhone(String phone, String code) {
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (null == infoBean) {
            return;
        }
        // Unlike bind and unbind, this path pops right after setting result 210 and does not
        // request fresh user info.
        AccountApi.getInstance().editMobileByCode(this, infoBean.getUsername(), infoBean.getToken(), phone, code, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastHelper.toUserMessage("修改成功");
                    setFragmentResult(210, null);
                    pop();
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }
}
