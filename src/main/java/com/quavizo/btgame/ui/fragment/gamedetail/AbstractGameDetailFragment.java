/*
 * Drives a game detail screen: a collapsing header with icon, tags and discount badge, a
 * three-page pager (a welfare page supplied by a subclass, a comment list and a trade list), and a
 * download or play button. bindView finds the views, registers the fragment as an observer of
 * user, download and menu changes, then calls initData, which fires three independent requests
 * whose callbacks fill the views. setGameDetailViews passes one game response on to a setter for
 * each section. The counters page and transactionPage are shared by the load-more listeners and
 * the request callbacks, and -1 marks a list with nothing more to load.
 */
package com.quavizo.btgame.ui.fragment.gamedetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.adapter.ViewListPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.base.PresenterView;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.DownloadNotifier;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.ItemListBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.CardInfo;
import com.quavizo.btgame.model.bean.innerbean.comments.CommentLikeResultsBean;
import com.quavizo.btgame.model.bean.innerbean.transaction.TradeGoodInfoBean;
import com.quavizo.btgame.model.record.RecordBean;
import com.quavizo.btgame.notification.DownloadNotificationHelper;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.PayCardInfoFragment;
import com.quavizo.btgame.ui.fragment.WriteCommentsFragment;
import com.quavizo.btgame.ui.fragment.comment.CommentDetailFragment;
import com.quavizo.btgame.ui.fragment.question.GameQuestionAnswerFragment;
import com.quavizo.btgame.ui.fragment.rebate.RewardSwitchFragment;
import com.quavizo.btgame.ui.fragment.recycle.RecycleAccountFragment;
import com.quavizo.btgame.ui.fragment.transaction.TransactionGoodDetailFragment;
import com.quavizo.btgame.ui.fragment.transaction.adapter.TransactionItemListener;
import com.quavizo.btgame.ui.fragment.transaction.adapter.TransactionListAdapter;
import com.quavizo.btgame.ui.fragment.user.NewMineFragment;
import com.quavizo.btgame.ui.fragment.user.UserManagementFragment;
import com.quavizo.btgame.ui.holder.CommentHolder;
import com.quavizo.btgame.ui.holder.GiftHolder;
import com.quavizo.btgame.ui.holder.GongLvViewHolder;
import com.quavizo.btgame.ui.holder.MoreGameHolder;
import com.quavizo.btgame.ui.holder.NewsViewHolder;
import com.quavizo.btgame.ui.holder.ServerViewHolder;
import com.quavizo.btgame.ui.listener.AppBarStateListener;
import com.quavizo.btgame.ui.listener.Updatable;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.MoreTextView;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

/**
 * Subclasses supply the welfare page through getViewWelfare and wire extra views in initOtherView.
 * getDownloadUrl can be overridden, and every download lookup here goes through it. The fragment
 * is its own click listener for the tabs, the download button, the ask button and the reply
 * button, and its own Observer for the shared managers.
 */
public abstract class AbstractGameDetailFragment extends BaseFragment<BasePresenter<PresenterView>> implements View.OnClickListener, Observer {
    protected String gameid;
    /**
     * Starts as the "game_type" argument and is replaced in setGameDetailViews whenever the server
     * sends a non-empty value. The string "1" and the string "3" choose different header, tag,
     * discount and button behaviour throughout the class, so it must be final before the section
     * setters run.
     */
    protected String game_type;
    protected boolean isFromSDK;
    protected String SDKPackageName;

    protected GameInfoBean gameInfoBean;
    protected DownloadManager downloadManager;

    boolean isGameFavorite = false;
    /**
     * The two request codes are passed to startForResult and matched again in onFragmentResult.
     * Both only cause a reload without a spinner when the opened page reports RESULT_OK.
     */
    private final int CommentAction = 1092;
    private final int action_transaction_good_detail = 1382;

    /**
     * Index of the page the ViewPager last reported. onPageSelected stores it before calling the
     * tab handlers, and each handler compares against it so that it calls setCurrentItem only when
     * the pager is not already on that page.
     */
    private int viewPagerPosition = 0;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected NestedScrollView mNestScrollView;

    private ImageView mIcActionbarBack;
    private TextView mTvCopy;
    private TextView mTvGameRecycle;

    private View mLineNewGameTabComment;
    private FrameLayout mFlDownloadOutside;
    private FrameLayout mFlDownload;
    private TextView mTvGameDetailShare;
    private TextView mTvGameDetailWriteComment;
    private ProgressBar mDownloadProgress;
    private TextView mTvDownload;
    private View mLineNewGameTabWelfare;
    private ImageView mIvShare;
    private ImageView mIvDownloadManager;
    private View mViewDownloadTip;
    private View mLineNewGameTabTransaction;
    protected LinearLayout mLlNewGameDetailActivity;
    protected TextView mTvApplyReward;
    private RecyclerView mRecyclerViewActivity;
    private FlexboxLayout mFlexboxLayout;
    private RecyclerView mRecyclerViewServer;
    private RecyclerView mRecyclerViewComment;
    private BaseRecyclerAdapter mActivityAdapter;
    private BaseRecyclerAdapter mServerAdapter;
    private BaseRecyclerAdapter mCommentAdapter;
    private BaseRecyclerAdapter mStrategyAdapter;
    protected LinearLayout mLlNewGameDetailServer;
    private FrameLayout mFlDiscount;
    private TextView mTvGameDiscount;
    private TextView mTvStrDiscount;
    private View mViewMidLine;
    private FrameLayout mFlTopDownload;
    private TextView mTvNewGameTabWelfare;
    private FrameLayout mFlGameDetailTabWelfare;
    private RecyclerView mRecyclerViewGift;
    private BaseRecyclerAdapter mGiftAdapter;
    private TextView mTvNewGameTabComment;
    private RelativeLayout mFlGameDetailTabComment;
    private RelativeLayout mFlGameDetailTabTransaction;
    private TextView mTvNewGameTabTransaction;
    private ViewPager mViewpager;
    private ImageView mIvNoDataServer;
    private ImageView mIvNoDataComment;
    private ImageView mIvNoDataGift;
    private ImageView mIvNoDataTransaction;
    private LinearLayout mLlGameType;

    private TextView cardCode;
    private ImageView mGameIconIV;
    private TextView mTvGameName;
    private TextView mTvGameSize;
    private TextView mTvGameIntro;
    private ImageView mIvGameBg;
    protected LinearLayout mLlNewGameDetailGift;
    private TagCloudLayout mTagCloudLayout;
    private LinearLayout mLlNewGameDetailStrategy;
    private RecyclerView mRecyclerViewStrategy;
    protected LinearLayout mLlNewGameDetailGameInfo;
    private LinearLayout mLlGameInfoPic;
    private MoreTextView mMtvGameInfo;
    private LinearLayout mLlGameInfoMore;
    private TextView mTvGameInfoMoreTextAction;
    private ImageView mIvGameInfoMoreTextAction;
    private LinearLayout mLlActivityMore;
    private TextView mTvActivityMoreTextAction;
    private ImageView mIvActivityMoreTextAction;
    private LinearLayout mLlServerMore;
    private TextView mTvServerMoreTextAction;
    private ImageView mIvServerMoreTextAction;
    private LinearLayout mLlGiftMore;
    private TextView mTvGiftMoreTextAction;
    private ImageView mIvGiftMoreTextAction;
    private LinearLayout mLlNewGameDetailComment;
    private LinearLayout mLlCommentMore;
    private TextView mTvCommentMoreTextAction;
    private ImageView mIvCommentMoreTextAction;
    private LinearLayout mLlNewGameDetailYoulike;
    private RecyclerView mRecyclerViewYoulike;
    private BaseRecyclerAdapter youLikeAdapter;
    private FrameLayout mFlCloudLayout;
    private LinearLayout mLlListServer;
    private TextView mTvTabCommentCount;
    private XRecyclerView mXrecyclerViewComment;
    private XRecyclerView mXrecyclerViewTransaction;
    private TextView mTvAskQuestions;

    private LinearLayout mLlGameTitle;
    private CollapsingToolbarLayout mCollapsing;
    private AppBarLayout mAppBarLayout;
    protected ViewListPagerAdapter pagerAdapter;
    protected View viewComment;
    protected View viewTransaction;
    protected View viewWelfare;
    private View[] viewPagers;
    private LinearLayout mLlLayoutGameDiscount;
    private LinearLayout mLlLayoutGameRecycleDiscount;
    private TextView mTvGameRecycleDiscount;
    private FrameLayout mFlNewGameDetailRecycle;
    private TextView mTvUserCountPlayedGame;
    private TextView mTvQuestionCountSolved;
    private TextView mTvUserGift;
    private View mViewLine;
    private View mViewTaoLine;
    private TextView mTvCommentRelease;
    private TextView mTvTabTransactionCount;
    private EditText mEtComment;
    private FrameLayout mFlWriteCommentTips;
    private ImageView mIvWriteComment;
    private TextView mTvCardCode;
    private TextView mTvCancel;
    private TextView mTvOpenGame;
    private TextView mTvTaoOpenGame;
    private String targetCid;
    //交易
    private TransactionListAdapter mAllTransactionAdapter;

    //热评
    BaseRecyclerAdapter mAllCommentAdapter;
    /**
     * Page number for the comment list: set to 1 when the list restarts, raised by load-more, set
     * to -1 once a later page comes back without data (which stops load-more), and moved back one
     * step when a load-more fails.
     */
    private int page;
    /**
     * Page size sent with both the comment request and the trade list request.
     */
    private int pageCount = 12;
    /**
     * Page number for the trade list, kept by the same rules as page: 1 restarts, -1 stops
     * load-more, and a failed load-more steps back.
     */
    private int transactionPage = 1;

    /**
     * Built once on the first showSearchCardDialog call and reused after that.
     */
    CenterDialog searchCardDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so the fields are set before the base
        // class starts its own setup. colorList must be loaded here, because createTagView picks
        // fallback colours from it as soon as tags are built.
        downloadManager = DownloadService.getDownloadManager();
        gameid = getArguments().getString("gameid");
        game_type = getArguments().getString("game_type");
        isFromSDK = getArguments().getBoolean("isFromSDK", false);
        SDKPackageName = getArguments().getString("SDKPackageName");
        colorList = Arrays.asList(getResources().getStringArray(R.array.color_list));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Runs first and sets an empty action bar title. Subclasses may override it to set up
        // their own bar.
        absInitViews();
        // Found before initGameIconInfo, because the app bar offset listener registered there
        // switches this layout on and off.
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Must come before initGameIconInfo, which ends with setExpandedTitleView and sets images
        // on mIvShare and mIvDownloadManager, two views that are looked up here.
        initActionTitleView();//标题栏View
        initGameIconInfo();//游戏info
        // Assigns viewWelfare from the subclass. Every later init method that looks up welfare
        // views through viewWelfare depends on this, so it has to stay ahead of them.
        initViewpagerTab();
        initWriteCommentView();
        initGameRecycleView();
        initGameActivityView();
        initGameInfoDes();
        initGameServerView();
        initGameGiftView();
        initGameNewCommentView();
        initYouLikeView();
        initGameStrategyView();
        initGameDownloadView();
        initGameQuestionAndAnswer();
        initOtherView();

