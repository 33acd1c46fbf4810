/*
 * Shows a user's community profile page: nickname, avatar, level, ranking tags, badge icons,
 * activity counts and editable labels, for either the signed-in user (type 1) or another user
 * picked by uid (type 2). Data flows from initData through AccountApi to fixJsonData, which parses
 * the JSON and passes the bean to setViewData. setViewData fills the views and stores the bean,
 * icon, nickname, level and uid that onClick and the badge dialog read later. initData runs again
 * on swipe refresh, on an OK result for request code 1929, and whenever UserManager notifies a
 * UserInfoBean. The badge dialog is built lazily on first use and reused afterwards.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.PresenterView;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.BadgeItemBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.user.UserMineInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.PersonalFragment;
import com.quavizo.btgame.ui.fragment.UserCommentInfoFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.btgame.ui.fragment.question.UserQuestionFragment;
import com.quavizo.btgame.ui.fragment.task.TaskCenterFragment;
import com.quavizo.btgame.ui.fragment.task.TaskInfoFragment;
import com.quavizo.btgame.ui.holder.BadgeViewHolder;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own click listener and as an Observer of UserManager; the observer registration made
 * in bindView is undone in onDestroy.
 */
public class NewMineFragment extends BaseFragment<BasePresenter<PresenterView>> implements View.OnClickListener, Observer {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLlMinePageTop;
    private ImageView mIvMineMenu;
    private TextView mTvTaskCenter;
    private TextView mTvMall;
    private TextView mTvShareHomePage;
    private TextView mTvUserNickname;
    private FrameLayout mLlUserLabels;
    private FrameLayout mFlMedalMoney;
    private FrameLayout mFlMedalSignIn;
    private FrameLayout mFlMedalComment;
    private FrameLayout mFlMedalAnswer;
    private ImageView mIvLevelCrown;
    private ImageView mIvTyrantsCrown;
    private ImageView mIvActiveCrown;
    private FrameLayout mFlGameLifeFootprint;
    private TextView mTvGameLifeFootprintCount;
    private FrameLayout mFlGameLifeComment;
    private TextView mTvGameLifeCommentCount;
    private FrameLayout mFlGameLifeAnswer;
    private TextView mTvGameLifeCommentAnswer;
    private FrameLayout mFlGameLifeLike;
    private TextView mTvGameLifeCommentLike;
    private FlexboxLayout mFlexboxLayout;
    private LinearLayout mLlMinePageMenu;

    private CircleImageView mProfileImage;

    private LinearLayout mLlLevelList, mLlTyrantsList, mLlActiveList;
    private TextView mTvLevelList, mTvTyrantsList, mTvActiveList;
    private ImageView mIvBadgeType1, mIvBadgeType2, mIvBadgeType3, mIvBadgeType4;
    private ImageView mIvGameLife;

    /**
     * For type 2 this comes from the arguments and picks whose profile to request; setViewData
     * also overwrites it with any non-empty uid from the response, so for type 1 it stays null
     * until the first successful load.
     */
    private String uid;
    private String userIcon;
    private String nickName;
    private int userLevel;

    /**
     * 1 means the signed-in user's own page and 2 means another user's page; initData sends a
     * request only for these two values, so any other value loads nothing.
     */
    private int type = 1;//个人中心 相关

    /**
     * Builds an instance with no uid argument, so for type 1 the uid is learned later from the
     * server response.
     */
    public static NewMineFragment newInstance(int type) {
        NewMineFragment newMineFragment = new NewMineFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        newMineFragment.setArguments(args);
        return newMineFragment;
    }

    //查别人的个人中心 相关
    public static NewMineFragment newInstance(String uid) {
        // Always stores type 2 together with the uid, which initData passes to
        // communityOtherCenter.
        NewMineFragment newMineFragment = new NewMineFragment();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putString("uid", uid);
        newMineFragment.setArguments(args);
        return newMineFragment;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registration comes before the first load so that a login change arriving while the
        // request is in flight still triggers a reload through update.
        UserManager.getInstance().addObserver(this);
        if (getArguments() != null) {
            // The current field value is the default, so a missing "type" argument keeps type 1.
            type = getArguments().getInt("type", type);
            uid = getArguments().getString("uid");
        }

        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer here stops the shared UserManager from calling update, and so
        // initData, on a fragment that has been destroyed.
        UserManager.getInstance().deleteObserver(this);
    }

