/*
 * Screen for binding an Alipay account: it collects an account number entered twice, a real name
 * and an SMS code, then submits them. The user's stored mobile fills and locks the phone field
 * when logged in; otherwise the phone is typed. A Handler-driven runnable runs a 60-second resend
 * countdown after a code is sent, swapping the send button for the countdown view and greying the
 * code background. A successful bind sets a fragment result, refreshes user info and then closes
 * the screen.
 */
package com.quavizo.btgame.ui.fragment.integral;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.quavizo.btgame.model.UserManager;

import java.lang.reflect.Type;

/**
 * 绑定支付宝账号
 */
public class BankAlipayFragment extends BaseFragment implements View.OnClickListener{
    /**
     * 银行卡号
     */
    private EditText mEtBankCardId;
    /**
     * 再次输入银行卡号
     */
    private EditText mEtBankCardIdAgain;
    /**
     * 用户真实姓名
     */
    private EditText mEtUserRealName;
    /**
     * 用户手机号
     */
    private EditText mEtUserPhoneNumber;
    /**
     * 验证码
     */
    private EditText mEtVerificationCode;
    private FrameLayout mFlCode;
    /**
     * 获取验证码
     */
    private TextView mTvSendCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    private TextView mTvPhone;
    /**
     * 绑定按钮
     */
    private Button mBtnBindBankCard;


    /**
     * Holds the raw mobile from the logged-in user's info, or null when not logged in. It decides
     * whether the phone field is editable and which code type is requested.
     */
    private String userMob;
    /**
     * Seconds left in the resend countdown. It is reset to 60 both when a code is sent and when
     * the countdown finishes.
     */
    private int recLen = 60;
    /**
     * Created with no looper argument, so it posts to the looper of the constructing thread. The
     * countdown runnable updates views through it.
     */
    Handler handler = new Handler();

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_bank_alipay;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("绑定支付宝");

