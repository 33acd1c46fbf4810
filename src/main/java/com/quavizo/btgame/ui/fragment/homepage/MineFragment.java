/*
 * Shows the user-centre screen: views bound by Butter Knife and views found by hand in bindView
 * show either the logged-in user's profile and counts or a logged-out state. Each click handler
 * opens another fragment through FragmentHolderActivity, most of them only when checkLogin()
 * returns true. The fragment registers as a java.util.Observer on three manager singletons in
 * bindView and removes itself in onDestroy. In between, update() sends a UserInfoBean or null to
 * setUserInfo and re-applies the AppGlobals visibility flags through setHideInfo. Pull-to-refresh
 * calls getUserInfo and stops the spinner when that request ends.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.BusinessCooperationFragment;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.AppOpinionFragment;
import com.quavizo.btgame.ui.fragment.CouponsFragment;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.MyGiftFragment;
import com.quavizo.btgame.ui.fragment.OrderRecordFragment;
import com.quavizo.btgame.ui.fragment.PersonalFragment;
import com.quavizo.btgame.ui.fragment.RechargeFragment;
import com.quavizo.btgame.ui.fragment.UserCommentInfoFragment;
import com.quavizo.btgame.ui.fragment.kefu.NewKefuFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferHomePageFragment;
import com.quavizo.btgame.ui.fragment.user.NewMineFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * 个人中心
 */

public class MineFragment extends BaseFragment implements Observer {

    @Override
    protected String getBaseFragmentTag() {
        return "个人中心";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Returns null because this fragment reads its data straight from UserManager and its observer
     * callbacks rather than through a presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @BindView(R.id.iv_head_portrait)
    BaseImageView ivHeadPortrait;
    @BindView(R.id.ll_layout_login)
    LinearLayout mLlLayoutLogin;
    @BindView(R.id.ll_layout_no_login)
    LinearLayout mLlLayoutNoLogin;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.tv_num_ptb)
    TextView tvNumPtb;
    @BindView(R.id.tv_num_earnings)
    TextView tvNumEarnings;
    @BindView(R.id.tv_num_comments)
    TextView tvNumComments;