    private FrameLayout mFlUserLevel;
    private TextView mTvUserLevel;

    private ImageView mIvBadge;
    private TextView mTvBadgeLevel, mTvBadgeLevel1;
    private FrameLayout mFlActionBadge;
    private LinearLayout mLlBadgeTable;

    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter mBadgeAdapter;//徽章list适配器

    /**
     * Created on the first showBadgeDetailDialog call and then reused; the badge views below are
     * looked up inside it only once.
     */
    private CenterDialog badgeDetailDialog;

    //查看别人个人主页相关的
    private UserMineInfoBean userMineInfoBean;//用户信息实体bean

    /**
     * All views must be bound before setLayoutViews and setListenerViews run, and before initData,
     * because the response handler writes straight into them.
     */
    private void initViews() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        mLlMinePageTop = findViewById(R.id.ll_mine_page_top);
        mIvMineMenu = findViewById(R.id.iv_mine_menu);
        mTvTaskCenter = findViewById(R.id.tv_task_center);
        mTvMall = findViewById(R.id.tv_mall);
        mTvShareHomePage = findViewById(R.id.tv_share_home_page);
        mTvUserNickname = findViewById(R.id.tv_user_nickname);
        mLlUserLabels = findViewById(R.id.ll_user_labels);
        mFlMedalMoney = findViewById(R.id.fl_medal_money);
        mFlMedalSignIn = findViewById(R.id.fl_medal_sign_in);
        mFlMedalComment = findViewById(R.id.fl_medal_comment);
        mFlMedalAnswer = findViewById(R.id.fl_medal_answer);
        mProfileImage = findViewById(R.id.profile_image);
        mLlLevelList = findViewById(R.id.ll_level_list);
        mTvLevelList = findViewById(R.id.tv_level_list);
        mIvLevelCrown = findViewById(R.id.iv_level_crown);

        mLlTyrantsList = findViewById(R.id.ll_tyrants_list);
        mTvTyrantsList = findViewById(R.id.tv_tyrants_list);
        mIvTyrantsCrown = findViewById(R.id.iv_tyrants_crown);

        mLlActiveList = findViewById(R.id.ll_active_list);
        mTvActiveList = findViewById(R.id.tv_active_list);
        mIvActiveCrown = findViewById(R.id.iv_active_crown);

        mFlGameLifeFootprint = findViewById(R.id.fl_game_life_footprint);
        mTvGameLifeFootprintCount = findViewById(R.id.tv_game_life_footprint_count);
        mFlGameLifeComment = findViewById(R.id.fl_game_life_comment);
        mTvGameLifeCommentCount = findViewById(R.id.tv_game_life_comment_count);
        mFlGameLifeAnswer = findViewById(R.id.fl_game_life_answer);
        mTvGameLifeCommentAnswer = findViewById(R.id.tv_game_life_comment_answer);
        mFlGameLifeLike = findViewById(R.id.fl_game_life_like);
        mTvGameLifeCommentLike = findViewById(R.id.tv_game_life_comment_like);
        mTvUserLevel = findViewById(R.id.tv_user_level);
        mFlexboxLayout = findViewById(R.id.flexbox_layout);
        mLlMinePageMenu = findViewById(R.id.ll_mine_page_menu);

        mIvBadgeType1 = findViewById(R.id.iv_badge_type_1);
        mIvBadgeType2 = findViewById(R.id.iv_badge_type_2);
        mIvBadgeType3 = findViewById(R.id.iv_badge_type_3);
        mIvBadgeType4 = findViewById(R.id.iv_badge_type_4);

        mIvGameLife = findViewById(R.id.iv_game_life);

        mFlUserLevel = findViewById(R.id.fl_user_level);

        // The share control starts hidden and disabled. setViewData shows and enables it only after
        // a profile has been shown.
        mTvShareHomePage.setVisibility(View.GONE);
        // Disabling the view as well as hiding it means a click cannot reach the share handler
        // before setViewData has run with a non-null bean.
        mTvShareHomePage.setEnabled(false);

        mTvShareHomePage.setText("分享邀请");

        setLayoutViews();
        setListenerViews();

