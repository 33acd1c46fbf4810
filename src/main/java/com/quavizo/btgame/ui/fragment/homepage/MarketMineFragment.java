/*
 * Shows the user's "mine" page, switching between a logged-out panel and a logged-in panel that
 * holds the username and phone-binding state. bindView registers the fragment with the UserManager
 * singleton and draws the current user at once. Later user changes arrive through update, which
 * redraws with the same setUserInfo. onDestroy removes the registration. Clicks either call
 * checkLogin or open another fragment through FragmentHolderActivity: bind or rebind phone,
 * messages, or settings.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.SettingManagerFragment;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.util.Observable;
import java.util.Observer;

public class MarketMineFragment extends BaseFragment implements View.OnClickListener,Observer {
    private CircleImageView mIvHeadPortrait;
    private LinearLayout mLlLayoutNoLogin;
    private LinearLayout mLlLayoutLogin;
    private TextView mTvUsername;
    private TextView mTvBindPhone;
    private TextView mTvPhoneAction;
    private LinearLayout mLlMessage;
    private LinearLayout mLlSettings;

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_market_mine;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Paired with deleteObserver in onDestroy, so the UserManager singleton stops calling
        // update on this fragment once it is destroyed.
        UserManager.getInstance().addObserver(this);
        initViews();
        // The observer only hears later changes, so the current state is drawn here once; a null
        // user gives the logged-out panel.
        setUserInfo(UserManager.getInstance().getUserInfo());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible triggers getUserInfo; hiding the fragment does nothing
        // extra.
        if (!hidden) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // A null argument counts as a logout: casting null succeeds in Java, and setUserInfo(null)
        // shows the logged-out panel. Notifications carrying any other type are ignored.
        if(o == null || o instanceof UserInfoBean){
            UserInfoBean userInfoBean = (UserInfoBean) o;
            setUserInfo(userInfoBean);
        }
    }

    private void initViews() {
        mIvHeadPortrait = (CircleImageView) findViewById(R.id.iv_head_portrait);
        mLlLayoutNoLogin = (LinearLayout) findViewById(R.id.ll_layout_no_login);
        mLlLayoutLogin = (LinearLayout) findViewById(R.id.ll_layout_login);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        mTvPhoneAction = (TextView) findViewById(R.id.tv_phone_action);
        mLlMessage = (LinearLayout) findViewById(R.id.ll_message);
        mLlSettings = (LinearLayout) findViewById(R.id.ll_settings);

        mLlMessage.setOnClickListener(this);
        mLlSettings.setOnClickListener(this);
        mLlLayoutNoLogin.setOnClickListener(this);
        mIvHeadPortrait.setOnClickListener(this);
        mTvPhoneAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Tapping the avatar or the logged-out panel both go to checkLogin; its boolean result is
        // not used here.
        switch (view.getId()) {
            case R.id.iv_head_portrait:
            case R.id.ll_layout_no_login:
                //登录
                checkLogin();
                break;
            case R.id.tv_phone_action:
                UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
                // With no logged-in user the phone button does nothing.
                if (userInfoBean != null) {
                    String mob = userInfoBean.getMob();
                    // An empty or null mob opens BindPhoneFragment with (false, ""), which is the
                    // bind flow. Otherwise it passes (true, mob), which is the rebind flow that
                    // receives the current number.
                    if (TextUtils.isEmpty(mob)) {//绑定手机
                        BindPhoneFragment fragment = BindPhoneFragment.newInstance(false, "");
                        FragmentHolderActivity.startFragment(_mActivity, fragment);
                    } else {//换绑手机
                        BindPhoneFragment fragment = BindPhoneFragment.newInstance(true, mob);
                        FragmentHolderActivity.startFragment(_mActivity, fragment);
                    }
                }
                break;
            case R.id.ll_message:
                //消息
                if (checkLogin()) {
                    FragmentHolderActivity.startFragment(_mActivity, new MessageFragment());
                }
                break;
            case R.id.ll_settings:
                //设置
                FragmentHolderActivity.startFragment(_mActivity, new SettingManagerFragment());
                break;
        }
    }

    /**
     * Exactly one of the login and no-login panels is visible after each call, and the avatar
     * image follows the same choice.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            mLlLayoutLogin.setVisibility(View.GONE);
            mLlLayoutNoLogin.setVisibility(View.VISIBLE);
            mIvHeadPortrait.setImageResource(R.mipmap.ic_head_image_unlogin);
        } else {
            mLlLayoutLogin.setVisibility(View.VISIBLE);
            mLlLayoutNoLogin.setVisibility(View.GONE);

            mIvHeadPortrait.setImageResource(R.mipmap.ic_head_image);

            mTvUsername.setText("用户名：" + userInfo.getUsername());
            String mob = userInfo.getMob();
            // TextUtils.isEmpty treats null and "" alike, so both show the unbound text and the
            // "绑定" action, matching the check in onClick.
            if (TextUtils.isEmpty(mob)) {
                mTvBindPhone.setText("未绑定手机号");
                mTvPhoneAction.setText("绑定");
            } else {
                mTvBindPhone.setText("当前绑定：" + mob);
                mTvPhoneAction.setText("换绑");
            }
        }
    }
}
