/*
 * Shows the account security screen: it reads the cached user from UserManager, asks
 * AccountApi.userInfoSafeSet for that user's security data, and fills the phone, real name, ID
 * card and pay password rows. setViewValue stores a set or unset flag for each row, and the click
 * handlers read those flags to choose which screen to open, to do nothing, or to show a toast.
 * Screens started with request code 200 reload the data when they return result code 210. bindView
 * runs initViews before getAccountInfo, because the response writes into the TextView fields that
 * initViews looks up.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.quavizo.btgame.util.ToastHelper;

import java.lang.reflect.Type;

/**
 * @description: 账号安全
 **/
public class AccountSecurityFragment extends BaseFragment {
    /**
     * Hidden once the real name is set, so the row no longer looks tappable; ivArrow2 does the
     * same for the ID card.
     */
    @BindView(R.id.iv_arrow_1)
    ImageView ivArrow1;
    @BindView(R.id.iv_arrow_2)
    ImageView ivArrow2;

    private LinearLayout llBindPhone;
    private TextView tvBindPhone;

    private LinearLayout llRealName;
    private TextView tvRealName;//真实姓名

    private LinearLayout llIdCard;
    private TextView tvIdCard;//身份证

    private LinearLayout llEncrypted;
    private TextView tvEncrypted;//设置密保

    private LinearLayout llPay;
    private TextView tvPay;//设置支付密码

    private LinearLayout llModify;

    /**
     * Rewritten by setViewValue on every successful response. Before the first response all four
     * are false, so tapping the pay row then opens SettingPayPasswordFragment.
     */
    boolean isSetBindPhone = false;
    boolean isSetRealName = false;
    boolean isSetCardID = false;
    boolean isSetPayPassword = false;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_account_security;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("账号安全设置");

        initViews();

        getAccountInfo();
    }

    private void initViews() {
        llBindPhone = (LinearLayout) findViewById(R.id.ll_bind_phone);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);

        llRealName = (LinearLayout) findViewById(R.id.ll_real_name);
        tvRealName = (TextView) findViewById(R.id.tv_real_name);

        llIdCard = (LinearLayout) findViewById(R.id.ll_id_card);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);

        llEncrypted = (LinearLayout) findViewById(R.id.ll_encrypted);
        tvEncrypted = (TextView) findViewById(R.id.tv_encrypted);

        llPay = (LinearLayout) findViewById(R.id.ll_pay);
        tvPay = (TextView) findViewById(R.id.tv_pay);

        llModify = (LinearLayout) findViewById(R.id.ll_modify);
    }

    @OnClick(R.id.ll_bind_phone)
    public void bindPhone() {
        // Passes the current bound flag and the shown text, which is either the phone number or
        // the "未设置" placeholder.
        startForResult(BindPhoneFragment.newInstance(this.isSetBindPhone, tvBindPhone.getText().toString()), 200);
    }

    @OnClick(R.id.ll_real_name)
    public void realName() {
        // Once a real name is stored, a tap does nothing; idCard follows the same rule for the ID
        // number.
        if (!isSetRealName) {
            startForResult(SimpleFragment.newInstance(SimpleFragment.REAL_NAME), 200);
        }
    }

    @OnClick(R.id.ll_id_card)
    public void idCard() {
        if (!isSetCardID) {
            startForResult(SimpleFragment.newInstance(SimpleFragment.ID_CARD), 200);
        }
    }

    @OnClick(R.id.ll_encrypted)
    public void encrypted() {
        //密保
        start(new SecurityQuestionFragment());
    }

    @OnClick(R.id.ll_pay)
    public void payPassword() {
        // Three outcomes: no pay password opens the setup screen with code 200; a password plus a
        // bound phone opens the modify screen with code 17476; a password without a phone only
        // shows a toast.
        if (!isSetPayPassword) {
            startForResult(new SettingPayPasswordFragment(), 200);
        } else {
            if (isSetBindPhone) {
                startForResult(ModifyPasswordFragment.newInstance(ModifyPasswordFragment.PAY), 17476);
            } else {
                ToastHelper.toUserMessage("您还未绑定手机号");
            }
        }
    }

    @OnClick(R.id.ll_modify)
    public void modifyPassword() {
        if (isSetBindPhone) {
            // Started with start() rather than startForResult, so returning from it does not
            // reload the account data.
            start(ModifyPasswordFragment.newInstance(ModifyPasswordFragment.LOGIN));
        } else {
            ToastHelper.toUserMessage("您还未绑定手机号");
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return "账号安全设置";
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only code 200 with result 210 reloads, so a return from the 17476 pay-password modify
        // screen leaves the rows as they were.
        if (requestCode == 200 && resultCode == 210) {
            getAccountInfo();
        }
    }

    private void setViewValue(UserInfoBean bean) {
        // A null bean leaves every view and flag unchanged.
        if (bean == null) {
            return;
        }
        String mob = bean.getMob();
        if (!TextUtils.isEmpty(mob)) {
            tvBindPhone.setText(mob);
            isSetBindPhone = true;
        } else {
            tvBindPhone.setText("未设置");
            isSetBindPhone = false;
        }

        String sfzname = bean.getSfzname();
        if (!TextUtils.isEmpty(sfzname)) {
            tvRealName.setText(sfzname);
            isSetRealName = true;
            ivArrow1.setVisibility(View.GONE);
        } else {
            tvRealName.setText("未设置");
            isSetRealName = false;
            ivArrow1.setVisibility(View.VISIBLE);
        }

        String sfzid = bean.getSfzid();
        if (!TextUtils.isEmpty(sfzid)) {
            tvIdCard.setText(sfzid);
            isSetCardID = true;
            ivArrow2.setVisibility(View.GONE);
        } else {
            tvIdCard.setText("未设置");
            isSetCardID = false;
            ivArrow2.setVisibility(View.VISIBLE);
        }

        // The pay password itself is never shown; the row reads "修改" when one exists.
        if (TextUtils.isEmpty(bean.getPaypassword())) {
            tvPay.setText("未设置");
            isSetPayPassword = false;
        } else {
            tvPay.setText("修改");
            isSetPayPassword = true;
        }

    }

    public void getAccountInfo() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // With no logged-in user nothing is requested, and the rows keep their layout defaults.
        if (userInfoBean == null) return;
        getUserInfo();
        AccountApi.getInstance().userInfoSafeSet(this, userInfoBean.getUsername(), userInfoBean.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson(data, type);
                // When the state is not OK or data is null, the rows and flags keep their previous
                // values.
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    setViewValue(baseBean.getData());
                }
            }
        });
    }

}