        // The top-left icon matches what onClick does with it: type 1 opens the personal settings
        // screen, while any other type gets a back icon and pop() is called on click when the type
        // is 2.
        if (type == 1) {
            mIvMineMenu.setImageResource(R.mipmap.ic_new_mine_menu);
        } else {
            mIvMineMenu.setImageResource(R.mipmap.ic_actionbar_back);
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A pull-to-refresh repeats the same request; the spinner is stopped in the onAfter
        // callback that initData registers.
        mSwipeRefreshLayout.setOnRefreshListener(() -> initData());

        // For type 1 uid is still null here, so isLoginedUser is false and only the type check
        // picks the own-page image; for type 2 it matches when the viewed uid is the signed-in
        // user's uid.
        if (type == 1 || isLoginedUser()) {
            mIvGameLife.setImageResource(R.mipmap.ic_new_mine_game_life);
        } else {
            mIvGameLife.setImageResource(R.mipmap.ic_new_other_game_life);
        }

        if (type == 1) {
            mLlMinePageMenu.setVisibility(View.VISIBLE);
        } else {
            mLlMinePageMenu.setVisibility(View.GONE);
        }
    }

    //判断是否为登录用户
    private boolean isLoginedUser() {
        // Returns true only when a signed-in user exists, uid is non-empty and the two uids are
        // equal; a missing user or an empty uid returns false before equals is reached.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null || TextUtils.isEmpty(uid)) {
            return false;
        }
        return uid.equals(userInfoBean.getUid());
    }

    /**
     * Sizes are in dp multiplied by the density from the base class; with density 3.0 the 12 dp
     * radius becomes 36 px.
     */
    private void setLayoutViews() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12 * density);
        // The stroke width is cast to int after scaling, so with density 3.0 it is (int) 2.4 = 2
        // px.
        gradientDrawable.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.white));
        mTvTaskCenter.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(12 * density);
        gradientDrawable2.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.white));
        mTvMall.setBackground(gradientDrawable2);

        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setCornerRadius(12 * density);
        gradientDrawable3.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.white));
        mTvShareHomePage.setBackground(gradientDrawable3);

        GradientDrawable gradientDrawable4 = new GradientDrawable();
        gradientDrawable4.setCornerRadius(12 * density);
        gradientDrawable4.setColor(ContextCompat.getColor(_mActivity, R.color.color_cccccc));

        // One drawable instance backs all three ranking tags until setViewData gives each tag a
        // background of its own.
        mTvLevelList.setBackground(gradientDrawable4);
        mTvTyrantsList.setBackground(gradientDrawable4);
        mTvActiveList.setBackground(gradientDrawable4);


        GradientDrawable gradientDrawable5 = new GradientDrawable();
        gradientDrawable5.setCornerRadius(5 * density);
        gradientDrawable5.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        gradientDrawable5.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_e7e7e7));

        // The four activity frames share the single white rounded drawable built just above.
        mFlGameLifeFootprint.setBackground(gradientDrawable5);
        mFlGameLifeComment.setBackground(gradientDrawable5);
        mFlGameLifeAnswer.setBackground(gradientDrawable5);
        mFlGameLifeLike.setBackground(gradientDrawable5);

    }

    /**
     * Every view registered here must have a case in onClick, because this fragment is the
     * listener they all share.
     */
    private void setListenerViews() {
        mIvMineMenu.setOnClickListener(this);
        mTvTaskCenter.setOnClickListener(this);
        mTvMall.setOnClickListener(this);
        mTvShareHomePage.setOnClickListener(this);
        mProfileImage.setOnClickListener(this);
        mLlLevelList.setOnClickListener(this);
        mLlTyrantsList.setOnClickListener(this);
        mLlActiveList.setOnClickListener(this);
        mFlGameLifeFootprint.setOnClickListener(this);
        mFlGameLifeComment.setOnClickListener(this);
        mFlGameLifeAnswer.setOnClickListener(this);
        mFlGameLifeLike.setOnClickListener(this);

        mFlMedalMoney.setOnClickListener(this);
        mFlMedalSignIn.setOnClickListener(this);
        mFlMedalComment.setOnClickListener(this);
        mFlMedalAnswer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four medal frames open the badge detail dialog for their badge type.
        switch (v.getId()) {
            case R.id.profile_image://头像预览
                ShowOnePicDetail(1, userIcon);
                break;

            case R.id.iv_mine_menu://菜单按钮
                // Opening the settings screen still needs a passing checkLogin, even on the own
                // page.
                if (type == 1) {
                    if (checkLogin()) {
                        FragmentHolderActivity.startFragment(_mActivity, new PersonalFragment());
                    }
                } else if (type == 2) {
                    pop();
                }
                break;

            case R.id.tv_task_center://任务中心

                if (checkLogin()) {
                    FragmentHolderActivity.startFragment(_mActivity, new TaskCenterFragment());
                }
                break;

            // The number passed is the badge type (1 to 4) that getBadgeListType and
            // showBadgeDetailDialog switch on; it is unrelated to the page type field.
            case R.id.fl_medal_money:
                showBadgeDetailDialog(1);
                break;
            case R.id.fl_medal_sign_in:
                showBadgeDetailDialog(2);
                break;
            case R.id.fl_medal_comment:
                showBadgeDetailDialog(3);
                break;
            case R.id.fl_medal_answer:
                showBadgeDetailDialog(4);
                break;

            case R.id.tv_mall://商城
                // The mall opens without a login check, unlike the task center and share actions.
                FragmentHolderActivity.startFragment(_mActivity, new IntegralMallFragment());
                break;

            case R.id.tv_share_home_page://分享主页
                if (checkLogin()) {
                    jumpNewShare();
                }
                break;

            case R.id.ll_level_list://等级榜
                // Each ranking screen receives a fixed key string: "intergral", "pay_week" or
                // "sign".
                FragmentHolderActivity.startFragment(_mActivity, UserRankingFragment.newInstance("intergral"));

                break;
            case R.id.ll_tyrants_list://土豪榜
                FragmentHolderActivity.startFragment(_mActivity, UserRankingFragment.newInstance("pay_week"));

                break;
            case R.id.ll_active_list://活跃榜
                FragmentHolderActivity.startFragment(_mActivity, UserRankingFragment.newInstance("sign"));

                break;
            case R.id.fl_game_life_footprint://足迹
                if (type == 1) {    //自己查看
                    // uid is empty until a response with a uid has been shown, so taps made before
                    // the first load do nothing.
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    FragmentHolderActivity.startFragment(_mActivity, UserFootprintFragment.newInstance(type, uid, nickName, userIcon, userLevel));

                } else if (type == 2) {    //查看别人
                    // For another user's page the counts come from the last stored bean; before
                    // any response has arrived, the tap is ignored.
                    if (userMineInfoBean == null) {
                        return;
                    }
                    int count = userMineInfoBean.getHistory_count();
                    if (count != 0) {
                        // A count of 0 selects the empty-state toast; for example, a history_count
                        // of 5 puts 5 into the toast text.
                        ToastHelper.toUserMessage("该用户玩过" + count + "款游戏，真棒！");
                    } else {
                        ToastHelper.toUserMessage("该用户暂无足迹！");
                    }
                }
                break;
            case R.id.fl_game_life_comment://点评
                if (type == 1) {    //自己查看
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    FragmentHolderActivity.startFragment(_mActivity, UserCommentInfoFragment.newInstance(uid));

                } else if (type == 2) {    //查看别人
                    if (userMineInfoBean == null) {
                        return;
                    }
                    int count = userMineInfoBean.getComment_verify_count();
                    if (count != 0) {
                        ToastHelper.toUserMessage("该用户发布过" + count + "条游戏点评，真棒！");
                    } else {
                        ToastHelper.toUserMessage("该用户暂未发布过点评！");
                    }
                }
                break;
            case R.id.fl_game_life_answer://问答
                if (type == 1) {    //自己查看
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    FragmentHolderActivity.startFragment(_mActivity, UserQuestionFragment.newInstance(uid));

                } else if (type == 2) {    //查看别人
                    if (userMineInfoBean == null) {
                        return;
                    }
                    int count = userMineInfoBean.getAnswer_verify_count();
                    if (count != 0) {
                        ToastHelper.toUserMessage("该用户解答游戏问题" + count + "次，真棒！");
                    } else {
                        ToastHelper.toUserMessage("该用户暂未参与问答！");
                    }
                }
                break;
            case R.id.fl_game_life_like://获赞
                if (type == 1) {    //自己查看

                } else if (type == 2) {    //查看别人
                    if (userMineInfoBean == null) {
                        return;
                    }
                    int count = userMineInfoBean.getLike_total_count();
                    if (count != 0) {
                        ToastHelper.toUserMessage("该用户被赞过" + count + "次，真棒！");
                    } else {
                        ToastHelper.toUserMessage("该用户暂未收到赞！");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows one profile response. A null bean leaves every view and field unchanged, including the
     * hidden, disabled share control.
     */
    private void setViewData(UserMineInfoBean infoBean) {
        // Stores the bean in userMineInfoBean for later use by the click handlers and the badge
        // dialog, then refreshes every section of the page.
        if (infoBean != null) {
            userMineInfoBean = infoBean;
            this.userIcon = infoBean.getUser_icon();
            this.nickName = infoBean.getUser_nickname();
            this.userLevel = infoBean.getUser_level();
            // An empty uid in the response keeps the uid already known, so the uid from the type 2
            // arguments is not wiped out.
            if (!TextUtils.isEmpty(infoBean.getUid())) {
                this.uid = infoBean.getUid();
            }
            mTvUserNickname.setText(infoBean.getUser_nickname());

            // The avatar is loaded as a Bitmap into a SimpleTarget and set by hand; the image view
            // is updated only when a bitmap arrives.
            Glide.with(this)
                    .load(infoBean.getUser_icon())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                mProfileImage.setImageBitmap(resource);
                            }
                        }

                    });

            // Level 0 hides the level badge entirely; any other value is passed to getUserLevelTxt
            // for display.
            if (infoBean.getUser_level() == 0) {
                mFlUserLevel.setVisibility(View.GONE);
            } else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(infoBean.getUser_level()));
            }

            mTvGameLifeFootprintCount.setText(String.valueOf(infoBean.getHistory_count()));
            mTvGameLifeCommentCount.setText(String.valueOf(infoBean.getComment_verify_count()));
            mTvGameLifeCommentAnswer.setText(String.valueOf(infoBean.getAnswer_verify_count()));
            mTvGameLifeCommentLike.setText(String.valueOf(infoBean.getLike_total_count()));

            // Each badge icon gets its resource from the level-to-resource helper for that badge
            // kind; the same helpers pick the large icon in the badge dialog.
            mIvBadgeType1.setImageResource(getUserPayLevelRes(infoBean.getPay_level()));
            mIvBadgeType2.setImageResource(getUserSignLevelRes(infoBean.getSign_level()));
            mIvBadgeType3.setImageResource(getUserCommentLevelRes(infoBean.getComment_level()));
            mIvBadgeType4.setImageResource(getUserAnswerLevelRes(infoBean.getAnswer_level()));

            // New drawables are built on each call, and each one is shared by whichever of the
            // three ranking tags fall into its branch below.
            GradientDrawable gradientDrawable4 = new GradientDrawable();
            gradientDrawable4.setCornerRadius(12 * density);
            gradientDrawable4.setColor(ContextCompat.getColor(_mActivity, R.color.color_cccccc));

            GradientDrawable gradientDrawable6 = new GradientDrawable();
            gradientDrawable6.setCornerRadius(12 * density);
            gradientDrawable6.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable6.setColors(new int[]{Color.parseColor("#FFC619"), Color.parseColor("#FC9418")});
            // Only ranks 1 through 30 count as ranked: rank 5 shows "No.5" on the gradient with
            // the crown, while 0, a negative value or 31 shows the unranked text on gray with no
            // crown.
            if (infoBean.getIntergral_ranking() <= 30 && infoBean.getIntergral_ranking() > 0) {
                mTvLevelList.setText("No." + String.valueOf(infoBean.getIntergral_ranking()));

                mTvLevelList.setBackground(gradientDrawable6);
                mIvLevelCrown.setVisibility(View.VISIBLE);
            } else {
                mTvLevelList.setText("未上榜");
                mTvLevelList.setBackground(gradientDrawable4);
                mIvLevelCrown.setVisibility(View.GONE);
            }

            if (infoBean.getPay_week_ranking() <= 30 && infoBean.getPay_week_ranking() > 0) {
                mTvTyrantsList.setText("No." + String.valueOf(infoBean.getPay_week_ranking()));
                mTvTyrantsList.setBackground(gradientDrawable6);
                mIvTyrantsCrown.setVisibility(View.VISIBLE);
            } else {
                mTvTyrantsList.setText("未上榜");
                mTvTyrantsList.setBackground(gradientDrawable4);
                mIvTyrantsCrown.setVisibility(View.GONE);
            }

            if (infoBean.getSign_rangking() <= 30 && infoBean.getSign_rangking() > 0) {
                mTvActiveList.setText("No." + String.valueOf(infoBean.getSign_rangking()));
                mTvActiveList.setBackground(gradientDrawable6);
                mIvActiveCrown.setVisibility(View.VISIBLE);
            } else {
                mTvActiveList.setText("未上榜");
                mTvActiveList.setBackground(gradientDrawable4);
                mIvActiveCrown.setVisibility(View.GONE);
            }

            // The label area is rebuilt from scratch each time, so a refresh never leaves
            // duplicate chips behind.
            mFlexboxLayout.removeAllViews();

            // A null label list adds no chips; every label becomes its own 25 dp high rounded chip
            // with 3 dp side and 5 dp vertical margins.
            if (infoBean.getLabels() != null) {
                for (String s : infoBean.getLabels()) {
                    TextView textView = new TextView(_mActivity);
                    textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable gradientDrawable7 = new GradientDrawable();
                    gradientDrawable7.setCornerRadius(16 * density);
                    gradientDrawable7.setColor(Color.parseColor("#75FFFFFF"));
                    textView.setBackground(gradientDrawable7);

                    textView.setText(s);
                    textView.setPadding((int) (8 * density), 0, (int) (8 * density), 0);

                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, (int) (25 * density));
                    layoutParams.setMargins((int) (3 * density), (int) (5 * density), (int) (3 * density), (int) (5 * density));
                    mFlexboxLayout.addView(textView, layoutParams);
                }
            }

            // Runs after uid has been updated from this response, so on the own page the add icon
            // appears once the response uid matches the signed-in user.
            if (isLoginedUser()) {

                ImageView imageView = new ImageView(_mActivity);

                imageView.setImageResource(R.mipmap.ic_mine_label_add);

                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) (25 * density), (int) (25 * density));
                layoutParams.setMargins((int) (3 * density), (int) (5 * density), (int) (3 * density), (int) (5 * density));
                mFlexboxLayout.addView(imageView, layoutParams);
                imageView.setOnClickListener(v -> {
                    // Request code 1929 is the one onActivityResult matches in order to reload
                    // after the settings screen returns OK.
                    FragmentHolderActivity.startFragmentForResult(_mActivity, new PersonalizedSettingFragment(), 1929);
                });
            }

            // The hint appears only on the user's own page when there are no labels; in that case
            // the area shows the add icon and then this hint, and nothing else.
            if (isLoginedUser() && (infoBean.getLabels() == null || infoBean.getLabels().size() == 0)) {

                TextView textView = new TextView(_mActivity);
                textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setText("点击添加个性标签");
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.getPaint().setFakeBoldText(true);
                textView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);

                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, (int) (25 * density));
                layoutParams.setMargins((int) (3 * density), (int) (5 * density), (int) (3 * density), (int) (5 * density));
                mFlexboxLayout.addView(textView, layoutParams);
                textView.postInvalidate();
                textView.setOnClickListener(v -> {
                    FragmentHolderActivity.startFragmentForResult(_mActivity, new PersonalizedSettingFragment(), 1929);
                });
            }
            // This is the only place where the share control becomes visible and clickable, so it
            // appears only after a profile has been shown.
            mTvShareHomePage.setVisibility(View.VISIBLE);
            mTvShareHomePage.setEnabled(true);

        }
    }

    /**
     * Inside this method the parameter type (1 to 4) hides the page-type field, so each use of
     * type here means the badge kind.
     */
    private void showBadgeDetailDialog(int type) {
        // The first call inflates the dialog, looks up its views, wires the close and action
        // buttons and creates the list adapter; later calls skip straight to filling the data.
        if (badgeDetailDialog == null) {
            badgeDetailDialog = new CenterDialog(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.layout_badge_detail, null),
                    -1,
                    -1,
                    Gravity.CENTER);

            mIvClose = badgeDetailDialog.findViewById(R.id.iv_close);
            mIvBadge = badgeDetailDialog.findViewById(R.id.iv_badge);
            mTvBadgeLevel = badgeDetailDialog.findViewById(R.id.tv_badge_level);
            mTvBadgeLevel1 = badgeDetailDialog.findViewById(R.id.tv_badge_level_1);
            mFlActionBadge = badgeDetailDialog.findViewById(R.id.fl_action_badge);
            mLlBadgeTable = badgeDetailDialog.findViewById(R.id.ll_badge_table);
            mRecyclerView = badgeDetailDialog.findViewById(R.id.recyclerView);

            mIvClose.setOnClickListener(v -> {
                if (badgeDetailDialog != null && badgeDetailDialog.isShowing()) {
                    badgeDetailDialog.dismiss();
                }
            });

            // Dismisses the dialog before opening the achievement tasks screen, so the dialog is
            // not left open on return.
            mFlActionBadge.setOnClickListener(v -> {
                if (badgeDetailDialog != null && badgeDetailDialog.isShowing()) {
                    badgeDetailDialog.dismiss();
                }
                FragmentHolderActivity.startFragment(_mActivity, TaskInfoFragment.newInstance(TaskInfoFragment.TASK_TYPE_ACHIEVEMENT));
            });

            // Creates mBadgeAdapter, so from here on the adapter check below always passes.
            initBadgeList();
        }

        // Replaces the list contents on every call; an unknown type yields an empty list, which
        // simply clears the list.
        List<BadgeItemBean> list = getBadgeListType(type);
        if (mBadgeAdapter != null) {
            mBadgeAdapter.clear();
            mBadgeAdapter.addAll(list);
            mBadgeAdapter.notifyDataSetChanged();
        }

        String levelName = "";
        int level = 0;

        // Without a loaded profile, the icon keeps whatever it showed last and the level stays 0;
        // the title is still set from the type.
        switch (type) {
            case 1:
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserPayLevelRes(userMineInfoBean.getPay_level()));
                    level = userMineInfoBean.getPay_level();
                }
                levelName = "壕气冲天";
                break;
            case 2:
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserSignLevelRes(userMineInfoBean.getSign_level()));
                    level = userMineInfoBean.getSign_level();
                }
                levelName = "签到达人";
                break;
            case 3:
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserCommentLevelRes(userMineInfoBean.getComment_level()));
                    level = userMineInfoBean.getComment_level();
                }
                levelName = "点评达人";
                break;
            case 4:
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserAnswerLevelRes(userMineInfoBean.getAnswer_level()));
                    level = userMineInfoBean.getAnswer_level();
                }
                levelName = "乐于助人";
                break;
            default:
                break;
        }

        mTvBadgeLevel.setText(levelName);
        // Level 0 shows the not-yet-lit text; for example, level 3 shows "3" followed by the medal
        // suffix.
        if (level == 0) {
            mTvBadgeLevel1.setText("暂未点亮");
        } else {
            mTvBadgeLevel1.setText(String.valueOf(level) + "级勋章");
        }

        badgeDetailDialog.show();
    }

    private ImageView mIvClose;

    /**
     * Starts with an empty list that showBadgeDetailDialog fills; nested scrolling is turned off
     * on the RecyclerView.
     */
    private void initBadgeList() {
        //1、先设置Android默认RecyclerView的布局管理，上下滑动即为 LinearLayoutManager.VERTICAL
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        //2、空的数据源，显示时再填充
        List<BadgeItemBean> badgeItemBeans = new ArrayList<>();

        //3、创建适配器，传入数据源、布局文件和ViewHolder类
        mBadgeAdapter = new BaseRecyclerAdapter<>(badgeItemBeans, R.layout.item_badge, BadgeViewHolder.class);
        //4、给 mRecyclerView 设置适配器
        mRecyclerView.setAdapter(mBadgeAdapter);

    }

    /**
     * Maps badge types 1 to 4 onto string arrays badge_list_1 to badge_list_4 and turns each entry
     * into one BadgeItemBean.
     */
    private List<BadgeItemBean> getBadgeListType(int type) {
        List<BadgeItemBean> list = new ArrayList<>();
        int arrayId = 0;
        switch (type) {
            case 1:
                arrayId = R.array.badge_list_1;
                break;
            case 2:
                arrayId = R.array.badge_list_2;
                break;
            case 3:
                arrayId = R.array.badge_list_3;
                break;
            case 4:
                arrayId = R.array.badge_list_4;
                break;
            default:
                break;
        }

        // arrayId stays 0 only for an unknown type, which skips the resource lookup and returns an
        // empty list.
        if (arrayId != 0) {
            String[] strings = getActivity().getResources().getStringArray(arrayId);
            String[] arrays;
            if (strings != null) {
                for (int i = 0; i < strings.length; i++) {
                    // With limit -1 trailing empty fields are kept: "a@b@c" sets level a, resource
                    // b and condition c; "a@@" gives three fields, the last two empty; "a" sets
                    // only the level.
                    arrays = strings[i].split("@", -1);
                    BadgeItemBean item = new BadgeItemBean();
                    if (arrays.length > 0) {
                        item.setBadgeLevel(arrays[0]);
                    }

                    if (arrays.length > 1) {
                        item.setBadgeLevelRes(arrays[1]);
                    }

                    if (arrays.length > 2) {
                        item.setBadgeLevelCondition(arrays[2]);
                    }

                    list.add(item);
                }
            }
        }

        return list;
    }


    /**
     * Shared entry point for the first load, pull-to-refresh, the label-settings result and
     * UserManager notifications; both branches send the response through fixJsonData.
     */
    private void initData() {
        if (type == 1) {
            // The own-page request passes no uid; the server response supplies the uid, which
            // setViewData then keeps.
            AccountApi.getInstance().communityCenter(null, new DataCallback() {
                @Override
                public void onData(String data) {
                    fixJsonData(data);
                }

                @Override
                public void onAfter() {
                    // onAfter stops the refresh spinner; stopSwipeRefresh does nothing when no
                    // refresh is running, so a load started in bindView is unaffected.
                    super.onAfter();
                    stopSwipeRefresh();
                }
            });
        } else if (type == 2) {
            // Another user's page is requested by the uid from the arguments.
            AccountApi.getInstance().communityOtherCenter(null, uid, new DataCallback() {
                @Override
                public void onData(String data) {
                    fixJsonData(data);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    stopSwipeRefresh();
                }
            });
        }
    }

    //停止下拉刷新
    private void stopSwipeRefresh() {
        // The null check allows this call even if the layout has no refresh view bound.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    //解析数据并显示
    private void fixJsonData(String data) {
        // The TypeToken keeps the generic parameter so that Gson can build the nested
        // UserMineInfoBean inside BaseBean.
        Type t = new TypeToken<BaseBean<UserMineInfoBean>>() {
        }.getType();
        BaseBean<UserMineInfoBean> baseBean = new Gson().fromJson(data, t);
        // When parsing yields null, neither the view update nor the toast happens; when the state
        // is not OK, the server's message is shown and the views are left untouched.
        if (baseBean != null) {
            if (baseBean.isStateOK()) {
                setViewData(baseBean.getData());
            } else {
                ToastHelper.toUserMessage(baseBean.getMsg());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1929 matches the request code used by the label add icon and the hint text, and only an
        // OK result triggers a reload.
        if (requestCode == 1929) {
            if (resultCode == Activity.RESULT_OK) {
                initData();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications whose argument is a UserInfoBean trigger a reload; notifications with
        // any other argument are ignored.
        if (arg instanceof UserInfoBean) {
            initData();
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_main;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is provided; the fragment calls AccountApi directly from initData.
        return null;
    }

    /**
     * 进入分享邀请页  个人中心分享主页
     */
    private void jumpNewShare() {
        // checkLogin is applied again here, on top of the check the share click already made
        // before calling this method.
        if (checkLogin()) {
            // A global flag chooses between the share dialog and opening the invite friends
            // screen.
            if (AppGlobals.isInviteTypeEnabled()) {
                justShowShareDialog();
            } else {
                FragmentHolderActivity.startFragment(_mActivity, new InviteFriendsFragment());
            }
        }
    }


}
