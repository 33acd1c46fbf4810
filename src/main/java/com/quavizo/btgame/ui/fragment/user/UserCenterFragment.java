/*
 * Shows the current user's profile on a user-center screen and routes taps to other screens.
 * bindView registers this fragment as an observer of UserManager, finds and styles the views,
 * fills them from UserManager's cached user info, then calls getUserInfo. Whenever UserManager
 * notifies with a UserInfoBean, update redraws the same views from UserManager again, and
 * onDestroy removes the observer. Taps on the balance, points, phone, account and currency rows
 * open their screens only when checkLogin passes; share, business cooperation and more settings
 * open directly.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.BusinessCooperationFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.PersonalFragment;
import com.quavizo.btgame.ui.fragment.RechargeFragment;
import com.quavizo.btgame.ui.fragment.homepage.MoreSettingFragment;
import com.quavizo.btgame.ui.fragment.task.TaskCenterFragment;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that UserManager notifications can trigger a redraw, and OnClickListener
 * so that one onClick handles every row listener set in initViews.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, Observer {


    private LinearLayout mLlUserInfo;

    private LinearLayout mLlUserGoldBalance;
    private LinearLayout mLlUserIntegral;
    private ImageView mIvBadge1;
    private ImageView mIvBadge2;
    private ImageView mIvBadge3;
    private ImageView mIvBadge4;

    private ImageView mIvShare;

    private TextView mTvUserNickname;
    private CircleImageView mProfileImage;

    private TextView mTvUsername;
    private TextView mTvUserPhoneInfo;

    private TextView mTvGoldBalance;
    private TextView mTvUserIntegral;
    private TextView mTvUserIntegralUnReceive;

    private FrameLayout mFlAccountSetting;

    private FrameLayout mFlCurrencyDetail;
    private FrameLayout mFlBusinessCooperation;
    private FrameLayout mFlMoreSetting;

    private TextView mTvUserLevel;
    private FrameLayout mFlUserLevel;


    @Override
    protected String getBaseFragmentTag() {
        return "个人中心";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_user_center;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Last user info read from UserManager, reassigned on every setViewData call and null when
     * UserManager holds none.
     */
    UserInfoBean userInfoBean;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registration is paired with deleteObserver in onDestroy; without that, the Observable's
        // observer list would keep referencing this fragment after it is destroyed.
        UserManager.getInstance().addObserver(this);
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("个人中心");
        initViews();

        // Must follow initViews, because setViewData writes into the view fields assigned there
        // and would hit null fields otherwise.
        setViewData();

        // Runs after the first fill, so the screen first shows whatever UserManager already holds.
        getUserInfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any other argument type is ignored, and the argument itself is not used: setViewData
        // reads UserManager again.
        if (arg instanceof UserInfoBean) {
            setViewData();
        }
    }

    /**
     * The ids of the eight views given this listener must match the cases in onClick; the level
     * frame and badge images get no listener and do not react to taps.
     */
    private void initViews() {
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mTvUserNickname = (TextView) findViewById(R.id.tv_user_nickname);
        mLlUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);
        mTvUserPhoneInfo = (TextView) findViewById(R.id.tv_user_phone_info);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mLlUserGoldBalance = (LinearLayout) findViewById(R.id.ll_user_gold_balance);
        mTvGoldBalance = (TextView) findViewById(R.id.tv_gold_balance);
        mLlUserIntegral = (LinearLayout) findViewById(R.id.ll_user_integral);
        mTvUserIntegral = (TextView) findViewById(R.id.tv_user_integral);
        mTvUserIntegralUnReceive = (TextView) findViewById(R.id.tv_user_integral_un_receive);

        mFlAccountSetting = (FrameLayout) findViewById(R.id.fl_account_setting);

        mFlCurrencyDetail = (FrameLayout) findViewById(R.id.fl_currency_detail);
        mFlBusinessCooperation = (FrameLayout) findViewById(R.id.fl_business_cooperation);
        mFlMoreSetting = (FrameLayout) findViewById(R.id.fl_more_setting);

        mProfileImage = (CircleImageView) findViewById(R.id.profile_image);


        mFlUserLevel = (FrameLayout) findViewById(R.id.fl_user_level);
        mTvUserLevel = (TextView) findViewById(R.id.tv_user_level);

        mIvBadge1 = (ImageView) findViewById(R.id.iv_badge_1);
        mIvBadge2 = (ImageView) findViewById(R.id.iv_badge_2);
        mIvBadge3 = (ImageView) findViewById(R.id.iv_badge_3);
        mIvBadge4 = (ImageView) findViewById(R.id.iv_badge_4);

        mLlUserGoldBalance.setOnClickListener(this);
        mLlUserIntegral.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvUserPhoneInfo.setOnClickListener(this);
        mFlAccountSetting.setOnClickListener(this);

        mFlCurrencyDetail.setOnClickListener(this);
        mFlBusinessCooperation.setOnClickListener(this);
        mFlMoreSetting.setOnClickListener(this);

        // Relies on the username, gold balance and points fields assigned just above.
        setLayoutViews();
    }

    /**
     * Backgrounds are built in code, and density converts dp to pixels: at density 2 the corner
     * radius is 32 px and the stroke 2 px. Each view gets its own GradientDrawable instance.
     */
    private void setLayoutViews() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(16 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_efefef));
        // The username gets a filled grey pill, while gold balance and points below get an
        // outlined pill in the primary colour.
        mTvUsername.setBackground(gradientDrawable);


        GradientDrawable gradientDrawableGoldBalance = new GradientDrawable();
        gradientDrawableGoldBalance.setCornerRadius(16 * density);
        gradientDrawableGoldBalance.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mTvGoldBalance.setBackground(gradientDrawableGoldBalance);


        GradientDrawable gradientDrawableUserIntegral = new GradientDrawable();
        gradientDrawableUserIntegral.setCornerRadius(16 * density);
        gradientDrawableUserIntegral.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mTvUserIntegral.setBackground(gradientDrawableUserIntegral);

        mTvGoldBalance.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        mTvUserIntegral.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
    }

    private void setViewData() {
        userInfoBean = UserManager.getInstance().getUserInfo();

        // With no user info nothing is written, so the views keep their layout defaults or the
        // values from the last successful fill.
        if (userInfoBean != null) {
            GlideHelper.getInstance().loadBitmapWithPlaceholder(userInfoBean.getUser_icon(), mProfileImage, R.mipmap.ic_placeholder);
            mTvUserNickname.setText(userInfoBean.getUser_nickname());

            //用户等级
            if (userInfoBean.getUser_level() == 0) {
                mFlUserLevel.setVisibility(View.GONE);
            } else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(userInfoBean.getUser_level()));
            }

            // Each badge image resource is looked up from its own level value by a separate
            // level-to-resource helper.
            mIvBadge1.setImageResource(getUserPayLevelRes(userInfoBean.getPay_level()));
            mIvBadge2.setImageResource(getUserSignLevelRes(userInfoBean.getSign_level()));
            mIvBadge3.setImageResource(getUserCommentLevelRes(userInfoBean.getComment_level()));
            mIvBadge4.setImageResource(getUserAnswerLevelRes(userInfoBean.getAnswer_level()));


            SpannableString spannableStringUsername = new SpannableString("我的用户名：" + userInfoBean.getUsername());
            // Index 6 is the length of the prefix 我的用户名：, so only the username is coloured; for
            // username abc the string has 9 characters and the span covers 6 to 9.
            spannableStringUsername.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.colorPrimary))
                    , 6, spannableStringUsername.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvUsername.setText(spannableStringUsername);

            mTvGoldBalance.setText(String.valueOf(userInfoBean.getPingtaibi()));

            mTvUserIntegral.setText(String.valueOf(userInfoBean.getIntergral()));

            String mob = userInfoBean.getMob();
            if (TextUtils.isEmpty(mob)) {
                SpannableString spannableString = new SpannableString("未绑定手机（不安全）>");
                // The string has 11 characters, so the span from 5 to 10 colours just the five
                // characters （不安全） in red, leaving the first five and the trailing > in the
                // default colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvUserPhoneInfo.setText(spannableString);

            } else {
                // A non-empty number is shown plainly, with no span.
                mTvUserPhoneInfo.setText("绑定手机：" + mob + " >");
            }

            // Reports the number of points not yet claimed, next to the claimed total shown above.
            mTvUserIntegralUnReceive.setText("还有" + userInfoBean.getReceive_intergral() + "积分未领取");

        }
    }


    @Override
    public void onClick(View v) {
        // The cases are matched by view id, so any id must also be wired with setOnClickListener
        // in initViews to be reachable here.
        switch (v.getId()) {

            // Opens without a login check, as do business cooperation and more settings below.
            case R.id.iv_share:
                start(new InviteFriendsFragment());
                break;

            case R.id.ll_user_gold_balance:
                // When checkLogin returns false, nothing is started from this handler.
                if (checkLogin()) {
                    start(new RechargeFragment());
                }
                break;

            case R.id.ll_user_integral:
                if (checkLogin()) {
                    start(new TaskCenterFragment());
                }
                break;

            case R.id.tv_user_phone_info:
            // The phone-binding line and the account-setting row share one case and both open
            // PersonalFragment.
            case R.id.fl_account_setting:
                if (checkLogin()) {
                    start(new PersonalFragment());
                }
                break;

            case R.id.fl_currency_detail:
                if (checkLogin()) {
                    start(new UserCurrencyDetailFragment());
                }
                break;

            case R.id.fl_business_cooperation:
                start(new BusinessCooperationFragment());
                break;
            case R.id.fl_more_setting:
                start(new MoreSettingFragment());
                break;

        }
    }

}