    /**
     * The logged-out layout, the avatar and the look-info pill set up in bindView all end here,
     * and the personal page opens only when checkLogin() returns true.
     */
    @OnClick({R.id.ll_layout_no_login, R.id.iv_head_portrait})
    public void login() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragment(_mActivity, new PersonalFragment());
        }
    }

    @OnClick(R.id.ll_kefu_center)
    public void kefuCenter() {
        FragmentHolderActivity.startFragment(_mActivity, new NewKefuFragment());
    }

    @OnClick(R.id.ll_gold_earnings)
    public void recharge() {
        // Recharge opens only when isPayGoldHidden() is false and a user is logged in.
        if (!AppGlobals.isPayGoldHidden()) {
            if (checkLogin()) {
                FragmentHolderActivity.startFragment(_mActivity, new RechargeFragment());
            }
        }
    }

    /**
     * When invites are hidden or the invite-type flag is on, only the share dialog appears and no
     * login check runs. For example, isInviteHidden false with isInviteTypeEnabled true still
     * shows just the dialog. Otherwise a logged-in user gets the full invite page.
     */
    @OnClick(R.id.ll_invite_earnings)
    public void inviteFriends() {
        if (AppGlobals.isInviteHidden() || AppGlobals.isInviteTypeEnabled()) {
            justShowShareDialog();
        } else {
            if (checkLogin()) {
                FragmentHolderActivity.startFragment(_mActivity, new InviteFriendsFragment());
            }
        }
    }

    @OnClick(R.id.ll_comment_earnings)
    public void comments() {
        if (checkLogin()) {
            // The uid is read only inside the checkLogin() branch, so the logged-out path never
            // touches getUserInfo().
            String uid = UserManager.getInstance().getUserInfo().getUid();
            FragmentHolderActivity.startFragment(_mActivity, UserCommentInfoFragment.newInstance(uid));
        }
    }

    @OnClick(R.id.ll_gift)
    public void myGift() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragment(_mActivity, new MyGiftFragment());
        }
    }

    @OnClick(R.id.ll_currency_detail)
    public void currencyDetail() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragment(_mActivity, new OrderRecordFragment());
        }
    }

    @OnClick(R.id.ll_coupons)
    public void toCoupons() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragment(_mActivity, new CouponsFragment());
        }
    }

    @OnClick(R.id.ll_download_manager)
    public void toDownloadManager() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragment(_mActivity, new DownloadManagerFragment());
        }
    }

    @OnClick(R.id.ll_business)
    public void onBusiness() {
        FragmentHolderActivity.startFragment(_mActivity, new BusinessCooperationFragment());
    }

    @OnClick(R.id.iv_more_setting)
    public void moreSettings() {
        FragmentHolderActivity.startFragment(_mActivity, new MoreSettingFragment());
    }

    @OnClick(R.id.ll_transfer_info)
    public void transferInfo() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragment(_mActivity, new TransferHomePageFragment());
        }
    }

    @OnClick(R.id.btn_test)
    public void btnTest() {
        if (checkLogin()) {
            // Opens NewMineFragment with argument 1, behind the same login check as the other
            // entries.
            FragmentHolderActivity.startFragment(_mActivity, NewMineFragment.newInstance(1));
        }
    }

    @OnClick(R.id.btn_test_2)
    public void btnTest2() {

    }

    @OnClick(R.id.btn_test_3)
    public void btnTest3() {

    }

    @OnClick(R.id.ll_app_opinion)
    public void appOpinion() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragment(_mActivity, new AppOpinionFragment());
        }
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        // From here until onDestroy removes them, update() can be called for notifications from
        // any of the three singletons.
        UserManager.getInstance().addObserver(this);
        EventBusManager.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);

        // These lookups must finish before setUserInfo runs below, since it dereferences
        // mSwipeRefreshLayout, mIvWarn and mTvLookInfo.
        mTvLookInfo = (TextView) findViewById(R.id.tv_look_info);
        mLlLookInfo = (LinearLayout) findViewById(R.id.ll_look_info);
        mIvWarn = (ImageView) findViewById(R.id.iv_warn);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mIvUpdateNew = (ImageView) findViewById(R.id.iv_update_new);

        // A translucent fill with a 100 px radius, so the ends come out fully round on any view up
        // to 200 px tall.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#4fd64026"));
        gradientDrawable.setCornerRadius(100);
        mLlLookInfo.setBackground(gradientDrawable);
        // Tapping the look-info pill behaves the same as tapping the avatar.
        mLlLookInfo.setOnClickListener(v -> login());

        // The first fill comes from the cached user info, and null gives the logged-out state.
        // setHideInfo then applies the AppGlobals flags, which update() re-applies on later
        // notifications.
        setUserInfo(UserManager.getInstance().getUserInfo());
        setHideInfo();
        setEarningsTxt();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A swipe can only start while logged in, because setUserInfo toggles setEnabled.
        // onUserInfoReceived does nothing, so this callback only ends the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> getUserInfo(new UserInfoCallback() {
            @Override
            public void onUserInfoReceived() {

            }

            @Override
            public void onAfterRequest() {
                // Stops the spinner once the request ends, and the checks make this a no-op when
                // no refresh is showing.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }));

        // Glide plays the drawable as an animated GIF in the update badge.
        Glide.with(this).load(R.drawable.ic_update_new).asGif().into(mIvUpdateNew);
    }

    private LinearLayout mLlLookInfo;
    private TextView mTvLookInfo;
    private ImageView mIvWarn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mIvUpdateNew;

    /**
     * 设置三个文案区域的背景
     */
    private void setEarningsTxt() {
        // One drawable object backs all three count views, so a later change to it shows on all
        // three. The radius is 8 times the DateUtils.getDensity value: a factor of 2.5 gives 20
        // px.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#FFF6ED"));
        gradientDrawable.setCornerRadius(8* DateUtils.getDensity(_mActivity));

        tvNumPtb.setBackground(gradientDrawable);
        tvNumEarnings.setBackground(gradientDrawable);
        tvNumComments.setBackground(gradientDrawable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 在本app中是否显示的控制
     */
    private void setHideInfo() {
        // Each flag is re-read from AppGlobals on every call, so a changed flag takes effect the
        // next time update() calls this. A hidden section is set to GONE, which frees its layout
        // space, and otherwise it is made VISIBLE again.
        LinearLayout llDownloadManager = (LinearLayout) findViewById(R.id.ll_download_manager);
        if (AppGlobals.isDownloadHidden() && null != llDownloadManager) {
            llDownloadManager.setVisibility(View.GONE);
        } else {
            llDownloadManager.setVisibility(View.VISIBLE);
        }

        LinearLayout llGift = (LinearLayout) findViewById(R.id.ll_gift);
        if (AppGlobals.isGiftHidden() && null != llGift) {
            llGift.setVisibility(View.GONE);
        } else {
            llGift.setVisibility(View.VISIBLE);
        }

        LinearLayout llCurrencyDetail = (LinearLayout) findViewById(R.id.ll_currency_detail);
        // The currency detail row follows the same isPayGoldHidden flag that blocks recharge().
        if (AppGlobals.isPayGoldHidden() && null!= llCurrencyDetail) {
            llCurrencyDetail.setVisibility(View.GONE);
        } else {
            llCurrencyDetail.setVisibility(View.VISIBLE);
        }

    }


    public void setUserInfo(UserInfoBean userInfo) {
        // Pull-to-refresh is enabled only for a logged-in user, so no swipe can start a refresh
        // while logged out.
        mSwipeRefreshLayout.setEnabled(userInfo != null);
        if (userInfo == null) {
            mLlLayoutLogin.setVisibility(View.GONE);
            mLlLayoutNoLogin.setVisibility(View.VISIBLE);
            // When logged out, the counts reset to "0" and the default avatar replaces any image
            // loaded earlier.
            tvNumPtb.setText("0");
            tvNumEarnings.setText("0");
            tvNumComments.setText("0");
            ivHeadPortrait.setImageResource(R.mipmap.ic_head_image_unlogin);
        } else {


            mLlLayoutLogin.setVisibility(View.VISIBLE);
            mLlLayoutNoLogin.setVisibility(View.GONE);
            tvNumPtb.setText(userInfo.getPingtaibi());
            tvNumEarnings.setText(userInfo.getShare_got_total());
            tvNumComments.setText(userInfo.getComment_got_total());
            // Glide shows the logged-out avatar as a placeholder while the user's icon loads.
            Glide.with(_mActivity)
                    .load(userInfo.getUser_icon())
                    .asBitmap()
                    .placeholder(R.mipmap.ic_head_image_unlogin)
                    .into(ivHeadPortrait);
            mTvUsername.setText(userInfo.getUser_nickname());
            // An empty or null getMob() value shows the warning icon and swaps the link text for
            // the risk text.
            if (!TextUtils.isEmpty(userInfo.getMob())) {
                mIvWarn.setVisibility(View.GONE);
                mTvLookInfo.setText("查看我的资料>");
            } else {
                mIvWarn.setVisibility(View.VISIBLE);
                mTvLookInfo.setText("您的账号有安全风险>");
            }

        }
    }

    @Override
    public void onDestroy() {
        // Removes the registrations made in bindView, so the singletons stop calling update() on a
        // destroyed fragment whose views are gone.
        UserManager.getInstance().deleteObserver(this);
        EventBusManager.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // null counts as a logout and clears the screen, and casting null to UserInfoBean does not
        // throw.
        if (arg == null || arg instanceof UserInfoBean) {
            setUserInfo((UserInfoBean) arg);
            setHideInfo();
        }
        // A menu change only re-applies the visibility flags. The unboxing runs only after the
        // instanceof check, so it cannot throw, and any other Integer value is ignored.
        if (arg instanceof Integer && (int) arg == GameMenuManager.MENU_CHANGED) {
            setHideInfo();
        }

    }

}