        //数据更新观察者
        UserManager.getInstance().addObserver(this);
        DownloadNotifier.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);

        // showLoading is true for the first load and for pull-to-refresh. Reloads from the
        // observer or from fragment results pass false and run without the spinner.
        initData(true);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The refresh spinner starts 20 px above the top and comes to rest 100 px down.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(() -> initData(true));

        // setGameCards fills the gift list only while the gift section is visible, so the gift
        // flag applied here also decides whether gift data is shown.
        setHideInfo();//隐藏信息

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        DownloadNotifier.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
        // getDownloadUrl reads gameInfoBean, so nothing is looked up before the game info has
        // loaded. The listener is removed only if it is still this fragment's own instance, which
        // leaves any listener another screen attached to the same task in place.
        if (gameInfoBean != null && downloadManager != null) {
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(getDownloadUrl());
            if (downloadInfo != null && downloadInfo.getListener() == downloadListener) {
                downloadInfo.setListener(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the download state and re-attaches this fragment's listener each time the
        // screen comes back.
        setGameDownloadStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Does the same when a fragment transaction reveals this fragment again after it was
        // hidden.
        if (!hidden) {
            setGameDownloadStatus();
        }
    }

    /**
     * Integer 1 shows the small download tip dot and 2 hides it. null or a UserInfoBean means the
     * user changed, so data and the download button are reloaded. MENU_CHANGED re-applies setHideInfo.
     * Other values are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            if (arg instanceof Integer) {
                if ((int) arg == 1) {
                    if (mViewDownloadTip != null) {
                        mViewDownloadTip.setVisibility(View.VISIBLE);
                    }
                } else if ((int) arg == 2) {
                    if (mViewDownloadTip != null) {
                        mViewDownloadTip.setVisibility(View.GONE);
                    }
                }
            }
        }

        // notifyObservers without an argument delivers null, so a bare notification is handled the
        // same way as a user change: the data is reloaded without a spinner and the button state
        // is refreshed.
        if (arg == null || arg instanceof UserInfoBean) {
            initData(false);
            setGameDownloadStatus();
        }

        if (arg instanceof Integer) {
            if ((int) arg == GameMenuManager.MENU_CHANGED) {
                setHideInfo();
            }
        }

    }

    /**
     * The three requests run independently of each other. Both page counters go back to 1 before
     * their fetches, so each callback treats its answer as the first page and clears the old rows
     * before adding new ones.
     */
    private void initData(boolean showLoading) {
        getGameInfo(showLoading);

        page = 1;
        getCommentLis();

        transactionPage = 1;
        getTradeGoodList();
    }

    /**
     * 设置隐藏信息
     */
    protected void setHideInfo() {
        // Views are looked up by id on every call rather than read from fields, and each one is
        // null-checked, so this also works when update() calls it on a menu change. Download and
        // share views are only ever hidden here. The gift section is switched both ways.
        FrameLayout fl_download_outside = findViewById(R.id.fl_download_outside);
        if (AppGlobals.isDownloadHidden() && fl_download_outside != null) {
            fl_download_outside.setVisibility(View.GONE);
        }
        FrameLayout fl_top_download = findViewById(R.id.fl_top_download);
        if (AppGlobals.isDownloadHidden() && fl_top_download != null) {
            fl_top_download.setVisibility(View.GONE);
        }

        ImageView iv_share = findViewById(R.id.iv_share);
        // The share icon is hidden when invites are hidden, and also when the invite type is
        // enabled.
        if ((AppGlobals.isInviteHidden() || AppGlobals.isInviteTypeEnabled()) && iv_share != null) {
            iv_share.setVisibility(View.GONE);
        }

        if (mLlNewGameDetailGift != null) {
            mLlNewGameDetailGift.setVisibility(AppGlobals.isGiftHidden() ? View.GONE : View.VISIBLE);
        }
    }


    public void absInitViews() {
        initActionBackBarAndTitle("");
    }

    /**
     * 返回福利页的View
     *
     * @return View
     */
    protected abstract View getViewWelfare();

    /**
     * 由子类初始化其他View
     */
    protected abstract void initOtherView();

    private void initWriteCommentView() {
        mFlWriteCommentTips = findViewById(R.id.fl_write_comment_tips);
        mIvWriteComment = findViewById(R.id.iv_write_comment);

        if (mFlWriteCommentTips != null) {
            // The flag defaults to false, so the tip shows until it is tapped once. After that it
            // stays hidden on later visits, because the tap stores true.
            PreferenceStore ps = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
            boolean isFirst = ps.getBoolean("GameDetail_Write_Comment_Tips", false);
            mFlWriteCommentTips.setVisibility(isFirst ? View.GONE : View.VISIBLE);

            mFlWriteCommentTips.setOnClickListener(v -> {
                ps.putBoolean("GameDetail_Write_Comment_Tips", true);
                mFlWriteCommentTips.setVisibility(View.GONE);
            });

        }

        if (mIvWriteComment != null) {
            // 只拦截点击，不做处理
            mIvWriteComment.setOnClickListener(v -> {
            });
        }
    }


    protected void initActionTitleView() {
        mIvShare = findViewById(R.id.iv_share);
        mFlTopDownload = findViewById(R.id.fl_top_download);
        mIvDownloadManager = findViewById(R.id.iv_download_manager);
        mViewDownloadTip = findViewById(R.id.view_download_tip);

        if (mIvShare != null) {
            // With the invite type enabled, the share dialog opens without a login check.
            // Otherwise a logged-in user is taken to the invite page.
            mIvShare.setOnClickListener(v -> {
                        if (AppGlobals.isInviteTypeEnabled()) {
                            justShowShareDialog();
                        } else {
                            if (checkLogin()) {
                                start(new InviteFriendsFragment());
                            }
                        }
                    }
            );
        }

        mIvShare.setVisibility(View.GONE);
        if (mIvDownloadManager != null) {
            // Opening the download manager requires a login.
            mIvDownloadManager.setOnClickListener(v -> {
                if (checkLogin()) {
                    start(new DownloadManagerFragment());
                }
            });
        }
    }

    /**
     * 游戏基本讯息
     */
    protected void initGameIconInfo() {
        mIcActionbarBack = findViewById(R.id.ic_actionbar_back);
        mGameIconIV = findViewById(R.id.gameIconIV);
        mTvGameName = findViewById(R.id.tv_game_name);

        mTvGameDiscount = findViewById(R.id.tv_game_discount);

        mTvStrDiscount = findViewById(R.id.tv_str_discount);
        mFlDiscount = findViewById(R.id.fl_discount);
        mViewMidLine = findViewById(R.id.view_mid_line);
        mTvGameSize = findViewById(R.id.tv_game_size);
        mTvGameIntro = findViewById(R.id.tv_game_intro);
        mFlCloudLayout = findViewById(R.id.fl_cloud_layout);
        mTagCloudLayout = findViewById(R.id.tag_cloud_layout);
        mFlexboxLayout = findViewById(R.id.flexbox_layout);
        mIvGameBg = findViewById(R.id.iv_game_bg);

        mLlGameType = findViewById(R.id.ll_game_type);
        mLlGameTitle = findViewById(R.id.ll_game_title);

        mAppBarLayout = findViewById(R.id.appBarLayout);
        mCollapsing = findViewById(R.id.collapsing);

        mLlLayoutGameDiscount = findViewById(R.id.ll_layout_game_discount);
        mLlLayoutGameRecycleDiscount = findViewById(R.id.ll_layout_game_recycle_discount);
        mTvGameRecycleDiscount = findViewById(R.id.tv_game_recycle_discount);

        // The collapse state picks the white icons (expanded) or the dark icons plus game title
        // (collapsed). IDLE means partly collapsed and clears the title.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        setExpandedTitleView();
                        break;
                    case COLLAPSED:
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        setTitle("");
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded, at offset
                // 0. Any upward scroll of the header disables it, so a drag inside a collapsed
                // page is not taken as a refresh.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                // The title background fades from clear to white with the collapse. For example,
                // an offset of -150 on a 300 px scroll range gives 0.5, which times 255 rounds to
                // 128, which is hex 80, so the colour is #80FFFFFF.
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                int abVerticalOffset = Math.abs(verticalOffset);
                float alphaPercent = abVerticalOffset / totalScrollRange;
                int alpha = Math.round(alphaPercent * 255);

                String alphaStr = Integer.toHexString(alpha).toUpperCase();
                // Pads one hex digit to two so the colour string keeps eight digits. For example,
                // alpha 10 gives "A", which becomes "0A".
                if (alphaStr.length() == 1) {
                    alphaStr = "0" + alphaStr;
                }
                String bgColor = "#" + alphaStr + "FFFFFF";
                // Any parse failure is caught and printed, and the background stays as it was.
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(bgColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });

        setExpandedTitleView();
    }

    private void setExpandedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));

        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
        mIvShare.setImageResource(R.mipmap.ic_new_game_detail_share_white);
        mIvDownloadManager.setImageResource(R.mipmap.ic_new_game_detail_download_white);

        // The two status bar colours passed here differ only in their top byte.
        setStatusBar(0xcccccc);
    }

    private void setCollapsedTitleView() {
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));

        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        mIvShare.setImageResource(R.mipmap.ic_new_game_detail_share);
        mIvDownloadManager.setImageResource(R.mipmap.ic_new_game_detail_download);

        setStatusBar(0xffcccccc);

        // The game name appears only once gameInfoBean has loaded. Before that the collapsed bar
        // keeps its current title.
        if (gameInfoBean != null) {
            setTitle(gameInfoBean.getGamename());
        }
    }

    /**
     * 游戏回收
     */
    private void initGameRecycleView() {
        // Recycle views are wired only if the subclass's welfare page contains them. A tap before
        // the game info arrives does nothing; after that it opens the recycle page with the game's
        // id, name and recycle discount.
        if (viewWelfare != null) {
            mFlNewGameDetailRecycle = viewWelfare.findViewById(R.id.fl_new_game_detail_recycle);
            mTvGameRecycle = viewWelfare.findViewById(R.id.tv_game_recycle);

            if (mFlNewGameDetailRecycle != null && mTvGameRecycle != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Sizes in dp are turned into pixels by multiplying by the screen density.
                gradientDrawable.setCornerRadius(16 * density);
                gradientDrawable.setColor(Color.parseColor("#FFF4E9"));
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                mTvGameRecycle.setBackground(gradientDrawable);

                mTvGameRecycle.setOnClickListener(v -> {
                    if (gameInfoBean != null) {
                        start(RecycleAccountFragment.newInstance(gameid, gameInfoBean.getGamename(), gameInfoBean.getRecycle_discount()));
                    }
                });
            }
        }

    }

    private void initGameQuestionAndAnswer() {
        mTvUserCountPlayedGame = findViewById(R.id.tv_user_count_played_game);
        mTvQuestionCountSolved = findViewById(R.id.tv_question_count_solved);
        mTvAskQuestions = findViewById(R.id.tv_ask_questions);

        // Only when the welfare layout has an ask button does the question section get its rounded
        // background and placeholder texts. setGameIconInfo later replaces those texts from the
        // server counts.
        if (mTvAskQuestions != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(16 * density);
            gradientDrawable.setColor(Color.parseColor("#FF6C6C"));
            mTvAskQuestions.setBackground(gradientDrawable);

            mTvUserCountPlayedGame.setText("游戏好不好玩，问问大家吧！");
            mTvQuestionCountSolved.setText("游戏好不好玩？怎么玩？赶紧请教大神吧！");

            mTvAskQuestions.setOnClickListener(this);
        }

    }

    /**
     * tab
     */
    protected void initViewpagerTab() {
        mFlGameDetailTabWelfare = findViewById(R.id.fl_game_detail_tab_welfare);
        mTvNewGameTabWelfare = findViewById(R.id.tv_new_game_tab_welfare);
        mLineNewGameTabWelfare = findViewById(R.id.line_new_game_tab_welfare);

        mFlGameDetailTabComment = findViewById(R.id.fl_game_detail_tab_comment);
        mTvNewGameTabComment = findViewById(R.id.tv_new_game_tab_comment);
        mLineNewGameTabComment = findViewById(R.id.line_new_game_tab_comment);
        mTvTabCommentCount = findViewById(R.id.tv_tab_comment_count);

        mFlGameDetailTabTransaction = findViewById(R.id.fl_game_detail_tab_transaction);
        mTvNewGameTabTransaction = findViewById(R.id.tv_new_game_tab_transaction);
        mLineNewGameTabTransaction = findViewById(R.id.line_new_game_tab_transaction);
        mTvTabTransactionCount = findViewById(R.id.tv_tab_transaction_count);

        mViewpager = findViewById(R.id.viewpager);

        if (mFlGameDetailTabWelfare != null && mFlGameDetailTabComment != null && mFlGameDetailTabTransaction != null) {
            mFlGameDetailTabWelfare.setOnClickListener(this);
            mFlGameDetailTabComment.setOnClickListener(this);
            mFlGameDetailTabTransaction.setOnClickListener(this);
        }

        // The comment page and the trade page are inflated from the same layout, so both are
        // searched for the xrecyclerView_comment and iv_no_data_comment ids.
        viewWelfare = getViewWelfare();
        viewComment = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_new_game_detail_tab_comment, null);
        viewTransaction = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_new_game_detail_tab_comment, null);

        viewPagers = new View[]{viewWelfare, viewComment, viewTransaction};
        pagerAdapter = new ViewListPagerAdapter(Arrays.asList(viewPagers));

        if (mViewpager != null) {
            mViewpager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, 3, so no page is destroyed. This keeps
            // the views found inside the pages attached while the user swipes.
            mViewpager.setOffscreenPageLimit(viewPagers.length);
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stored before the tab handler runs, so the handler sees that the pager is
                    // already on this page and only restyles the tabs.
                    viewPagerPosition = position;
                    if (position == 0) {
                        TabWelfareClick();
                    } else if (position == 1) {
                        TabCommentClick();
                    } else if (position == 2) {
                        TabTransactionClick();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Styles the welfare tab as selected at start-up. Because viewPagerPosition is still 0,
        // the pager is not moved.
        TabWelfareClick();

        if (viewWelfare != null) {
            mNestScrollView = viewWelfare.findViewById(R.id.nestScrollView);
            // The welfare scroll view is told not to stretch its content to fill the viewport.
            mNestScrollView.setFillViewport(false);
        }

        initCommentList();
        initTransactionList();
    }

    private void initCommentList() {
        if (viewComment != null) {
            mXrecyclerViewComment = viewComment.findViewById(R.id.xrecyclerView_comment);
            mIvNoDataComment = viewComment.findViewById(R.id.iv_no_data_comment);
        }
        if (mIvNoDataComment != null) {
            mIvNoDataComment.setImageResource(R.mipmap.ic_no_comment);
        }
        if (mXrecyclerViewComment != null) {
            LinearLayoutManager manager1 = new LinearLayoutManager(_mActivity);
            mXrecyclerViewComment.setLayoutManager(manager1);

            List<GameInfoBean.CommentListBean> list = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
            }
            mAllCommentAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_comments, CommentHolder.class)
                    .setTag(R.id.tag_second, this);
            mXrecyclerViewComment.setAdapter(mAllCommentAdapter);

            // The list's own pull-to-refresh is off, and the outer SwipeRefreshLayout handles
            // refresh instead. onRefresh only resets the counter.
            mXrecyclerViewComment.setRefreshProgressStyle(3);
            mXrecyclerViewComment.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            mXrecyclerViewComment.setPullRefreshEnabled(false);
            mXrecyclerViewComment.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                }

                @Override
                public void onLoadMore() {
                    // A page of -1 means an earlier request came back empty, so no more requests
                    // are made until initData resets the counter to 1.
                    if (page < 0) {
                        return;
                    }
                    page++;
                    getCommentLis();
                }
            });
        }
    }

    private void initTransactionList() {
        if (viewTransaction != null) {
            mXrecyclerViewTransaction = viewTransaction.findViewById(R.id.xrecyclerView_comment);
            mIvNoDataTransaction = viewTransaction.findViewById(R.id.iv_no_data_comment);
        }
        if (mIvNoDataTransaction != null) {
            mIvNoDataTransaction.setImageResource(R.mipmap.ic_no_comment);
        }
        if (mXrecyclerViewTransaction != null) {
            LinearLayoutManager manager1 = new LinearLayoutManager(_mActivity);
            mXrecyclerViewTransaction.setLayoutManager(manager1);

            List<ItemListBean> list = new ArrayList<>();

            // Starts empty. getTradeGoodList fills it with ItemListBean rows.
            mAllTransactionAdapter = new TransactionListAdapter(_mActivity, list);
            mXrecyclerViewTransaction.setAdapter(mAllTransactionAdapter);

            mXrecyclerViewTransaction.setRefreshProgressStyle(3);
            mXrecyclerViewTransaction.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            mXrecyclerViewTransaction.setPullRefreshEnabled(false);
            mXrecyclerViewTransaction.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    // Stops at -1, the value set once the server returns no more goods.
                    if (transactionPage < 0) {
                        return;
                    }
                    transactionPage++;
                    getTradeGoodList();
                }
            });

            // Opens the goods detail for a result. When the detail page reports RESULT_OK,
            // onFragmentResult reloads the whole screen.
            mAllTransactionAdapter.setItemClickListener(new TransactionItemListener() {
                @Override
                public void onItemClick(View view, int position, Object o) {
                    if (o != null) {
                        if (o instanceof TradeGoodInfoBean) {
                            TradeGoodInfoBean tradeGoodInfoBean = (TradeGoodInfoBean) o;
                            startForResult(TransactionGoodDetailFragment.newInstance(tradeGoodInfoBean.getGid(), tradeGoodInfoBean.getGameid(), tradeGoodInfoBean.getGoods_pic()), action_transaction_good_detail);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets all three tabs to unselected colours and hides their underlines and badge highlights,
     * so the caller only has to style its own tab. It does nothing unless all three tab frames
     * exist.
     */
    private void restoreTabs() {
        if (mFlGameDetailTabWelfare != null && mFlGameDetailTabComment != null && mFlGameDetailTabTransaction != null) {
            mTvNewGameTabWelfare.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
            mLineNewGameTabWelfare.setVisibility(View.GONE);

            mTvNewGameTabComment.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
            mLineNewGameTabComment.setVisibility(View.GONE);
            mTvTabCommentCount.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
            mTvTabCommentCount.setBackgroundResource(R.drawable.shape_new_game_bg_comment_count);

            mTvNewGameTabTransaction.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
            mLineNewGameTabTransaction.setVisibility(View.GONE);
            mTvTabTransactionCount.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
            mTvTabTransactionCount.setBackgroundResource(R.drawable.shape_new_game_bg_comment_count);
        }
    }

    /**
     * Example of a tab tap while the comment page shows: viewPagerPosition is 1, so
     * setCurrentItem(0) runs. The pager then calls onPageSelected(0), which stores 0 and calls
     * this method again; the second call restyles the tab and returns early.
     */
    private void TabWelfareClick() {
        if (mFlGameDetailTabWelfare != null && mTvNewGameTabWelfare != null && mLineNewGameTabWelfare != null) {
            restoreTabs();

            mTvNewGameTabWelfare.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff5501));
            mLineNewGameTabWelfare.setVisibility(View.VISIBLE);

            if (viewPagerPosition == 0) {
                return;
            }

            if (mViewpager != null) {
                mViewpager.setCurrentItem(0, true);
            }
        }
    }

    private void TabCommentClick() {
        // The transaction views are checked as well, because restoreTabs restyles the transaction
        // tab too.
        if (mFlGameDetailTabComment != null && mTvNewGameTabComment != null && mLineNewGameTabComment != null && mTvTabCommentCount != null) {
            if (mFlGameDetailTabTransaction != null && mTvNewGameTabTransaction != null && mLineNewGameTabTransaction != null) {
                restoreTabs();

                mTvNewGameTabComment.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff5501));
                mLineNewGameTabComment.setVisibility(View.VISIBLE);
                mTvTabCommentCount.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff5400));
                mTvTabCommentCount.setBackgroundResource(R.drawable.shape_new_game_bg_comment_count_selected);

                if (viewPagerPosition == 1) {
                    return;
                }

                if (mViewpager != null) {
                    mViewpager.setCurrentItem(1, true);
                }
            }
        }
    }

    private void TabTransactionClick() {
        if (mFlGameDetailTabTransaction != null && mTvNewGameTabTransaction != null && mLineNewGameTabTransaction != null) {
            restoreTabs();

            mTvNewGameTabTransaction.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff5501));
            mLineNewGameTabTransaction.setVisibility(View.VISIBLE);

            mTvTabTransactionCount.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff5400));
            mTvTabTransactionCount.setBackgroundResource(R.drawable.shape_new_game_bg_comment_count_selected);

            if (viewPagerPosition == 2) {
                return;
            }

            if (mViewpager != null) {
                mViewpager.setCurrentItem(2, true);
            }
        }
    }

    /**
     * 游戏活动
     */
    protected void initGameActivityView() {
        //活动
        if (viewWelfare != null) {
            mLlNewGameDetailActivity = viewWelfare.findViewById(R.id.ll_new_game_detail_activity);
            mTvApplyReward = viewWelfare.findViewById(R.id.tv_apply_reward);
            mRecyclerViewActivity = viewWelfare.findViewById(R.id.recyclerView_activity);

            mLlActivityMore = viewWelfare.findViewById(R.id.ll_activity_more);
            mTvActivityMoreTextAction = viewWelfare.findViewById(R.id.tv_activity_more_text_action);
            mIvActivityMoreTextAction = viewWelfare.findViewById(R.id.iv_activity_more_text_action);

            // Each activity row opens its URL in the in-app browser.
            if (mLlNewGameDetailActivity != null && mRecyclerViewActivity != null) {
                LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
                manager.setSmoothScrollbarEnabled(true);
                mRecyclerViewActivity.setNestedScrollingEnabled(false);
                mRecyclerViewActivity.setLayoutManager(manager);

                List<GameInfoBean.NewslistBean> list = new ArrayList<>();
                mActivityAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_news, NewsViewHolder.class);
                mRecyclerViewActivity.setAdapter(mActivityAdapter);
                mActivityAdapter.setOnItemClickListener((view, position, o) -> {
                    if (o != null) {
                        if (o instanceof GameInfoBean.NewslistBean) {
                            GameInfoBean.NewslistBean newslistBean = (GameInfoBean.NewslistBean) o;
                            BrowserActivity.open(_mActivity, newslistBean.getUrl());
                        }
                    }
                });
            }
            if (mLlActivityMore != null) {
                mLlActivityMore.setOnClickListener(v -> {
                    // Flips between the first three activities and the full list, then rebuilds
                    // the adapter.
                    isActivityExpand = !isActivityExpand;
                    setNewsListExpand();
                });
            }

            if (mTvApplyReward != null) {
                mTvApplyReward.setOnClickListener(v -> {
                    // The reward page requires a login.
                    if (checkLogin()) {
                        start(new RewardSwitchFragment());
                    }
                });
            }
        }

    }

    /**
     * 游戏详细介绍
     */
    protected void initGameInfoDes() {
        if (viewWelfare != null) {
            mLlNewGameDetailGameInfo = viewWelfare.findViewById(R.id.ll_new_game_detail_game_info);
            mLlGameInfoPic = viewWelfare.findViewById(R.id.ll_game_info_pic);

            mMtvGameInfo = viewWelfare.findViewById(R.id.mtv_game_info);

            mLlGameInfoMore = viewWelfare.findViewById(R.id.ll_game_info_more);
            mTvGameInfoMoreTextAction = viewWelfare.findViewById(R.id.tv_game_info_more_text_action);
            mIvGameInfoMoreTextAction = viewWelfare.findViewById(R.id.iv_game_info_more_text_action);

            // The more row is the only control that expands the text: the text view itself is
            // disabled and its own arrow is hidden. The expand listener keeps the row's label and
            // icon in step with the text.
            if (mLlGameInfoMore != null && mMtvGameInfo != null) {
                mLlGameInfoMore.setOnClickListener(v -> mMtvGameInfo.toggle());
                mMtvGameInfo.setEnabled(false);
                mMtvGameInfo.setArrowVisible(false);
                mMtvGameInfo.setOnExpandListener(isExpand -> {
                    expandLlGameInfoMore(isExpand);
                });
            }
        }
    }

    /**
     * 游戏开服信息
     */
    protected void initGameServerView() {
        if (viewWelfare != null) {
            mLlNewGameDetailServer = viewWelfare.findViewById(R.id.ll_new_game_detail_server);
            mRecyclerViewServer = viewWelfare.findViewById(R.id.recyclerView_server);
            mIvNoDataServer = viewWelfare.findViewById(R.id.iv_no_data_server);

            mLlServerMore = viewWelfare.findViewById(R.id.ll_server_more);
            mTvServerMoreTextAction = viewWelfare.findViewById(R.id.tv_server_more_text_action);
            mIvServerMoreTextAction = viewWelfare.findViewById(R.id.iv_server_more_text_action);
            mLlListServer = viewWelfare.findViewById(R.id.ll_list_server);
            if (mIvNoDataServer != null) {
                mIvNoDataServer.setImageResource(R.mipmap.ic_no_server);
            }

            // Servers from the response are added unsorted by setGameServer. setServerListExpand
            // reorders them when the more row is used.
            if (mLlNewGameDetailServer != null && mRecyclerViewServer != null) {
                LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
                manager.setSmoothScrollbarEnabled(true);
                mRecyclerViewServer.setNestedScrollingEnabled(false);
                mRecyclerViewServer.setLayoutManager(manager);

                List<GameInfoBean.ServerlistBean> list = new ArrayList<>();
                mServerAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_h5_server, ServerViewHolder.class);
                mRecyclerViewServer.setAdapter(mServerAdapter);
            }

            if (mLlServerMore != null) {
                mLlServerMore.setOnClickListener(v -> {
                    isServerExpand = !isServerExpand;
                    setServerListExpand();
                });

                // The more row starts hidden. The shown code only ever hides it again, in
                // setGameServer.
                mLlServerMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 礼包
     */
    protected void initGameGiftView() {
        if (viewWelfare != null) {
            mLlNewGameDetailGift = viewWelfare.findViewById(R.id.ll_new_game_detail_gift);
            mRecyclerViewGift = viewWelfare.findViewById(R.id.recyclerView_gift);
            mIvNoDataGift = viewWelfare.findViewById(R.id.iv_no_data_gift);

            mLlGiftMore = viewWelfare.findViewById(R.id.ll_gift_more);
            mTvGiftMoreTextAction = viewWelfare.findViewById(R.id.tv_gift_more_text_action);
            mIvGiftMoreTextAction = viewWelfare.findViewById(R.id.iv_gift_more_text_action);

            mTvUserGift = viewWelfare.findViewById(R.id.tv_user_gift);
            if (mIvNoDataGift != null) {
                mIvNoDataGift.setImageResource(R.mipmap.ic_no_gift);
            }

            // Gift rows use GiftHolder, and the fragment is attached to the adapter under
            // R.id.tag_first.
            if (mLlNewGameDetailGift != null && mRecyclerViewGift != null) {
                LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
                manager.setSmoothScrollbarEnabled(true);
                mRecyclerViewGift.setNestedScrollingEnabled(false);
                mRecyclerViewGift.setLayoutManager(manager);

                List<GameInfoBean.CardlistBean> list = new ArrayList<>();
                mGiftAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_gift,
                        GiftHolder.class).setTag(R.id.tag_first, this);
                mRecyclerViewGift.setAdapter(mGiftAdapter);
            }

            if (mLlGiftMore != null) {
                mLlGiftMore.setOnClickListener(v -> {
                    isCardExpand = !isCardExpand;
                    setCardListExpand();
                });
            }

            if (mTvUserGift != null) {
                mTvUserGift.setOnClickListener(v -> {
                    if (checkLogin()) {
                        // Shows the user's own gift management page, which requires a login.
                        start(UserManagementFragment.newInstance(2));
                    }
                });
            }
        }
    }

    /**
     * 热评论增加
     */
    protected void initGameNewCommentView() {
        if (viewWelfare != null) {
            mLlNewGameDetailComment = viewWelfare.findViewById(R.id.ll_new_game_detail_comment);
            mRecyclerViewComment = viewWelfare.findViewById(R.id.recyclerView_comment);

            mLlCommentMore = viewWelfare.findViewById(R.id.ll_comment_more);
            mTvCommentMoreTextAction = viewWelfare.findViewById(R.id.tv_comment_more_text_action);
            mIvCommentMoreTextAction = viewWelfare.findViewById(R.id.iv_comment_more_text_action);

            // The hot-comment section is set up but stays hidden: it is hidden here, and
            // setGameNewComment hides it again after each first-page load.
            if (mLlNewGameDetailComment != null && mRecyclerViewComment != null) {
                LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
                manager.setSmoothScrollbarEnabled(true);
                mRecyclerViewComment.setNestedScrollingEnabled(false);
                mRecyclerViewComment.setLayoutManager(manager);

                List<GameInfoBean.CommentListBean> list = new ArrayList<>();
                mCommentAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_comments,
                        CommentHolder.class).setTag(R.id.tag_first, this);
                mRecyclerViewComment.setAdapter(mCommentAdapter);

            }

            if (mLlCommentMore != null) {
                mLlCommentMore.setOnClickListener(v -> {
                    // The more row switches the pager to the comment tab instead of expanding
                    // anything in place.
                    TabCommentClick();
                });
            }

            if (mLlNewGameDetailComment != null) {
                mLlNewGameDetailComment.setVisibility(View.GONE);
            }
        }
    }

    public void commentToDetail(String cid) {
        start(CommentDetailFragment.newInstance(cid));
    }

    public void commentToDetail(String cid, int position) {
        start(CommentDetailFragment.newInstance(cid, position));
    }

    /**
     * Replying requires a login, then opens the shared edit dialog aimed at the given comment.
     */
    public void commentReply(String cid) {
        if (checkLogin()) {
            showEditDialog(cid);
        }
    }

    public void commentShowPortrait(String url) {
        // An empty avatar URL is ignored. Otherwise the one image opens in the preview screen.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        Image image = new Image();
        image.setType(1);
        image.setPath(url);
        images.add(image);
        PreviewActivity.openActivity(_mActivity, images, true, 0, true);
    }

    public void commentLikeOrNot(String cid) {
        if (checkLogin()) {
            setCommentLike(cid);
        }
    }

    /**
     * A null list is ignored. Each picture is passed to the preview with both its normal and
     * high-resolution path, and the preview starts at the tapped index.
     */
    public void ShowCommentPics(List<GameInfoBean.PicBean> pic_list, int position) {
        if (pic_list == null) {
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        for (GameInfoBean.PicBean picBean :
                pic_list) {
            Image image = new Image();
            image.setType(1);
            image.setPath(picBean.getPic_path());
            image.setHighPath(picBean.getHigh_pic_path());
            images.add(image);
        }
        PreviewActivity.openActivity(_mActivity, images, true, position, true);
    }

    public void showCommentPrize() {
        showCommentRuleDialog();
    }

    public void goUserCommentList(String uid) {
        start(NewMineFragment.newInstance(uid));
    }


    //回复评论
    private void setCommentReply(String content, String cid, String cidone) {
        // Does nothing when no user is stored. The release button stays disabled until onAfter, so
        // a second tap cannot send the reply again while the request is running.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            mTvCommentRelease.setEnabled(false);
            AccountApi.getInstance().commentReply(this, cidone, userInfoBean.getUsername(), userInfoBean.getToken(),
                    content, cid,
                    new DataCallback() {
                        @Override
                        public void onData(String data) {
                            Type type = new TypeToken<BaseBean>() {
                            }.getType();
                            BaseBean baseBean = new Gson().fromJson(data, type);
                            if (baseBean.isStateOK()) {
                                if (mEditDialog != null && mEditDialog.isShowing()) {
                                    mEditDialog.dismiss();
                                }
                                ToastHelper.show("回复成功");

                                // On success the new reply is added to the local list, so it
                                // appears without reloading the comments.
                                refreshCommentReply(content, cidone, userInfoBean.getUid(), userInfoBean.getUser_nickname());
                            } else {
                                ToastHelper.show(baseBean.getMsg());
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            mTvCommentRelease.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Finds the first comment with a matching cid in the full comment list and puts the new reply
     * at index 0 of its reply list, creating the list if it was null.
     */
    private void refreshCommentReply(String content, String cidone, String uid, String user_nickname) {
        if (mAllCommentAdapter != null) {
            int position = 0;
            List<GameInfoBean.CommentListBean> list = mAllCommentAdapter.getData();
            for (GameInfoBean.CommentListBean listBean :
                    list) {
                position++;
                if (listBean.getCid().equals(cidone)) {
                    GameInfoBean.ReplyBean replyBean = new GameInfoBean.ReplyBean();
                    replyBean.setCid(cidone);
                    replyBean.setContent(content);
                    replyBean.setUid(uid);
                    replyBean.setUser_nickname(user_nickname);

                    if (listBean.getReply_list() == null) {
                        List<GameInfoBean.ReplyBean> l = new ArrayList<>();
                        l.add(replyBean);
                        listBean.setReply_list(l);
                    } else {
                        listBean.getReply_list().add(0, replyBean);
                    }
                    mAllCommentAdapter.notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * 你可能也喜欢
     */
    protected void initYouLikeView() {
        if (viewWelfare != null) {
            mLlNewGameDetailYoulike = viewWelfare.findViewById(R.id.ll_new_game_detail_youlike);
            mRecyclerViewYoulike = viewWelfare.findViewById(R.id.recyclerView_youlike);

            if (mLlNewGameDetailYoulike != null && mRecyclerViewYoulike != null) {
                // Four columns match the cap of four games in setYouLikeGameList, so the section
                // shows a single row.
                GridLayoutManager manager = new GridLayoutManager(_mActivity, 4);
                manager.setSmoothScrollbarEnabled(true);
                mRecyclerViewYoulike.setNestedScrollingEnabled(false);
                mRecyclerViewYoulike.setLayoutManager(manager);

                List<GameInfoBean.LikeGameInfoBean> list = new ArrayList<>();
                youLikeAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_more_game,
                        MoreGameHolder.class);
                mRecyclerViewYoulike.setAdapter(youLikeAdapter);
                youLikeAdapter.setOnItemClickListener((view, position, o) -> {
                    if (o != null) {
                        if (o instanceof GameInfoBean.LikeGameInfoBean) {
                            GameInfoBean.LikeGameInfoBean likeGameInfoBean = (GameInfoBean.LikeGameInfoBean) o;
                            // A tapped game opens its own detail through goGameDetail with that
                            // game's id and type.
                            goGameDetail(likeGameInfoBean.getGameid(), likeGameInfoBean.getGame_type());
                        }
                    }
                });
            }

        }
    }

    /**
     * 游戏攻略
     */
    protected void initGameStrategyView() {
        if (viewWelfare != null) {
            mLlNewGameDetailStrategy = viewWelfare.findViewById(R.id.ll_new_game_detail_strategy);
            mRecyclerViewStrategy = viewWelfare.findViewById(R.id.recyclerView_strategy);

            LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
            manager.setSmoothScrollbarEnabled(true);
            mRecyclerViewStrategy.setNestedScrollingEnabled(false);
            mRecyclerViewStrategy.setLayoutManager(manager);

            List<GameInfoBean.GongLvInfoBean> list = new ArrayList<>();

            mStrategyAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_news,
                    GongLvViewHolder.class);
            mRecyclerViewStrategy.setAdapter(mStrategyAdapter);
            mStrategyAdapter.setOnItemClickListener((view, position, o) -> {
                if (o != null) {
                    if (o instanceof GameInfoBean.GongLvInfoBean) {
                        GameInfoBean.GongLvInfoBean gongLvInfoBean = (GameInfoBean.GongLvInfoBean) o;
                        // A strategy row opens ActivityInfoFragment for that entry's id.
                        ActivityInfoFragment fragment = ActivityInfoFragment
                                .newInstance(gongLvInfoBean.getId());
                        start(fragment);
                    }
                }
            });
        }
    }


    private void initGameDownloadView() {
        mFlDownloadOutside = findViewById(R.id.fl_download_outside);
        mFlDownload = findViewById(R.id.fl_download);
        mDownloadProgress = findViewById(R.id.download_progress);
        mTvDownload = findViewById(R.id.tv_download);

        if (mFlDownload != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A 39 dp corner radius on an orange background gives the download button rounded
            // ends.
            gradientDrawable.setCornerRadius(39 * density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            mFlDownload.setBackground(gradientDrawable);
        }

        // Both the frame and the progress bar drawn over it send taps to onClick, so a tap
        // anywhere on the button reaches download().
        if (mFlDownload != null && mDownloadProgress != null) {
            mFlDownload.setOnClickListener(this);
            mDownloadProgress.setOnClickListener(this);
        }
        if (mTvDownload != null) {
            if ("3".equals(game_type)) {
                mTvDownload.setText("开始玩");
            } else {
                setGameTag();
            }
        }
        mTvGameDetailShare = findViewById(R.id.tv_game_detail_share);
        mTvGameDetailWriteComment = findViewById(R.id.tv_game_detail_write_comment);

        if (mTvGameDetailShare != null) {
            // Although the view is named for sharing, it works as the favorite toggle. It needs a
            // login and loaded game info, and it calls add or cancel depending on isGameFavorite.
            mTvGameDetailShare.setOnClickListener(v -> {
                if (checkLogin() && gameInfoBean != null) {
                    if (isGameFavorite) {
                        setGameUnFavorite(gameInfoBean.getGameid());
                    } else {
                        setGameFavorite(true, gameInfoBean.getGameid());
                    }
                }
            });
        }
        if (mTvGameDetailWriteComment != null) {
            mTvGameDetailWriteComment.setOnClickListener(v -> {
                if (checkLogin() && gameInfoBean != null) {
                    try {
                        // online_time is multiplied by 1000 before it is compared with the clock.
                        // For example, a value of 100 becomes 100000 ms. A future time gives a
                        // toast instead of opening the comment editor.
                        long onlineTime = Long.parseLong(gameInfoBean.getOnline_time()) * 1000;
                        long nowTime = System.currentTimeMillis();
                        if (onlineTime > nowTime) {
                            ToastHelper.show("该游戏将于" + DateUtils.formatDate(onlineTime, "yyyy-MM-dd HH:mm") + "首发开启，先体验游戏再来点评哦~");
                        } else {
                            startForResult(WriteCommentsFragment.newInstance(gameid, gameInfoBean.getGamename()), CommentAction);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        setGameViewFavorite(isGameFavorite);
    }

    /**
     * The flag is stored only when the button exists, so on a layout without it isGameFavorite
     * stays at its last value.
     */
    private void setGameViewFavorite(boolean isFavorite) {
        if (mTvGameDetailShare != null) {
            this.isGameFavorite = isFavorite;
            int resId = isFavorite ? R.mipmap.ic_new_game_favorite_2 : R.mipmap.ic_new_game_favorite_1;
            mTvGameDetailShare.setCompoundDrawablesWithIntrinsicBounds(null,
                    _mActivity.getResources().getDrawable(resId), null, null);

            mTvGameDetailShare.setText(isGameFavorite ? "已收藏" : "收藏");
        }
    }

    /**
     * showTost is false for the silent calls made by a download or by opening a game in the
     * browser. On success the button switches to favorited either way.
     */
    private void setGameFavorite(boolean showTost, String gameid) {
        AccountApi.getInstance().gameFavoriteAdd(this, gameid, 2, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null && baseBean.isStateOK()) {
                    if (showTost) {
                        ToastHelper.postResource(R.string.string_game_favorite_success);
                    }
                    setGameViewFavorite(true);
                }
            }
        });
    }

    private void setGameUnFavorite(String gameid) {
        AccountApi.getInstance().gameFavoriteCancel(this, gameid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null && baseBean.isStateOK()) {
                    ToastHelper.postResource(R.string.string_game_cancel_favorite_success);
                    setGameViewFavorite(false);
                }
            }
        });
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both results reload everything without a spinner, which refreshes counts, comments and
        // trade listings after the user posts a comment or views goods.
        if (requestCode == CommentAction && resultCode == RESULT_OK) {
            initData(false);
        }

        if (resultCode == RESULT_OK && requestCode == action_transaction_good_detail) {
            initData(false);
        }
    }

    protected void setGameDetailViews(GameInfoBean gameInfoBean) {
        // Storing the bean comes first, because every setter below reads gameInfoBean rather than
        // the parameter.
        this.gameInfoBean = gameInfoBean;

        // game_type is replaced before the section setters run, since many of them branch on "1"
        // or "3".
        if (!TextUtils.isEmpty(gameInfoBean.getGame_type())) {
            this.game_type = gameInfoBean.getGame_type();
        }

        setGameIconInfo();
        setGameActivities();
        setGameDes();
        setGameServer();
        setGameCards();
        setYouLikeGameList();
        setGameStrategy();
        setCommentCount();
        setGoodsCount();
        setGameDownloadStatus();

        // The favorite state comes from the server, and only an is_favorite value of 1 counts as
        // favorited.
        setGameViewFavorite(gameInfoBean.getIs_favorite() == 1);
    }

    private void setCommentCount() {
        if (gameInfoBean == null) {
            return;
        }
        if (mTvTabCommentCount != null) {
            int comment_count = gameInfoBean.getComment_count();
            // A count of 0 hides the badge. Any other count is shown as plain digits.
            if (comment_count == 0) {
                mTvTabCommentCount.setVisibility(View.GONE);
            } else {
                mTvTabCommentCount.setText(String.valueOf(comment_count));
                mTvTabCommentCount.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setGoodsCount() {
        if (gameInfoBean == null) {
            return;
        }
        if (mTvTabTransactionCount != null) {
            int goods_count = gameInfoBean.getGoods_count();
            if (goods_count == 0) {
                mTvTabTransactionCount.setVisibility(View.GONE);
            } else {
                mTvTabTransactionCount.setText(String.valueOf(goods_count));
                mTvTabTransactionCount.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setGameIconInfo() {
        if (gameInfoBean == null) {
            return;
        }
        if (mViewMidLine != null) {
            mViewMidLine.setVisibility(View.VISIBLE);
        }
        if (mGameIconIV != null) {
            GlideHelper.getInstance().loadUrlSized(gameInfoBean.getGameicon(), mGameIconIV);
        }

        if (mIvGameBg != null) {
            // The icon is loaded a second time as a Bitmap, and the result goes to setBlurImage to
            // fill the header background. A null bitmap is skipped.
            Glide.with(this).load(gameInfoBean.getGameicon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        setBlurImage(_mActivity, mIvGameBg, resource);
                    }
                }
            });
        }
        if (mTvGameName != null) {
            mTvGameName.setText(gameInfoBean.getGamename());
        }

        setGameTypes();

        if (mTvGameSize != null) {
            // "M" is appended to apksize. The size and its separator are hidden for game type "3"
            // or when apksize is empty.
            mTvGameSize.setText(gameInfoBean.getApksize() + "M");
            if ("3".equals(game_type) || TextUtils.isEmpty(gameInfoBean.getApksize())) {
                if (mViewMidLine != null) {
                    mViewMidLine.setVisibility(View.GONE);
                }
                mTvGameSize.setVisibility(View.GONE);
            }
        }
        if (mTvGameIntro != null) {
            // The intro is wrapped in quotes. An empty intro hides both the intro and the
            // separator line.
            mTvGameIntro.setText("\"" + gameInfoBean.getGame_intro() + "\"");
            if(TextUtils.isEmpty( gameInfoBean.getGame_intro())){
                mViewMidLine.setVisibility(View.GONE);
                mTvGameIntro.setVisibility(View.GONE);
            } else {
                mTvGameIntro.setVisibility(View.VISIBLE);
            }
        }
        if (mTvGameDiscount != null) {
            mTvGameDiscount.setText(gameInfoBean.getDiscount());
        }
        if (mTvGameRecycleDiscount != null) {
            mTvGameRecycleDiscount.setText(String.valueOf(gameInfoBean.getRecycle_discount()) + "%");
        }
        // Badge choice: type "1" never shows it; a positive recycle discount shows the recycle
        // variant; otherwise hide_discount_label set to 1 hides it, and any other value shows the
        // normal discount.
        if (mFlDiscount != null) {
            if ("1".equals(game_type)) {
                mFlDiscount.setVisibility(View.GONE);
            } else {
                if (gameInfoBean.getRecycle_discount() > 0) {
                    mFlDiscount.setVisibility(View.VISIBLE);
                    mLlLayoutGameDiscount.setVisibility(View.GONE);
                    mLlLayoutGameRecycleDiscount.setVisibility(View.VISIBLE);
                } else {
                    try {
                        int hide_discount_label = gameInfoBean.getHide_discount_label();
                        if (hide_discount_label != 1) {
                            mFlDiscount.setVisibility(View.VISIBLE);
                            mLlLayoutGameDiscount.setVisibility(View.VISIBLE);
                            mLlLayoutGameRecycleDiscount.setVisibility(View.GONE);
                        } else {
                            mFlDiscount.setVisibility(View.GONE);
                        }

                        // A positive dis_discount replaces the single value with two lines, the
                        // activity discount over the normal discount, on a different badge
                        // background.
                        if (gameInfoBean.getDis_discount() > 0) {
                            mTvStrDiscount.setVisibility(View.GONE);
                            mFlDiscount.setBackgroundResource(R.mipmap.ic_new_game_detail_discount_2);
                            //增加活动折扣
                            String discount = gameInfoBean.getDiscount() + "折";
                            String dis_discount = gameInfoBean.getDis_discount() + "折";
                            SpannableString spannableString = new SpannableString(dis_discount + "\n" + discount);
                            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(17, true);
                            // The first span covers the dis_discount text at 17 dp. The second
                            // span and the strikethrough run from the end of that text to the end,
                            // newline included. For example, texts of three and two characters
                            // give spans over 0–3 and 3–6.
                            spannableString.setSpan(absoluteSizeSpan1, 0, dis_discount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
                            spannableString.setSpan(absoluteSizeSpan2, dis_discount.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            StrikethroughSpan strikethroughSpan2 = new StrikethroughSpan();//删除线
                            spannableString.setSpan(strikethroughSpan2, dis_discount.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            mTvGameDiscount.setMovementMethod(LinkMovementMethod.getInstance());
                            mTvGameDiscount.setText(spannableString);
                        } else {
                            mTvGameDiscount.setText(gameInfoBean.getDiscount());
                            mTvStrDiscount.setVisibility(View.VISIBLE);
                            mFlDiscount.setBackgroundResource(R.mipmap.ic_new_game_detail_discount);
                        }

                        mTvGameDiscount.setGravity(Gravity.CENTER);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mFlDiscount.setVisibility(View.GONE);
                    }
                }
            }

        }

        mFlNewGameDetailRecycle.setVisibility(View.GONE);

        if (mTagCloudLayout != null) {
            mTagCloudLayout.setVisibility(View.GONE);
        }

        // The tag cloud is used only for type "1", with one tag view per label and margins of 4 dp
        // left and right and 3 dp top and bottom. It is hidden when there are no labels, and for
        // every other type.
        if ("1".equals(game_type)) {
            mFlexboxLayout.removeAllViews();
            if (mFlCloudLayout != null && mFlexboxLayout != null) {
                if (gameInfoBean.getBiaoqianarr() != null && gameInfoBean.getBiaoqianarr().size() > 0) {
                    mFlCloudLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < gameInfoBean.getBiaoqianarr().size(); i++) {
                        View tagView = createTagView(gameInfoBean.getBiaoqianarr().get(i), i);
                        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins((int) (4 * density), (int) (3 * density), (int) (4 * density), (int) (3 * density));
                        mFlexboxLayout.addView(tagView, layoutParams);
                    }
                } else {
                    mFlCloudLayout.setVisibility(View.GONE);
                }
            }

        } else {
            mFlCloudLayout.setVisibility(View.GONE);
        }


        if (mTvAskQuestions != null) {
            //用户曾经玩过游戏人数：0人
            //已解决问题：0|已回复：0
            int play_user_count = gameInfoBean.getPlay_user_count();
            // With no players the prompt text stays. Otherwise the section title is set.
            if (play_user_count == 0) {
                mTvUserCountPlayedGame.setText("游戏好不好玩，问问大家把！");
            } else {
                String str = String.valueOf(play_user_count);

                String strAll = _mActivity.getResources().getString(R.string.string_game_played_count, str);
                SpannableString spannableStringAll = new SpannableString(strAll);
                ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#FF6C6C"));
                AbsoluteSizeSpan fontSpan = new AbsoluteSizeSpan((int) (17 * density));

                spannableStringAll.setSpan(orangeSpan, 1, str.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringAll.setSpan(fontSpan, 1, str.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                mTvUserCountPlayedGame.setText("玩家问答区");
            }

            int answerCount = gameInfoBean.getAnswer_count();
            int questionCount = gameInfoBean.getQuestion_count();
            // With no questions the invite text is shown. Otherwise a formatted resource string
            // with the question and answer counts is shown through Html.fromHtml.
            if (questionCount == 0) {
                mTvQuestionCountSolved.setText("游戏好不好玩？怎么玩？赶紧请教大神吧！");
            } else {
                mTvQuestionCountSolved.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_game_solved_count, String.valueOf(questionCount), String.valueOf(answerCount))));
            }
        }
    }


    /**
     * The row is cleared first, so reloads do not stack duplicate tags. Type "1" uses grey
     * outlined tags and every other type uses coloured ones, each with a 6 dp gap on the right.
     */
    private void setGameTypes() {
        mLlGameType.removeAllViews();
        for (int i = 0; i < gameInfoBean.getTop_biaoqianarr().size(); i++) {
            View view = null;
            if ("1".equals(game_type)) {
                view = createBTTypeTags(gameInfoBean.getTop_biaoqianarr().get(i));
            } else {
                view = createTagView(gameInfoBean.getTop_biaoqianarr().get(i), i);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(0, 0, (int) (6 * density), 0);
            mLlGameType.addView(view, layoutParams);
        }
    }

    private View createBTTypeTags(GameInfoBean.BiaoqianBean biaoqianBean) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_tagview, null);
        TextView mTvTagBtn = view.findViewById(R.id.tag_btn);

        mTvTagBtn.setText(biaoqianBean.getBiaoqian());
        mTvTagBtn.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_8e8e94));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(24 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        mTvTagBtn.setBackground(gradientDrawable);

        mTvTagBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return view;
    }

    /**
     * The background comes from the tag's own bgcolor when it parses. An empty or unparseable
     * value falls back to the palette colour for the tag's position, and parse errors are caught.
     */
    private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean, int position) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_tagview, null);
        TextView mTvTagBtn = view.findViewById(R.id.tag_btn);

        mTvTagBtn.setText(biaoqianBean.getBiaoqian());
        GradientDrawable gradientDrawable = new GradientDrawable();
        mTvTagBtn.setTextColor(Color.parseColor("#FFFFFF"));
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            gradientDrawable.setColor(Color.parseColor(getRandomColor(position)));
        } else {
            try {
                gradientDrawable.setColor(Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                gradientDrawable.setColor(Color.parseColor(getRandomColor(position)));
            }

        }
        gradientDrawable.setCornerRadius(24 * density);
        mTvTagBtn.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
        mTvTagBtn.setBackgroundDrawable(gradientDrawable);

        mTvTagBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        view.setLayoutParams(new ViewGroup.LayoutParams(-2, (int) (20 * density)));
        return view;
    }

    private List<String> colorList;

    /**
     * Despite its name, the choice is not random: the palette is cycled by position. For example,
     * with 4 colours, position 5 gives index 5 % 4 = 1.
     */
    public String getRandomColor(int position) {
        String color = "";
        if (position < colorList.size()) {
            color = colorList.get(position);
        } else {
            color = colorList.get(position % colorList.size());
        }
        return color;
    }

    private boolean isActivityExpand = false;
    List<GameInfoBean.NewslistBean> newslistBeanList;

    private void setGameActivities() {
        if (gameInfoBean == null) {
            return;
        }
        // Kept in a field so that the more-row toggle can rebuild the list later without the
        // response.
        newslistBeanList = gameInfoBean.getDujiahuodong();

        if (mLlNewGameDetailActivity != null) {

            mActivityAdapter.clear();

            if (newslistBeanList != null && newslistBeanList.size() > 0) {
                mLlNewGameDetailActivity.setVisibility(View.VISIBLE);
                // Type "1" starts collapsed to three items and shows the more row only when there
                // are more than three. Other types show every activity and no more row.
                if ("1".equals(game_type)) {
                    isActivityExpand = false;
                    setNewsListExpand();
                    if (mLlActivityMore != null) {
                        if (newslistBeanList.size() <= 3) {
                            mLlActivityMore.setVisibility(View.GONE);
                        } else {
                            mLlActivityMore.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mActivityAdapter.addAll(newslistBeanList);
                    mLlActivityMore.setVisibility(View.GONE);
                }
            } else {
                mLlNewGameDetailActivity.setVisibility(View.GONE);
            }
            mActivityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collapsed shows the first three entries, or fewer if the list is shorter. Expanded shows all
     * of them. The action text and arrow change to match.
     */
    private void setNewsListExpand() {
        if (newslistBeanList == null) {
            return;
        }
        List<GameInfoBean.NewslistBean> list = new ArrayList<>();
        mActivityAdapter.clear();
        if (mTvActivityMoreTextAction != null && mIvActivityMoreTextAction != null) {
            if (!isActivityExpand) {
                mTvActivityMoreTextAction.setText("查看全部活动");//展开全部
                mIvActivityMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);

                if (newslistBeanList.size() > 3) {
                    list.addAll(newslistBeanList.subList(0, 3));
                } else {
                    list.addAll(newslistBeanList);
                }

            } else {
                mTvActivityMoreTextAction.setText("收起");
                mIvActivityMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);

                list.addAll(newslistBeanList);
            }
        }

        mActivityAdapter.addAll(list);
        mActivityAdapter.notifyDataSetChanged();
    }


    private void setGameDes() {
        if (gameInfoBean == null) {
            return;
        }

        if (mLlGameInfoPic != null) {
            setGameInfoPics(gameInfoBean.getGame_shoot_list());
        }

        // The description is reset to its collapsed label on every load.
        if (mMtvGameInfo != null && mLlGameInfoMore != null) {
            mMtvGameInfo.setText(gameInfoBean.getGamedes());
            expandLlGameInfoMore(false);

            // The more row is shown only when the text reaches the view's maximum line count,
            // because a shorter text has nothing more to reveal.
            if (mMtvGameInfo.getMoreTextLineCount() < mMtvGameInfo.getMaxLine()) {
                mLlGameInfoMore.setVisibility(View.GONE);
            } else {
                mLlGameInfoMore.setVisibility(View.VISIBLE);
            }
        }
    }


    private void setGameInfoPics(List<String> pic_list) {
        // An empty or null list leaves any earlier pictures in place.
        if (pic_list != null && pic_list.size() > 0) {
            mLlGameInfoPic.removeAllViews();
            DisplayMetrics dm = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // This local density is read from the window's display metrics and is used only inside
            // this method.
            float density = dm.density;

            // The strip's width is fixed to the pictures plus a quarter of one picture. For
            // example, 3 pictures at density 2 give 3 × 152 × 2 = 912 plus 76, which is 988 px.
            int measuredWidth = (int) (pic_list.size() * 152 * density + (int) (152 * density / 4));
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(measuredWidth, -1);
            mLlGameInfoPic.setLayoutParams(imageParams);

            for (int i = 0; i < pic_list.size(); i++) {
                View view = createGameInfoPicView(pic_list, i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (152 * density), -1);
                mLlGameInfoPic.addView(view, layoutParams);
            }
        }
    }

    private View createGameInfoPicView(List<String> pic_list, int position) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.item_game_info_pic, null);

        String url = pic_list.get(position);
        ImageView iv_pic = view.findViewById(R.id.pic);
        GlideHelper.getInstance().loadBitmapWithPlaceholder(url, iv_pic, R.mipmap.ic_placeholder_vertical);

        // Tapping any picture opens the preview with every screenshot, starting at the tapped one.
        // The same URL is used for both the normal and high-resolution path.
        iv_pic.setOnClickListener(v -> {
            if (pic_list == null) {
                return;
            }

            ArrayList<Image> images = new ArrayList<>();
            for (String pic : pic_list) {
                Image image = new Image();
                image.setType(1);
                image.setHighPath(pic);
                image.setPath(pic);
                images.add(image);
            }
            PreviewActivity.openActivity(_mActivity, images, true, position, true);
        });
        return view;
    }

    private void expandLlGameInfoMore(boolean isExpand) {
        if (mTvGameInfoMoreTextAction != null && mTvGameInfoMoreTextAction != null) {
            if (!isExpand) {
                mTvGameInfoMoreTextAction.setText("查看全部简介");//展开全部
                mIvGameInfoMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
            } else {
                mTvGameInfoMoreTextAction.setText("收起");
                mIvGameInfoMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
            }
        }
    }


    private boolean isServerExpand = false;
    private List<GameInfoBean.ServerlistBean> serverlistBeanList;

    /**
     * The adapter gets the server list as received. The list frame and the no-data image switch on
     * the adapter's item count, so an empty response shows the no-data image.
     */
    private void setGameServer() {
        if (gameInfoBean == null) {
            return;
        }
        serverlistBeanList = gameInfoBean.getServerlist();

        if (mLlNewGameDetailServer != null && mServerAdapter != null && mIvNoDataServer != null) {
            mServerAdapter.clear();
            if (serverlistBeanList != null && serverlistBeanList.size() > 0) {
                mServerAdapter.addAll(serverlistBeanList);
            } else {
                mLlServerMore.setVisibility(View.GONE);
            }
            mServerAdapter.notifyDataSetChanged();

            if (mLlListServer != null) {
                mLlListServer.setVisibility(mServerAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }

            if (mIvNoDataServer != null) {
                mIvNoDataServer.setVisibility(mServerAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Sorts newest first. For example, begin times 200 and 100 compare as -1, so 200 comes before
     * 100.
     */
    Comparator<GameInfoBean.ServerlistBean> serverlistBeanComparator = new Comparator<GameInfoBean.ServerlistBean>() {

        @Override
        public int compare(GameInfoBean.ServerlistBean lhs, GameInfoBean.ServerlistBean rhs) {
            return compareBeginTimeDescending(lhs, rhs);
        }

        /**
         * 根据开服时间降序排列
         *
         */
        public int compareBeginTimeDescending(GameInfoBean.ServerlistBean lhs, GameInfoBean.ServerlistBean rhs) {
            // begintime must be numeric. Long.parseLong throws NumberFormatException otherwise,
            // and nothing here catches it.
            long lhsBeginTime = Long.parseLong(lhs.getBegintime());
            long rhsBeginTime = Long.parseLong(rhs.getBegintime());
            int i;
            if (lhsBeginTime > rhsBeginTime) {
                i = -1;
            } else if (lhsBeginTime < rhsBeginTime) {
                i = 1;
            } else {
                i = 0;
            }
            return i;
        }
    };

    private void setServerListExpand() {
        if (serverlistBeanList == null) {
            return;
        }
        // The shared list is sorted in place, oldest first, before it is split, so servers in the
        // today bucket stay in ascending order.
        Collections.sort(serverlistBeanList, new Comparator<GameInfoBean.ServerlistBean>() {
            @Override
            public int compare(GameInfoBean.ServerlistBean lhs, GameInfoBean.ServerlistBean rhs) {
                return compareBeginTimeAscending(lhs, rhs);
            }

            /**
             * 根据开服时间升序排列
             *
             */
            public int compareBeginTimeAscending(GameInfoBean.ServerlistBean lhs, GameInfoBean.ServerlistBean rhs) {
                long lhsBeginTime = Long.parseLong(lhs.getBegintime());
                long rhsBeginTime = Long.parseLong(rhs.getBegintime());
                int i;
                if (lhsBeginTime > rhsBeginTime) {
                    i = 1;
                } else if (lhsBeginTime < rhsBeginTime) {
                    i = -1;
                } else {
                    i = 0;
                }
                return i;
            }
        });

        List<GameInfoBean.ServerlistBean> list = new ArrayList<>();
        if (mServerAdapter != null) {
            mServerAdapter.clear();
            if (mTvServerMoreTextAction != null && mIvServerMoreTextAction != null) {
                if (!isServerExpand) {
                    mTvServerMoreTextAction.setText("查看全部开服");//展开全部
                    mIvServerMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);

                    List<GameInfoBean.ServerlistBean> temp_list2 = new ArrayList<>();
                    List<GameInfoBean.ServerlistBean> temp_list3 = new ArrayList<>();
                    List<GameInfoBean.ServerlistBean> temp_list4 = new ArrayList<>();
                    List<GameInfoBean.ServerlistBean> temp_list5 = new ArrayList<>();

                    for (GameInfoBean.ServerlistBean serverlist :
                            serverlistBeanList) {
                        // Each begin time is multiplied by 1000 and then bucketed by
                        // DateUtils.compareToToday: 0 goes to the today list, -1 to one list, and
                        // any other value to the other.
                        long beginTime = Long.parseLong(serverlist.getBegintime()) * 1000;

                        int isToday = DateUtils.compareToToday(beginTime);
                        if (isToday == 0) {
                            temp_list2.add(serverlist);
                        } else if (isToday == -1) {
                            temp_list3.add(serverlist);
                        } else {
                            temp_list4.add(serverlist);
                        }
                    }

                    // The two other buckets are re-sorted newest first. The result is the today
                    // bucket, then the bucket for other results, then the -1 bucket, cut to three
                    // entries while collapsed.
                    Collections.sort(temp_list3,serverlistBeanComparator);
                    Collections.sort(temp_list4,serverlistBeanComparator);

                    temp_list5.addAll(temp_list2);
                    temp_list5.addAll(temp_list4);
                    temp_list5.addAll(temp_list3);

                    if (temp_list5.size() > 3) {
                        list.addAll(temp_list5.subList(0, 3));
                    } else {
                        list.addAll(temp_list5);
                    }
                } else {
                    mTvServerMoreTextAction.setText("收起");
                    mIvServerMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);

                    // When expanded, every server is shown, newest first.
                    list.addAll(serverlistBeanList);
                    Collections.sort(list, serverlistBeanComparator);
                }
            }
            mServerAdapter.addAll(list);
            mServerAdapter.notifyDataSetChanged();
        }
    }

    private boolean isCardExpand = false;
    private List<GameInfoBean.CardlistBean> cardlistBeanList;

    private void setGameCards() {
        if (gameInfoBean == null) {
            return;
        }
        cardlistBeanList = gameInfoBean.getCardlist();
        // Gifts are filled only while the gift section is visible, so a gift section hidden by
        // setHideInfo leaves the adapter as it was.
        if (mLlNewGameDetailGift != null && mLlNewGameDetailGift.getVisibility() == View.VISIBLE) {
            if (mGiftAdapter != null && mIvNoDataGift != null) {
                if (cardlistBeanList != null && cardlistBeanList.size() > 0) {
                    // Each load starts collapsed. The more row appears only for more than three
                    // gifts, the same rule the activity list uses.
                    isCardExpand = false;
                    setCardListExpand();

                    if (mLlGiftMore != null) {
                        if (cardlistBeanList.size() <= 3) {
                            mLlGiftMore.setVisibility(View.GONE);
                        } else {
                            mLlGiftMore.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mLlGiftMore.setVisibility(View.GONE);
                }

                if (mIvNoDataGift != null) {
                    mIvNoDataGift.setVisibility(mGiftAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void setCardListExpand() {
        if (cardlistBeanList == null) {
            return;
        }
        List<GameInfoBean.CardlistBean> list = new ArrayList<>();

        if (mGiftAdapter != null) {
            mGiftAdapter.clear();
            if (mTvGiftMoreTextAction != null && mIvGiftMoreTextAction != null) {
                // Collapsed shows the first three gifts. Expanded shows all of them.
                if (!isCardExpand) {
                    mTvGiftMoreTextAction.setText("查看全部礼包");//展开全部
                    mIvGiftMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);

                    if (cardlistBeanList.size() > 3) {
                        list.addAll(cardlistBeanList.subList(0, 3));
                    } else {
                        list.addAll(cardlistBeanList);
                    }

                } else {
                    mTvGiftMoreTextAction.setText("收起");
                    mIvGiftMoreTextAction.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);

                    list.addAll(cardlistBeanList);
                }
            }

            mGiftAdapter.addAll(list);
            mGiftAdapter.notifyDataSetChanged();
        }
    }

    //你可能也喜欢
    private void setYouLikeGameList() {
        if (gameInfoBean == null) {
            return;
        }
        List<GameInfoBean.LikeGameInfoBean> like_game_list = gameInfoBean.getLike_game_list();

        if (like_game_list != null) {
            int count = 0;
            List<GameInfoBean.LikeGameInfoBean> list = new ArrayList<>();
            // Collects at most four games and skips the one being shown. For example, [A, this
            // game, B, C, D, E] gives A, B, C, D. gameid is non-empty here, since getGameInfo
            // refuses to request without it.
            for (GameInfoBean.LikeGameInfoBean likeGameInfoBean : gameInfoBean.getLike_game_list()) {
                if (count == 4) {
                    break;
                }
                if (gameid.equals(likeGameInfoBean.getGameid())) {
                    continue;
                }
                list.add(likeGameInfoBean);
                count++;
            }

            youLikeAdapter.clear();
            youLikeAdapter.addAll(list);
            youLikeAdapter.notifyDataSetChanged();
        }

        if (mLlNewGameDetailYoulike != null) {
            // The section is hidden when no game is left to show, including when like_game_list is
            // null and the adapter is empty.
            mLlNewGameDetailYoulike.setVisibility(youLikeAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    //游戏攻略
    private void setGameStrategy() {
        if (gameInfoBean == null) {
            return;
        }

        // A null strategy list leaves the adapter as it was. The section's visibility then follows
        // the adapter's item count.
        if (gameInfoBean.getGonglv_list() != null) {
            mStrategyAdapter.clear();
            mStrategyAdapter.addAll(gameInfoBean.getGonglv_list());
            mStrategyAdapter.notifyDataSetChanged();
        }

        if (mLlNewGameDetailStrategy != null) {
            mLlNewGameDetailStrategy.setVisibility(mStrategyAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    //下载
    public void download() {
        // Requires a login and loaded game info. The URL must pass DateUtils.isValidUrl, and a
        // non-empty server error text is shown instead of downloading.
        if (!checkLogin()) {
            return;
        }
        if (gameInfoBean == null) {
            return;
        }

        String downloadUrl = getDownloadUrl();

        if (!DateUtils.isValidUrl(downloadUrl)) {
            ToastHelper.show("下载链接不合法");
            return;
        }

        String game_download_error = gameInfoBean.getGame_download_error();
        if (!TextUtils.isEmpty(game_download_error)) {
            ToastHelper.show(game_download_error);
            return;
        }
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        // With no task, or a task in state 0, 3 or 5, a new download starts once checkWiFiType
        // calls release(). State 2 pauses the task, and state 4 opens, installs or restarts.
        if ((downloadInfo == null) || (downloadInfo.getState() == 0)
                || (downloadInfo.getState() == 3)
                || (downloadInfo.getState() == 5)) {
            checkWiFiType(new Updatable() {
                @Override
                public void release() {
                    fileDownload(downloadUrl, gameInfoBean.getGamename(), gameInfoBean);
                }
            });
        } else if (downloadInfo.getState() == 2) {
            downloadManager.pauseTask(downloadUrl);
        } else if (downloadInfo.getState() == 4) {
            // The package name comes from the RecordBean's type field, which fileDownload sets to
            // the game's package name. An installed app is opened; otherwise a file still on disk
            // is installed.
            RecordBean model = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());
            String package_name = null;
            if (model != null) {
                package_name = model.getType();
            }
            if (!TextUtils.isEmpty(package_name) && PackageUtils.isAppInstalled(_mActivity, package_name)) {
                PackageUtils.openApp(_mActivity, package_name);
            } else {
                File file = new File(downloadInfo.getTargetPath());
                if (file.exists()) {
                    PackageUtils.installApk(_mActivity, file);
                } else {
                    //下载目录中无此文件，而且sp中也没缓存(没安装游戏)
                    checkWiFiType(new Updatable() {
                        @Override
                        public void release() {
                            downloadManager.restartTask(downloadInfo.getUrl());
                            downloadInfo.setListener(downloadListener);
                        }
                    });

                }

            }
        }
        // The label is updated at once from the state seen at the tap. refresh ignores null, so a
        // brand-new task is drawn only through later listener callbacks.
        refresh(downloadInfo);
    }

    /**
     * Must not be called before gameInfoBean is set. Callers such as onDestroy and download check
     * for that first.
     */
    protected String getDownloadUrl() {
        return gameInfoBean.getGame_download();
    }

    private void fileDownload(String downloadUrl, String gamename, GameInfoBean gameInfoBean) {
        // The request is tagged with its URL. The RecordBean cached here is what state-4 handling
        // later reads back to find the package name.
        BaseRequest request = OkGo.get(downloadUrl)
                .tag(downloadUrl);
        RecordBean recordBean = new RecordBean();
        recordBean.setTitle(gameInfoBean.getGamename());
        recordBean.setUrl(gameInfoBean.getGameicon());
        recordBean.setContent(downloadUrl);
        recordBean.setId(gameInfoBean.getGameid());
        recordBean.setType(gameInfoBean.getPackagename());
        CacheManager.getInstance().cacheModel(recordBean);

        downloadManager.addTask(gamename, downloadUrl, request, downloadListener);

        DownloadNotifier.getInstance().notifyState(1);
        sendGameDownloadHttp(gameInfoBean.getGameid());
    }

    /**
     * Makes two gameFavoriteAdd calls with different type arguments. The first also switches the
     * favorite button on success without a toast; the second has no callback.
     */
    private void sendGameDownloadHttp(String gameid) {
        setGameFavorite(false, gameid);
        AccountApi.getInstance().gameFavoriteAdd(null, gameid, 1, null);
    }

    /**
     * One listener instance is shared by every task this fragment starts or resumes, which is also
     * what lets onDestroy detach it by identity. Progress updates the button and a notification
     * keyed by gameid, and a finished download hands the file to the installer.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            refresh(downloadInfo);
            DownloadNotificationHelper.getInstance().showDownloadProgress(_mActivity, gameid, gameInfoBean.getGamename(), downloadInfo);
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            File file = new File(downloadInfo.getTargetPath());
            PackageUtils.installApk(_mActivity, file);
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            // On error the progress notification for this game is removed and a failure toast is
            // shown.
            DownloadNotificationHelper.getInstance().cancelNotification(gameid);
            Toast.makeText(_mActivity, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();
        }
    };

    private void refresh(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Each state gets its own label. Progress is multiplied by 100 for the bar, so 0.4567
        // gives a bar value of 45 and, for states 1 and 2, the text 已下载45.67% through the "#0.00"
        // format.
        if (downloadInfo.getState() == 0) {
            float progress = downloadInfo.getProgress();
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (progress * 100));

            mTvDownload.setText("继续下载");
        } else if (downloadInfo.getState() == 3) {
            float progress = downloadInfo.getProgress();
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (progress * 100));

            mTvDownload.setText("暂停中...");
        } else if (downloadInfo.getState() == 2 || downloadInfo.getState() == 1) {
            float progress = downloadInfo.getProgress();
            mDownloadProgress.setVisibility(View.VISIBLE);

            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (progress * 100));

            DecimalFormat df = new DecimalFormat("#0.00");
            mTvDownload.setText("已下载" + df.format(progress * 100) + "%");
        } else if (downloadInfo.getState() == 5) {
            // State 5 shows the bar without setting a new value, so it keeps the last progress
            // drawn.
            mDownloadProgress.setVisibility(View.VISIBLE);
            mTvDownload.setText("下载暂停，点击继续");
        } else if (downloadInfo.getState() == 4) {
            // State 4 hides the bar and picks a label: open if the cached package is installed,
            // install if the file still exists, otherwise the same label as a fresh game.
            RecordBean model = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());
            String packageName = null;
            if (model != null) {
                packageName = model.getType();
            }

            mDownloadProgress.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isAppInstalled(_mActivity, packageName)) {
                mTvDownload.setText("打开");
            } else if (new File(downloadInfo.getTargetPath()).exists()) {
                mTvDownload.setText("安装");
            } else {
                if ("3".equals(game_type)) {
                    mTvDownload.setText("开始玩");
                } else {
                    setGameTag();
                }
            }
        }

    }

    protected void getGameInfo() {
        getGameInfo(true);
    }
    protected void getGameInfo(boolean showLoading) {
        // An empty gameid gives a toast and no request, which also means no section is ever
        // filled.
        if (TextUtils.isEmpty(gameid)) {
            ToastHelper.show("未知gameid");
            return;
        }

        if (showLoading) {
            loading();
        }

        // A TreeMap sends the parameters in key order. Each "1" flag requests one optional list:
        // servers, news, gifts, similar games and strategies.
        Map<String, String> map = new TreeMap<>();
        map.put("gameid", gameid);
        map.put("serverlist", "1");
        map.put("newslist", "1");
        map.put("cardlist", "1");
        map.put("like_games", "1");
        map.put("gonglv_list", "1");

        AccountApi.getInstance().gameInfoByMap(null, map, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GameInfoBean>>() {
                }.getType();
                BaseBean<GameInfoBean> gameInfoBeanBaseBean = new Gson().fromJson(data, type);
                // Only an OK state with non-null data reaches setGameDetailViews. Anything else
                // shows the server's message.
                if (gameInfoBeanBaseBean.isStateOK() && gameInfoBeanBaseBean.getData() != null) {
                    setGameDetailViews(gameInfoBeanBaseBean.getData());
                } else {
                    ToastHelper.show(gameInfoBeanBaseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The swipe spinner is stopped only while the comment counter is still 1, since
                // the same spinner covers all three first-page requests.
                if (page == 1 && mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                loadingComplete();
            }
        });
    }

    private void getCommentLis() {
        if (TextUtils.isEmpty(gameid)) {
            return;
        }
        // A first-page request clears the no-more state, so load-more works again after a refresh.
        if (mXrecyclerViewComment != null && page == 1) {
            mXrecyclerViewComment.setNoMore(false);
        }
        // The page asked for is saved, because page may be changed by initData or by the
        // empty-page handling before onAfter runs.
        final int requestPage = page;
        AccountApi.getInstance().commentList(null, gameid, page, pageCount, new DataCallback() {
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean.CommentListBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean.CommentListBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    loaded = true;
                    List<GameInfoBean.CommentListBean> list1 = new ArrayList<>();
                    if (baseBean.getData() != null) {
                        // On the first page, up to three comments go to setGameNewComment and the
                        // full list is cleared before the new rows are added. Later pages are
                        // appended.
                        if (page == 1) {
                            if (baseBean.getData().size() == 1) {
                                list1.add(baseBean.getData().get(0));
                            }
                            if (baseBean.getData().size() == 2) {
                                list1.addAll(baseBean.getData().subList(0, 2));
                            }
                            if (baseBean.getData().size() >= 3) {
                                list1.addAll(baseBean.getData().subList(0, 3));
                            }
                            setGameNewComment(list1);
                            mAllCommentAdapter.clear();
                        }
                        mAllCommentAdapter.addAll(baseBean.getData());
                        mAllCommentAdapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            setGameNewComment(list1);
                            mAllCommentAdapter.clear();
                            mAllCommentAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page sets page to -1, marks the list as having no
                            // more, and adds a placeholder row whose cid is "-1".
                            page = -1;
                            mXrecyclerViewComment.setNoMore(true);
                            GameInfoBean.CommentListBean commentListBean = new GameInfoBean.CommentListBean();
                            commentListBean.setCid("-1");
                            mAllCommentAdapter.add(commentListBean);
                            mAllCommentAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastHelper.show(baseBean.getMsg());
                }
                // The no-data image follows the adapter's item count, so the "-1" placeholder row
                // counts as content.
                if (mAllCommentAdapter.getItemCount() == 0) {
                    mIvNoDataComment.setVisibility(View.VISIBLE);
                } else {
                    mIvNoDataComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (page == 1) {
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    if (mXrecyclerViewComment != null) {
                        mXrecyclerViewComment.loadMoreComplete();
                    }
                }
                // A load-more that got no OK answer steps back, so the same page is asked again.
                if (!loaded && requestPage > 1 && page == requestPage) {
                    // For example, if a request for page 3 fails, page goes back to 2 and the next
                    // load-more asks for 3 again. If initData has meanwhile reset page to 1, page
                    // no longer equals 3 and the reset stands.
                    page = requestPage - 1;
                }
            }
        });
    }

    /**
     * The given list is not used. The hot-comment section is always hidden.
     */
    private void setGameNewComment(List<GameInfoBean.CommentListBean> commentlist) {
        if (mLlNewGameDetailComment != null) {
            mLlNewGameDetailComment.setVisibility(View.GONE);
        }
    }

    private void setCommentLike(String cid) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            // Does nothing when no user is stored. On success, like_shift from the result is
            // passed to refreshCommentList.
            AccountApi.getInstance().commentLike(null, cid, userInfoBean.getUsername(), userInfoBean.getToken(),
                    new DataCallback() {
                        @Override
                        public void onData(String data) {
                            Type type = new TypeToken<BaseBean<CommentLikeResultsBean>>() {
                            }.getType();
                            BaseBean<CommentLikeResultsBean> baseBean = new Gson().fromJson(data, type);
                            if (baseBean.isStateOK()) {
                                if (baseBean.getData() != null) {
                                    CommentLikeResultsBean resultsBean = baseBean.getData();
                                    if (resultsBean.getLike_shift() != -1) {

                                    }

                                    refreshCommentList(cid, resultsBean.getLike_shift());
                                }
                            } else {
                                ToastHelper.show(baseBean.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * In the full list, a result of 1 adds one like and marks the comment as liked, and any other
     * value changes nothing. In the welfare list, only the me_like flag is set to 1 or 0, and that
     * adapter is always redrawn.
     */
    private void refreshCommentList(String cid, int type) {
        if (mAllCommentAdapter != null) {
            List<GameInfoBean.CommentListBean> list = mAllCommentAdapter.getData();
            for (GameInfoBean.CommentListBean commentListdata :
                    list) {
                if (commentListdata.getCid().equals(cid)) {
                    if (type == 1) {
                        commentListdata.setLike_count(commentListdata.getLike_count() + 1);
                        commentListdata.setMe_like(1);
                        mAllCommentAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

        if (mCommentAdapter != null) {
            List<GameInfoBean.CommentListBean> list = mCommentAdapter.getData();
            for (GameInfoBean.CommentListBean commentListdata :
                    list) {
                if (commentListdata.getCid().equals(cid)) {
                    if (type == 1) {
                        commentListdata.setMe_like(1);
                    } else {
                        commentListdata.setMe_like(0);
                    }
                    break;
                }
            }
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private void getTradeGoodList() {
        if (TextUtils.isEmpty(gameid)) {
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.clear();
        map.put("scene", "normal");
        // The "normal" scene, the game id, the current trade page and the shared page size make up
        // the request.
        map.put("gameid", gameid);
        map.put("page", String.valueOf(transactionPage));
        map.put("pagecount", String.valueOf(pageCount));
        if (mXrecyclerViewTransaction != null && transactionPage == 1) {
            mXrecyclerViewTransaction.setNoMore(false);
        }
        final int requestPage = transactionPage;
        AccountApi.getInstance().tradeGoodsList(this, map,
                new DataCallback() {
                    private boolean loaded;

                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<BaseBean<List<TradeGoodInfoBean>>>() {
                        }.getType();
                        BaseBean<List<TradeGoodInfoBean>> baseBean = new Gson().fromJson(data, type);
                        if (baseBean != null) {
                            if (baseBean.isStateOK()) {
                                loaded = true;
                                if (baseBean.getData() != null) {
                                    // The first page clears old goods first. Each good is wrapped
                                    // as an ItemListBean with view type 1 before being added.
                                    if (transactionPage == 1) {
                                        mAllTransactionAdapter.clearData();
                                    }
                                    List<ItemListBean> list = new ArrayList<>();
                                    for (TradeGoodInfoBean tradeGoodInfoBean : baseBean.getData()) {
                                        list.add(new ItemListBean(1, tradeGoodInfoBean));
                                    }
                                    mAllTransactionAdapter.addData(list);
                                    mAllTransactionAdapter.notifyDataSetChanged();
                                } else {
                                    // With no data, the first page shows one ItemListBean of type
                                    // 0, and later pages add a good whose gid is "-1". Both set
                                    // transactionPage to -1 and mark the list as having no more.
                                    if (transactionPage == 1) {
                                        mAllTransactionAdapter.clearData();
                                        mAllTransactionAdapter.addItem(new ItemListBean(0));
                                        mAllTransactionAdapter.notifyDataSetChanged();
                                    } else {
                                        TradeGoodInfoBean tradeGoodInfoBean = new TradeGoodInfoBean();
                                        tradeGoodInfoBean.setGid("-1");
                                        mAllTransactionAdapter.addItem(new ItemListBean(1, tradeGoodInfoBean));
                                        mAllTransactionAdapter.notifyDataSetChanged();
                                    }
                                    transactionPage = -1;
                                    mXrecyclerViewTransaction.setNoMore(true);
                                }
                            } else {
                                ToastHelper.show(baseBean.getMsg());
                            }
                        }


                        // A null response or a failed state still updates the no-data image from
                        // the current item count.
                        if (mAllTransactionAdapter.getItemCount() == 0) {
                            mIvNoDataTransaction.setVisibility(View.VISIBLE);
                        } else {
                            mIvNoDataTransaction.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (transactionPage == 1) {
                            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            if (mXrecyclerViewTransaction != null) {
                                mXrecyclerViewTransaction.loadMoreComplete();
                            }
                        }
                        // A load-more that got no OK answer steps back, so the same page is asked
                        // again.
                        if (!loaded && requestPage > 1 && transactionPage == requestPage) {
                            // Same rollback as the comment list. For example, a failed page 4 sets
                            // transactionPage back to 3 unless a reset has already changed it.
                            transactionPage = requestPage - 1;
                        }
                    }
                });
    }

    private CenterDialog mEditDialog;
    CenterDialog cardDetailDialog;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_download:
            case R.id.download_progress:
                // For type "3" the button opens the game's download URL in the in-app browser and
                // silently marks the game as a favorite. Every other type goes through download().
                if ("3".equals(game_type)) {
                    if (checkLogin() && gameInfoBean != null) {
                        setGameFavorite(false, gameInfoBean.getGameid());
                        BrowserActivity.openGame(_mActivity, gameInfoBean.getGame_download(), true, gameInfoBean.getGamename(), gameid);
                    }
                } else {
                    download();
                }
                break;
            case R.id.tv_comment_release:

                if (checkLogin()) {
                    String content = mEtComment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastHelper.show("请输入内容");
                        return;
                    }
                    // Texts longer than 150 are rejected here, although the text watcher already
                    // trims input to 149 characters.
                    if (content.length() > 150) {
                        ToastHelper.show("亲，字数超过了~");
                        return;
                    }
                    // A reply is sent only when showEditDialog has set a target. The target goes
                    // in as cidone, with an empty cid.
                    if (!TextUtils.isEmpty(targetCid)) {
                        setCommentReply(content, "", targetCid);
                    }
                }
                break;

            case R.id.tv_ask_questions:
                start(GameQuestionAnswerFragment.newInstance(gameid));
                break;
            case R.id.fl_game_detail_tab_welfare:
                TabWelfareClick();
                break;
            case R.id.fl_game_detail_tab_comment:
                TabCommentClick();
                break;
            case R.id.fl_game_detail_tab_transaction:
                TabTransactionClick();
                break;
        }
    }

    /**
     * Requires a login and a bound phone number, and shows the bind-phone tip when none is stored.
     * A type of 0 calls taoCard and shows the search-card dialog; any other type calls getCard and
     * shows the gift-code dialog.
     */
    public void getCard(String cardid, int type) {
        if (checkLogin()) {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            if (TextUtils.isEmpty(userInfoBean.getMob())) {
                showBindPhoneDialogTips();
            } else {
                if (type != 0) {
                    AccountApi.getInstance().getCard(null, userInfoBean.getUsername(), userInfoBean.getToken(), cardid, gameid,
                            new DataCallback() {
                                @Override
                                public void onData(String data) {
                                    Type type1 = new TypeToken<BaseBean<CardInfo>>() {
                                    }.getType();
                                    BaseBean<CardInfo> baseBean = new Gson().fromJson(data, type1);
                                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                                        showGiftDialog(baseBean.getData().getCard());
                                    } else {
                                        ToastHelper.show(baseBean.getMsg());
                                    }
                                }
                            });
                } else {
                    AccountApi.getInstance().taoCard(null, userInfoBean.getUsername(), userInfoBean.getToken(), cardid, gameid,
                            new DataCallback() {
                                @Override
                                public void onData(String data) {
                                    Type type1 = new TypeToken<BaseBean<CardInfo>>() {
                                    }.getType();
                                    BaseBean<CardInfo> baseBean = new Gson().fromJson(data, type1);
                                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                                        showSearchCardDialog(baseBean.getData().getCard());
                                    } else {
                                        ToastHelper.show(baseBean.getMsg());
                                    }
                                }
                            });
                }

            }
        }
    }

    public void getRechargeCard(GameInfoBean.CardlistBean cardlistBean) {
        start(PayCardInfoFragment.newInstance(game_type, cardlistBean));
    }

    private TextView tvGift;
    private TextView tvCopy;
    private TextView tvGiftContent;
    private TextView tvGiftUsage;
    private TextView tvGiftTime;
    private TextView tvClose;
    private TextView tvClose2;

    private void showGiftDialog(String card) {
        View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_card, null);
        // A new dialog is built on every call, 24 dp narrower than the screen, and it ignores
        // touches outside it.
        final CenterDialog dialog = new CenterDialog(_mActivity, view, ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24), -2, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);

        tvGift = dialog.findViewById(R.id.tv_gift);
        cardCode = dialog.findViewById(R.id.card_code);
        tvCopy = dialog.findViewById(R.id.tv_copy);
        tvClose = dialog.findViewById(R.id.tv_close);
        mViewLine = dialog.findViewById(R.id.view_line);
        mTvOpenGame = dialog.findViewById(R.id.tv_open_game);
        // When opened from the SDK, an extra button launches the package given in SDKPackageName.
        // Any failure there, such as no launch intent for that package, is caught and printed.
        if (isFromSDK) {
            mViewLine.setVisibility(View.VISIBLE);
            mTvOpenGame.setVisibility(View.VISIBLE);
            mTvOpenGame.setOnClickListener(v -> {
                try {
                    Intent intent = _mActivity.getPackageManager().getLaunchIntentForPackage(SDKPackageName);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        cardCode.setText(card);

        // Closes the dialog and opens the user's gift management page.
        tvGift.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            Logger.debug("showGiftDialog ------ game_type = " + game_type);

            start(UserManagementFragment.newInstance(2));
        });
        tvCopy.setOnClickListener(v -> {
            // The toast appears only when the copy helper reports success.
            if (DateUtils.copyToClipboard(_mActivity, card)) {
                ToastHelper.show("礼包码已复制");
            }
        });
        tvClose.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showGiftDetail(GameInfoBean.CardlistBean cardlistBean) {
        // The detail dialog and its views are built on the first call and reused after that. Only
        // the texts change on later calls.
        if (cardDetailDialog == null) {
            View detailView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_gift_detail, null);
            cardDetailDialog = new CenterDialog(_mActivity, detailView, ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24), -2, Gravity.CENTER);
            cardDetailDialog.setCanceledOnTouchOutside(false);

            tvGiftContent = cardDetailDialog.findViewById(R.id.tv_gift_content);
            tvGiftUsage = cardDetailDialog.findViewById(R.id.tv_gift_usage);
            tvGiftTime = cardDetailDialog.findViewById(R.id.tv_gift_time);
            tvClose2 = cardDetailDialog.findViewById(R.id.tv_close);

            tvClose2.setOnClickListener(v -> {
                if (cardDetailDialog != null && cardDetailDialog.isShowing()) {
                    cardDetailDialog.dismiss();
                }
            });
        }

        tvGiftContent.setText(cardlistBean.getCardcontent());

        // An empty usage or validity text falls back to a fixed default message.
        if (!TextUtils.isEmpty(cardlistBean.getCardusage())) {
            tvGiftUsage.setText(cardlistBean.getCardusage());
        } else {
            tvGiftUsage.setText("请在游戏内兑换使用");
        }

        if (!TextUtils.isEmpty(cardlistBean.getYouxiaoqi())) {
            tvGiftTime.setText(cardlistBean.getYouxiaoqi());
        } else {
            tvGiftTime.setText("无限制");
        }
        cardDetailDialog.show();
    }

    public void showSearchCardDialog(String card) {
        // Built once and reused, like the gift detail dialog. The SDK launch button is set up only
        // when the dialog is first built.
        if (searchCardDialog == null) {
            View searchCardView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_search_card, null);

            searchCardDialog = new CenterDialog(_mActivity, searchCardView, ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24), -2, Gravity.CENTER);
            mTvCardCode = searchCardDialog.findViewById(R.id.tv_card_code);
            mTvCopy = searchCardDialog.findViewById(R.id.tv_copy);
            mTvCancel = searchCardDialog.findViewById(R.id.tv_cancel);
            mViewTaoLine = searchCardDialog.findViewById(R.id.view_tao_line);
            mTvTaoOpenGame = searchCardDialog.findViewById(R.id.tv_tao_open_game);
            mTvCancel.setOnClickListener(v -> {
                if (searchCardDialog != null && searchCardDialog.isShowing()) {
                    searchCardDialog.dismiss();
                }
            });

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(12 * density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
            mTvCopy.setBackground(gradientDrawable);
            if (isFromSDK) {
                mViewTaoLine.setVisibility(View.VISIBLE);
                mTvTaoOpenGame.setVisibility(View.VISIBLE);
                mTvTaoOpenGame.setOnClickListener(v -> {
                    try {
                        Intent intent = _mActivity.getPackageManager().getLaunchIntentForPackage(SDKPackageName);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        // The copy listener is set again on every call, so it copies the code passed this time
        // rather than the one captured when the dialog was built.
        mTvCopy.setOnClickListener(v -> {
            if (DateUtils.copyToClipboard(_mActivity, card)) {
                ToastHelper.show("复制成功");
            }
        });

        mTvCardCode.setText("礼包码：" + card);
        searchCardDialog.show();
    }

    /**
     * Does nothing until game info and the button views exist. It first resets the label to its
     * idle text.
     */
    protected void setGameDownloadStatus() {
        if (gameInfoBean == null) {
            return;
        }
        if (mDownloadProgress == null || mTvDownload == null) {
            return;
        }
        if (mTvDownload == null || mFlDownload == null) {
            return;
        }
        if ("3".equals(game_type)) {
            mTvDownload.setText("开始玩");
        } else {
            setGameTag();
        }
        // Logged-out users only ever see the idle label, and no listener is attached for them.
        if(!UserManager.getInstance().isLoggedIn()){
            return;
        }
        String downloadUrl = getDownloadUrl();
        Logger.debug("downloadUrl:" + downloadUrl);
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        // An existing task is drawn and given this fragment's listener, so progress shows after
        // the screen returns. With no task, the bar is hidden.
        if (downloadInfo != null) {
            refresh(downloadInfo);
            downloadInfo.setListener(downloadListener);
        } else {
            mDownloadProgress.setVisibility(View.GONE);

            if ("3".equals(game_type)) {
                mTvDownload.setText("开始玩");
            } else {
                setGameTag();
            }
        }
    }

    /**
     * Appends the game's downline time in full-width brackets when the server sends one. Otherwise
     * only the plain download text is shown.
     */
    private void setGameTag() {
        String tag = "";
        if (!(gameInfoBean == null || TextUtils.isEmpty(gameInfoBean.getGame_downline_time()))) {
            tag = "（" + gameInfoBean.getGame_downline_time() + "）";
        }
        if (mTvDownload != null) {
            mTvDownload.setText("立即下载" + tag);
        }
    }

    private void showEditDialog(String cidone) {
        // The target is stored before the dialog opens. The release click in onClick reads it to
        // know which comment gets the reply.
        targetCid = cidone;
        // The dialog, its watcher and its dismiss handler are created once. Later calls only
        // change targetCid and show the dialog again.
        if (mEditDialog == null) {
            View view = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_edit_comment, null);
            mEditDialog = new CenterDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, -2, Gravity.BOTTOM);

            mEtComment = view.findViewById(R.id.et_comment);
            mTvCommentRelease = view.findViewById(R.id.tv_comment_release);
            mEtComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = mEtComment.getText().toString().trim();
                    // Text over 149 characters after trimming is cut to 149, with the cursor moved
                    // to the end. For example, 160 characters become 149. setText runs this
                    // watcher again, but 149 is within the limit, so it stops.
                    if (content.length() > 149) {
                        mEtComment.setText(content.substring(0, 149));
                        mEtComment.setSelection(mEtComment.getText().toString().length());
                        ToastHelper.show("亲，字数超过啦~");
                    }

                    // Empty or whitespace-only text disables the release button and greys it. Any
                    // other text enables it.
                    if (content.length() == 0) {
                        mTvCommentRelease.setEnabled(false);
                        mTvCommentRelease.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_b7b7b7));
                    } else {
                        mTvCommentRelease.setEnabled(true);
                        mTvCommentRelease.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_007aff));
                    }
                }
            });
            mTvCommentRelease.setOnClickListener(this);

            // On dismissal the text is cleared and the keyboard hidden, so the next reply starts
            // from an empty field.
            mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mEtComment.getText().clear();
                    hideSoftInput();
                }
            });

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_f4f5f6));
            gradientDrawable.setCornerRadius(18 * density);
            gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_efefef));
            mEtComment.setBackground(gradientDrawable);
            mEtComment.setHint("向Ta请教");

        }

        // The keyboard is requested for the input before the dialog is shown.
        showSoftInput(mEtComment);
        mEditDialog.show();


    }
}
