/*
 * Registration screen that lets the user sign up in one of two ways, switching between the two
 * forms in a ViewAnimator: with a phone number, an SMS verification code and a password, or with a
 * username, a password and a confirmation. A click on the register button validates the visible
 * form and sends it through AccountApi. Both paths pass the JSON reply to registerResponse, which
 * on success stores the session, caches the credentials and pops the fragment with result code
 * 2001. Sending a code starts a one-second Handler countdown kept in recLen, which swaps the send
 * button for a seconds display until it runs out. The agreement checkbox enables and disables the
 * register button.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.OnCheckedChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.util.common.AccountUtils;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.sdk.db.UserBean;

import java.lang.reflect.Type;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Result code passed to setFragmentResult after a successful registration, so the caller can
     * tell success from a plain back press.
     */
    public static final int registerSuccessResultCode = 2001;
    /**
     * Request code used to open the user agreement page; onFragmentResult re-checks the agreement
     * box when a result with this code comes back.
     */
    public static final int JUMP_USER_ARGEEMENT = 6000;

    private LinearLayout mLlLayoutRegisterAccount;
    private EditText mEtRegisterAccount;
    private EditText mEtRegisterAccountPassword;
    private EditText mEtRegisterAccountPasswordConfirm;

    private LinearLayout mLlLayoutRegisterPhone;
    private EditText mEtRegisterPhone;
    private EditText mEtVerificationCode;
    private EditText mEtPhonePassword;

    private Button mBtnRegister;

    private CheckBox mCbPasswordVisible;
    private CheckBox mCbPasswordVisiblePhone;
    private CheckBox mCbPasswordVisibleConfirm;

    private TextView mTvRegisterAction;
    private TextView mTvSendCode;
    private ViewAnimator mMViewAnimator;


    private FrameLayout mFlCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    /**
     * Seconds left before a new verification code may be requested. It is reset to 60 on each
     * successful send and again when the countdown runs out, and runnable subtracts one on each
     * tick.
     */
    private int recLen = 60;

    private CheckBox mCbAgreement;
    private TextView mTvRegisterAgreement;

    private TextView mTvUserAgreement;

    @Override
    protected String getBaseFragmentTag() {
        return "注册";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * One handler serves the three password-visibility toggles and is wired through the view
     * binding; each toggle id is mapped to the field it reveals or hides.
     */
    @OnCheckedChanged({R.id.cb_password_visible, R.id.cb_password_visible_phone, R.id.cb_password_visible_confirm})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_password_visible:
                CBCheckChange(mEtRegisterAccountPassword, isChecked);
                break;
            case R.id.cb_password_visible_confirm:
                CBCheckChange(mEtRegisterAccountPasswordConfirm, isChecked);
                break;
            case R.id.cb_password_visible_phone:
                CBCheckChange(mEtPhonePassword, isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Switches the field between plain visible text and masked password input, then puts the
     * cursor after the last character, because changing the input type can move it.
     */
    private void CBCheckChange(EditText editText, boolean isChecked) {
        if (isChecked) {
            //显示密码
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //隐藏密码
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void bindView(Bundle state) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("手机快速注册");
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending countdown tick so runnable does not touch this fragment's views after
        // it is destroyed.
        handler.removeCallbacks(runnable);
    }


    private void initViews() {
        // 手机注册还是用户名注册
        mMViewAnimator = (ViewAnimator) findViewById(R.id.mViewAnimator);

        // 手机注册
        mLlLayoutRegisterPhone = (LinearLayout) findViewById(R.id.ll_layout_register_phone);
        mEtRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_send_code);
        mLlReSend = (LinearLayout) findViewById(R.id.ll_re_send);
        mTvSecond = (TextView) findViewById(R.id.tv_second);
        mEtPhonePassword = (EditText) findViewById(R.id.et_phone_password);
        mCbPasswordVisiblePhone = (CheckBox) findViewById(R.id.cb_password_visible_phone);

        // 用户名注册
        mLlLayoutRegisterAccount = (LinearLayout) findViewById(R.id.ll_layout_register_account);
        mEtRegisterAccount = (EditText) findViewById(R.id.et_register_account);
        mEtRegisterAccountPassword = (EditText) findViewById(R.id.et_register_account_password);
        mCbPasswordVisible = (CheckBox) findViewById(R.id.cb_password_visible);
        mEtRegisterAccountPasswordConfirm = (EditText) findViewById(R.id.et_register_account_password_confirm);
        mCbPasswordVisibleConfirm = (CheckBox) findViewById(R.id.cb_password_visible_confirm);


        // 是否同意用户协议
        mCbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        mBtnRegister = (Button) findViewById(R.id.btn_register);

        mTvRegisterAction = (TextView) findViewById(R.id.tv_register_action);

        mFlCode = (FrameLayout) findViewById(R.id.fl_code);

        // The code button starts on its colorPrimary background, which is the state in which a
        // code may be sent.
        setCodeViewBg(false);

        mTvRegisterAction.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);

        // These slide animations play on every showNext call made by the mode switch in onClick.
        mMViewAnimator.setInAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anim_in_slide_right));
        mMViewAnimator.setOutAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anim_out_slide_left));

        // Checking this box calls onCheckedChanged, and so shows the confirmation as plain text,
        // only if the bindings are already attached at this point and the box was not already
        // checked.
        mCbPasswordVisibleConfirm.setChecked(true);

        setRegisterTips();
    }

    private void setRegisterTips() {
        mTvRegisterAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);

        // The register button is enabled only while the agreement is accepted, and it is restyled
        // with a rounded background of 5 times density. Checked gives color_ff8f19 with white
        // text; unchecked gives color_cbcbcb with color_e8e8e8 text.
        mCbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5 * density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, isChecked ? R.color.color_ff8f19 : R.color.color_cbcbcb));

            mBtnRegister.setBackground(gradientDrawable);
            mBtnRegister.setTextColor(ContextCompat.getColor(_mActivity, isChecked ? R.color.white : R.color.color_e8e8e8));
            mBtnRegister.setEnabled(isChecked);

            buttonView.setButtonDrawable(isChecked ? R.mipmap.ic_register_hook_check : R.mipmap.ic_register_hook);
        });
        // This is set after the listener so the enabled styling gets applied. The listener fires
        // only if the layout left the box unchecked, since setChecked does nothing when the state
        // is unchanged.
        mCbAgreement.setChecked(true);

        // Tapping the agreement label toggles the checkbox, which in turn runs the listener above.
        mTvRegisterAgreement.setOnClickListener(v -> {
            mCbAgreement.setChecked(!mCbAgreement.isChecked());
        });

        mTvUserAgreement.setOnClickListener(v -> {
            // Opens the agreement in BrowserActivity; the request is started on the host activity
            // with JUMP_USER_ARGEEMENT.
            Intent intent = new Intent(_mActivity, BrowserActivity.class);
            intent.putExtra("url", "http://wap.portal.example/index.php/Gf/agreement");
            _mActivity.startActivityForResult(intent, JUMP_USER_ARGEEMENT);
        });
    }

    /**
     * true selects the color_eaeaea background shown during the countdown, false the colorPrimary
     * one; the corners use 12 times density.
     */
    private void setCodeViewBg(boolean b) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12 * density);
        if (b) {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_eaeaea));
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        }
        mFlCode.setBackground(gradientDrawable);
    }

    private boolean isPhoneRegister() {
        // The mode is read from whichever child the animator currently shows, so it stays correct
        // after every showNext.
        return mMViewAnimator.getCurrentView().getId() == R.id.ll_layout_register_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_action:
                // showNext moves to the next child and wraps after the last, so with the two form
                // layouts each tap flips the mode. The label then names the other mode and the
                // title names the current one.
                mMViewAnimator.showNext();
                if (isPhoneRegister()) {
                    mTvRegisterAction.setText("用户名注册");
                    setTitle("手机快速注册");
                } else {
                    mTvRegisterAction.setText("手机快速注册");
                    setTitle("用户名注册（不推荐）");
                }
                break;
            case R.id.btn_register:
                // Phone path: checks the number, the code and then the password, and stops with a
                // toast at the first failure.
                if (isPhoneRegister()) {
                    // 手机注册
                    String phoneNumber = mEtRegisterPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastHelper.postResource(R.string.string_phone_number_tips);
                        return;
                    }
                    String code = mEtVerificationCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastHelper.postMessage(mEtVerificationCode.getHint());
                        return;
                    }
                    String password = mEtPhonePassword.getText().toString().trim();
                    // 是否存在中文
                    if (DateUtils.containsChinese(password)) {
                        ToastHelper.toUserMessage("密码不支持中文");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastHelper.postMessage(mEtPhonePassword.getHint());
                        return;
                    }
                    // After trimming, the length must be 6 to 18 inclusive. For example, "abc12"
                    // (5 characters) and any 19-character password are rejected, while "abc123"
                    // passes.
                    if (password.length() < 6 || password.length() > 18) {
                        ToastHelper.postMessage(mEtPhonePassword.getHint());
                        return;
                    }
                    mobileRegister(phoneNumber, code, password);
                } else {
                    // 用户名注册
                    final String account = mEtRegisterAccount.getText().toString().trim();
                    // Username path: AccountUtils decides whether the account is valid. The
                    // password then passes the same rules as on the phone path and must equal the
                    // confirmation exactly.
                    if (!AccountUtils.isValidAccount(account)) {
                        ToastHelper.postMessage(mEtRegisterAccount.getHint());
                        return;
                    }
                    final String password = mEtRegisterAccountPassword.getText().toString().trim();
                    // 是否存在中文
                    if (DateUtils.containsChinese(password)) {
                        ToastHelper.toUserMessage("密码不支持中文");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastHelper.postMessage(mEtRegisterAccountPassword.getHint());
                        return;
                    }
                    if (password.length() < 6 || password.length() > 18) {
                        ToastHelper.postMessage(mEtRegisterAccountPassword.getHint());
                        return;
                    }
                    String passwordConfirm = mEtRegisterAccountPasswordConfirm.getText().toString().trim();
                    if (TextUtils.isEmpty(passwordConfirm)) {
                        ToastHelper.postMessage(mEtRegisterAccountPasswordConfirm.getHint());
                        return;
                    }
                    if (!TextUtils.equals(password, passwordConfirm)) {
                        ToastHelper.toUserMessage("两次密码不一致");
                        return;
                    }
                    // This screen sends no invitation username, so an empty string is passed.
                    doRegister(account, password, "");
                }
                break;
            case R.id.tv_send_code:
                // Only emptiness of the phone number is checked before requesting a code; its
                // format is not checked here.
                String phoneNumber = mEtRegisterPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastHelper.postResource(R.string.string_phone_number_tips);
                    return;
                }
                // 发送验证码
                getVerificationCode(phoneNumber);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any result code re-checks the agreement, so returning from the agreement page always
        // leaves it accepted and the register button enabled.
        if (requestCode == JUMP_USER_ARGEEMENT) {
            mCbAgreement.setChecked(true);
        }
    }

    private void doRegister(final String account, final String password, String invite_username) {
        // The same password is passed for two arguments, and the reply is parsed by
        // registerResponse together with the entered account.
        AccountApi.getInstance().register(this, account, password, password, invite_username, new DataCallback() {
            @Override
            public void onData(String data) {
                registerResponse(data, account, password);
            }
        });
    }

    private void registerResponse(String data, String account, String password) {
        // TypeToken keeps the generic UserInfoBean type so Gson can fill BaseBean's data field.
        Type type = new TypeToken<BaseBean<UserInfoBean>>() {
        }.getType();
        BaseBean<UserInfoBean> registerBean = new Gson().fromJson(data, type);
        // Success needs both an OK state and a data object. Otherwise the server message is shown
        // and the screen stays open.
        if (registerBean.isStateOK() && registerBean.getData() != null) {
            UserInfoBean userInfoBean = registerBean.getData();
            // The server-issued username, token and auth are saved as the last session under
            // BTGame_GeneralSettings. last_login_username keeps what the user typed, which on the
            // phone path is the phone number.
            PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
            preferenceStore.putString("lastUserName", userInfoBean.getUsername());
            preferenceStore.putString("lastToken", userInfoBean.getToken());
            preferenceStore.putString("lastAuth", userInfoBean.getAuth());

            UserManager.getInstance().setUserInfo(userInfoBean);
            preferenceStore.putString("last_login_username", account);
            UserManager.getInstance().saveRecentUserName(account);

            // Reports a registration event labelled "mobile" for both paths.
            com.ss.android.common.lib.EventUtils.setRegister("mobile", true);
            Logger.log("ToutiaoTAG----EventUtils.setRegister()");

            // 保存账号密码到联运SDK
            saveAccountToSDK(account, password);

            // The result must be set before pop so the caller receives 2001 when this fragment
            // leaves.
            setFragmentResult(registerSuccessResultCode, null);
            pop();
        } else {
            ToastHelper.toUserMessage(registerBean.getMsg());
        }
    }

    private void mobileRegister(final String phone, String code, final String password) {
        // phone is passed to registerResponse as the account, so it becomes the name that is
        // stored and cached.
        AccountApi.getInstance().mobileRegister(this, phone, code, password, new DataCallback() {
            @Override
            public void onData(String data) {
                registerResponse(data, phone, password);
            }
        });
    }


    private void getVerificationCode(final String phone) {
        // On an OK reply, any running countdown is removed and restarted from 60, so repeated
        // sends never run two countdowns at once.
        AccountApi.getInstance().getCode(this, phone, "1", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean resultBean = new Gson().fromJson(data, type);
                if (resultBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    handler.post(runnable);
                } else {
                    ToastHelper.toUserMessage(resultBean.getMsg());
                }
            }
        });
    }


    /**
     * Created on the thread that builds the fragment; runnable runs on that thread's looper and
     * updates the views there.
     */
    Handler handler = new Handler();
    /**
     * Each tick first subtracts one, so after a send the shown values go 59, 58, … 0. The tick
     * after 0 brings recLen to -1, restores the send button and its colorPrimary background,
     * resets recLen to 60 and posts no further tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen -= 1;
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                setCodeViewBg(false);
                recLen = 60;
                handler.removeCallbacks(this);
            } else {
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                setCodeViewBg(true);
                mTvSecond.setText(String.valueOf(recLen));
                // Schedules the next tick one second later. Ticks continue until recLen drops
                // below zero or onDestroy removes them.
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Caches the same username and password, stamped with the current time, under two separate
     * cache keys.
     */
    public void saveAccountToSDK(String username, String password) {
        CacheManager.getInstance().cacheUser(new UserBean(username, password, System.currentTimeMillis()), "BTGAME");
        CacheManager.getInstance().cacheUser(new UserBean(username, password, System.currentTimeMillis()), "lehihi");
    }


    /**
     * The dialog and its name view are built once on first use and reused after that.
     */
    CenterDialog registerSuccessDialog;
    TextView tvName;

    /**
     * Builds a screen-sized, centered dialog on the first call. It can be closed only through its
     * tv_cancel view, because touch-outside and back cancel are off. Each call updates the account
     * text and shows the dialog.
     */
    public void showRegisterSuccessDialog(String account) {
        if (registerSuccessDialog == null) {
            registerSuccessDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.getInflater(_mActivity).inflate(R.layout.layout_dialog_register_success, null),
                    ScreenUtils.getScreenWidth(_mActivity),
                    ScreenUtils.getScreenHeight(_mActivity),
                    Gravity.CENTER);
            registerSuccessDialog.setCanceledOnTouchOutside(false);
            registerSuccessDialog.setCancelable(false);
            registerSuccessDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                if (registerSuccessDialog != null && registerSuccessDialog.isShowing()) {
                    registerSuccessDialog.dismiss();
                }
            });
            tvName = (TextView) registerSuccessDialog.findViewById(R.id.tv_name);
        }
        tvName.setText("您的账号:" + account);
        registerSuccessDialog.show();
    }

}