        initViews();
    }



    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    private void initViews() {
        mEtBankCardId = (EditText) findViewById(R.id.et_bank_card_id);
        mEtBankCardIdAgain = (EditText) findViewById(R.id.et_bank_card_id_again);
        mEtUserRealName = (EditText) findViewById(R.id.et_user_real_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mEtUserPhoneNumber = (EditText) findViewById(R.id.et_user_phone_number);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mFlCode = (FrameLayout) findViewById(R.id.fl_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_send_code);
        mLlReSend = (LinearLayout) findViewById(R.id.ll_re_send);
        mTvSecond = (TextView) findViewById(R.id.tv_second);
        mBtnBindBankCard = (Button) findViewById(R.id.btn_bind_bank_card);

        // Must run after every findViewById above, since it reads mFlCode and mEtUserPhoneNumber.
        setLayoutViews();

        mTvSendCode.setOnClickListener(this);
        mBtnBindBankCard.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown from touching views after the fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    private void setLayoutViews(){
        // False selects the primary-colour background, which marks the send-code control as idle.
        setCodeViewBg(false);

        if(UserManager.getInstance().isLoggedIn()){
           userMob = UserManager.getInstance().getUserInfo().getMob();

        }
        setLayoutPhone(userMob);
    }
    private void setLayoutPhone(String userMobile){

        userMob = userMobile;

        if(!TextUtils.isEmpty(userMob)){
            // The field shows a formatted copy, while userMob keeps the raw value. Sending a code
            // therefore uses userMob rather than the field text.
            mEtUserPhoneNumber.setText(DateUtils.formatPhone(userMob));
            mEtUserPhoneNumber.setEnabled(false);
        }else{
            mEtUserPhoneNumber.setEnabled(true);
        }
    }
    private void setCodeViewBg(boolean isStart){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12 * density);
        if(isStart){
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_eaeaea));
        }else{
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        }
        mFlCode.setBackground(gradientDrawable);
    }

    /**
     * Each tick decrements first, so starting at 60 the first visible value is 59. After 0 has
     * been shown, the next tick reaches -1 and restores the send button instead of reposting,
     * giving about 60 seconds in total.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if(recLen < 0){
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                setCodeViewBg(false);
                recLen = 60;
                // No repost happens on this branch, so this only drops any other pending copy of
                // the runnable.
                handler.removeCallbacks(this);
            }else{
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                setCodeViewBg(true);
                mTvSecond.setText(String.valueOf(recLen));

                handler.postDelayed(this,1000);
            }

        }
    };

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    private void getCodeByMob(String mobile) {
        if(TextUtils.isEmpty(mobile)){
            return;
        }
        // 验证码类型：1 为输入的手机号，2 为当前账号自己的手机号
        String mType = "1";
        // The comparison is against the raw stored mobile, so type 2 is sent only when the
        // requested number is the account's own.
        if (mobile.equals(userMob)) {
            mType = "2";
        }

        AccountApi.getInstance().getCode(this, mobile, mType, new DataCallback() {
            @Override
            public void onData(String data) {
                Type t = new TypeToken<BaseBean>(){}.getType();
                // Gson returns null for null or empty input, and that case is ignored silently.
                BaseBean baseBean = new Gson().fromJson(data,t);
                if(baseBean == null){
                    return;
                }

                if(baseBean.isStateOK()){
                    ToastHelper.postResource(R.string.string_verification_code_sent);
                    // Removing pending callbacks before restarting keeps a single countdown chain
                    // running. Without it, a second send during a countdown would tick twice per
                    // second.
                    handler.removeCallbacks(runnable);
                    recLen = 60;
                    handler.post(runnable);
                }else{
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });

    }

    /**
     * 绑定支付宝
     * @param cardNo 卡号
     * @param realName 真实姓名
     * @param verifyCode 验证码
     */
    private void addAlipayCardInfo(String cardNo,String realName,String verifyCode){
        // The phone number is not passed; the request carries only the account number, real name
        // and verification code.
        AccountApi.getInstance().userAlipayAdd(this, cardNo, realName, verifyCode, new DataCallback() {
            @Override
            public void onData(String data) {
                Type t = new TypeToken<BaseBean>(){}.getType();
                BaseBean baseBean = new Gson().fromJson(data,t);
                if(baseBean!=null){
                    if(baseBean.isStateOK()){
                        ToastHelper.toUserMessage("绑定成功");
                        // The result code -1 matches the platform's OK result, and no data bundle
                        // is returned.
                        setFragmentResult(-1,null);
                        // The user info is refreshed before closing, so the caller sees the new
                        // binding. pop runs only when the info is received.
                        getUserInfo(new UserInfoCallback() {
                            @Override
                            public void onUserInfoReceived() {
                                pop();
                            }

                            @Override
                            public void onAfterRequest() {

                            }
                        });
                    }else{
                        ToastHelper.toUserMessage(baseBean.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_send_code) {
            // With a stored mobile, the code goes to that number and the field text is ignored.
            // Otherwise the typed number is used, and an empty field shows its hint as a prompt.
            if(TextUtils.isEmpty(userMob)){
                String mobile = mEtUserPhoneNumber.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)){
                    ToastHelper.postMessage(mEtUserPhoneNumber.getHint());
                    return;
                }
                getCodeByMob(mobile);
            }else{
                getCodeByMob(userMob);
            }

        } else if (id == R.id.btn_bind_bank_card) {
            String cardId = mEtBankCardId.getText().toString().trim();
            if(TextUtils.isEmpty(cardId)){
                ToastHelper.postMessage(mEtBankCardId.getHint());
                return;
            }

            String cardIdAgain = mEtBankCardIdAgain.getText().toString().trim();
            if(TextUtils.isEmpty(cardIdAgain)){
                ToastHelper.postMessage(mEtBankCardIdAgain.getHint());
                return;
            }

            // Both entries are trimmed before comparing, so surrounding spaces do not cause a
            // mismatch.
            if(!cardId.equals(cardIdAgain)){
                ToastHelper.toUserMessage("两次卡号不一致");
                return;
            }

            String realName = mEtUserRealName.getText().toString().trim();
            if(TextUtils.isEmpty(realName)){
                ToastHelper.postMessage(mEtUserRealName.getHint());
                return;
            }

            String verifyCode = mEtVerificationCode.getText().toString().trim();
            if(TextUtils.isEmpty(verifyCode)){
                ToastHelper.postMessage(mEtVerificationCode.getHint());
                return;
            }

            // This is reached only after all four fields are non-empty and the two account entries
            // match.
            addAlipayCardInfo(cardId,realName,verifyCode);
        }
    }
}
