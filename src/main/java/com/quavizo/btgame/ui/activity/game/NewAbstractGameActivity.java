/*
 * Abstract Android screen that shows one game's detail: a collapsing header, a two-page pager,
 * gift-code dialogs, comment replies and likes, and a download or play button. Page 0 is the
 * detail page that subclasses supply through createGameHeaderView; page 1 is a paged comment list.
 * onCreate reads the game id from the intent, wires every section, subscribes to three observable
 * singletons and starts two requests. loadGameInfo hands its result to bindGameInfo, which fans it
 * out to each section's bind method, while loadComments pages comments into the comment tab.
 * Observer callbacks, onNewIntent and the expand toggles re-run those bind and refresh methods, so
 * gameInfo, gameType, pageNum and the expanded flags are state that every path reads. Download
 * state lives in the library's DownloadManager, and refreshDownloadState and downloadListener
 * mirror it onto the bottom button.
 */
package com.quavizo.btgame.ui.activity.game;

import android.content.Context;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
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
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.DownloadNotifier;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.record.RecordBean;
import com.quavizo.btgame.notification.DownloadNotificationHelper;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.comment.CommentDetailFragment;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.MyGiftFragment;
import com.quavizo.btgame.ui.fragment.UserCommentInfoFragment;
import com.quavizo.btgame.ui.fragment.WriteCommentsFragment;
import com.quavizo.btgame.ui.fragment.rebate.ApplyNewRewardFragment;
import com.quavizo.btgame.ui.holder.CommentHolder;
import com.quavizo.btgame.ui.holder.GiftHolder;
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
import com.quavizo.btgame.util.common.KeyboardUtils;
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
 * Implements Observer so the login, download and menu singletons can push changes into update().
 * Implements OnClickListener for the two tab headers, the bottom download button with its progress
 * bar, and the comment release button, all dispatched by view id in onClick.
 */
public abstract class NewAbstractGameActivity extends BaseActivity implements View.OnClickListener, Observer {
    /**
     * Set from the "gameid" extra in onCreate and replaced in onNewIntent. Every request is keyed
     * on it. loadGameInfo shows a toast and stops when it is empty, and loadComments silently does
     * nothing.
     */
    protected String gameId;
    /**
     * Starts from the "game_type" extra and is overwritten with the server's value in
     * bindGameInfo. It is compared against the strings "1" to "4". "3" switches the button label
     * to 开始玩 and makes the button open the game in BrowserActivity instead of starting a download.
     */
    protected String gameType;

    /**
     * When the "isFromSDK" extra is true, both gift-code dialogs show an extra action that
     * launches sdkPackageName through the package manager's launch intent.
     */
    protected boolean fromSdk;
    protected String sdkPackageName;

    /**
     * Shared manager taken from DownloadService. Tasks are looked up by download URL, so the
     * button state follows whatever task already exists for that URL, including tasks started from
     * other screens.
     */
    protected DownloadManager downloadManager;

    /**
     * Null until the first successful game-info response arrives. Most bind and click paths return
     * early while it is null.
     */
    protected GameInfoBean gameInfo;

    //region 头部视图 toolbar
    private FrameLayout writeCommentTips;//写评论 提示
    private ImageView writeCommentIcon;//写评论 按钮
    private ImageView shareIcon;//分享 icon
    private FrameLayout topDownloadLayout;//下载 layout
    private ImageView downloadManagerIcon;//下载管理 icon
    private View downloadTipView;

    private ImageView backIcon;//返回 icon
    private ImageView gameIcon;//游戏头像
    private TextView gameNameText;//游戏名称
    private TextView discountText;//游戏折扣
    private FrameLayout discountLayout;//游戏折扣layout
    private View midLineView;
    private TextView sizeText;//游戏大小
    private TextView introText;//游戏简介
    private FrameLayout cloudLayout;//标签 显示隐藏的layout
    private TagCloudLayout tagCloudLayout;//标签 layout
    private ImageView gameBgIcon;//游戏icon 背景
    private LinearLayout gameTypeLayout;//直接在代码里 添加的layout

    private LinearLayout gameTitleLayout;//title layout
    private AppBarLayout appBarLayout;//AppBar layout
    private CollapsingToolbarLayout collapsingLayout;//折叠layout
    //endregion

    //region tab 栏区域
    private FrameLayout welfareTabLayout;//福利
    private TextView welfareTabText;
    private View welfareTabLine;
    private RelativeLayout commentTabLayout;//评论
    private TextView commentTabText;
    private View commentTabLine;
    private TextView commentCountText;//评论数
    //endregion

    //region viewpager 区域
    private ViewPager viewPager;
    /**
     * Fixed order matters: index 0 is the subclass's detail page and index 1 is the comment page.
     * currentPage, onPageSelected and both select*Tab methods rely on these two indexes.
     */
    private View[] views;
    //endregion

    //region 详情页 区域
    protected View detailView;
    protected NestedScrollView scrollView;
    //endregion

    //region 评论 区域
    protected View commentView;
    private XRecyclerView commentRecyclerView;//评论 recyclerview
    private ImageView noCommentIcon;//评论 无数据 icon
    //endregion

    //region ViewPager Adapter
    protected ViewListPagerAdapter pagerAdapter;
    //endregion

    //region 游戏活动 activity 区域
    protected LinearLayout activityLayout;//游戏 活动layout 包含[更多]
    protected TextView applyRewardView;//H5 申请赚赏
    private RecyclerView activityRecyclerView;
    private LinearLayout activityMoreLayout;//更多 Layout
    private TextView activityMoreText;
    private ImageView activityMoreIcon;
    private BaseRecyclerAdapter activityAdapter;//游戏 活动 recyclerview

    //endregion

    //region 游戏简介介绍 game info 区域
    protected LinearLayout gameInfoLayout;//游戏 简介layout
    private LinearLayout gameInfoPicLayout;//游戏 游戏介绍，游戏图集LinearLayout
    private MoreTextView gameInfoText;//游戏信息
    private LinearLayout gameInfoMoreLayout;//游戏信息 点击 [更多] layout
    private TextView gameInfoMoreText;
    private ImageView gameInfoMoreIcon;
    //endregion

    //region 开服 server 区域
    protected LinearLayout serverLayout;//开服 layout
    private RecyclerView serverRecyclerView;
    private ImageView noServerIcon;//无开服 icon
    private LinearLayout serverMoreLayout;//开服点击 [更多] layout
    private TextView serverMoreText;
    private ImageView serverMoreIcon;
    private BaseRecyclerAdapter serverAdapter;

    /**
     * Full activity list from the last bind. refreshActivityList cuts a view of it for the
     * adapter, so toggling between collapsed and expanded never refetches anything.
     */
    List<GameInfoBean.NewslistBean> activityList;
    /**
     * refreshServerList sorts this list in place, so its element order changes every time it is
     * refreshed.
     */
    private List<GameInfoBean.ServerlistBean> serverList;
    private List<GameInfoBean.CardlistBean> cardList;
    //endregion

    //region 礼包 gift 区域
    protected LinearLayout giftLayout;//礼包 layout
    private RecyclerView giftRecyclerView;
    private ImageView noGiftIcon;//无礼包 icon
    private LinearLayout giftMoreLayout;//礼包点击 [更多] layout
    private TextView giftMoreText;
    private ImageView giftMoreIcon;
    private BaseRecyclerAdapter giftAdapter;
    //endregion

    //region 评论区 区域
    protected LinearLayout commentSectionLayout;//评论 layout 下面的评论区域
    private RecyclerView commentListRecyclerView;
    private LinearLayout commentMoreLayout;//点击查看全部评论 layout
    private TextView commentMoreText;
    private ImageView commentMoreIcon;
    private BaseRecyclerAdapter commentListAdapter;//分条评论
    //endregion

    //region 猜你喜欢 区域
    protected LinearLayout likeGamesLayout;//猜你喜欢 layout
    private RecyclerView likeGamesRecyclerView;
    private BaseRecyclerAdapter likeGamesAdapter;
    //endregion

    //region 底部下载区域
    private FrameLayout downloadOutsideLayout;//最外层layout
    private FrameLayout downloadLayout;//下载layout
    private ProgressBar downloadProgressBar;//下载 进度条
    private TextView downloadText;//下载 字
    //endregion

    //region gift code dialog 区域
    CenterDialog giftDialog; //礼包详情dialog
    /**
     * showGiftCodeDialog builds a new dialog on every call and reassigns these six view fields, so
     * they always refer to the most recently shown code dialog.
     */
    private TextView giftCodeText;//查看我的礼包
    private TextView cardCodeText;//礼包码 文字
    private TextView copyText;//复制
    private TextView closeText;//关闭
    private View lineView; //关闭文字 与 打开游戏文字 分割线
    private TextView openGameText;//打开游戏

    /**
     * Palette loaded from R.array.color_list in onCreate. getTabColor reads it for any tag that
     * has no usable bgcolor.
     */
    private List<String> colorList;
    //endregion

    //region search cardCode dialog 区域
    CenterDialog bindPhoneDialog;
    CenterDialog searchCardDialog;
    private TextView giftContentText;
    private TextView giftUsageText;
    private TextView giftTimeText;
    private TextView giftCloseText;
    private Button cancelButton;
    private Button confirmButton;
    private TextView cardCodeTextSearch;
    private TextView copyTextSearch;
    private TextView cancelTextSearch;
    private View taoLineView;
    private TextView taoOpenGameText;
    //endregion

    //region 评论分页
    private int pageNum;
    /**
     * Number of comments requested per page from commentList.
     */
    private int pageSize = 12;
    //endregion

    //region 写评论
    private CenterDialog editCommentDialog;//回复评论
    private EditText commentEditText;
    private TextView releaseText;//发布
    /**
     * Set each time showCommentEditor opens. The release button sends a reply only when this id is
     * non-empty.
     */
    private String commentReplyId;//回复评论Id

    class CardCodeBean {
        @SerializedName("b")
        private String cardCode;

        public String getCardCode() {
            return cardCode;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }
    }

    //endregion


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent extras and the palette are read before super.onCreate, so these fields are
        // already filled when the base class's creation code runs.
        downloadManager = DownloadService.getDownloadManager();
        gameId = getIntent().getStringExtra("gameid");
        gameType = getIntent().getStringExtra("game_type");

        fromSdk = getIntent().getBooleanExtra("isFromSDK", false);
        sdkPackageName = getIntent().getStringExtra("SDKPackageName");

        colorList = Arrays.asList(getResources().getStringArray(R.array.color_list));

        super.onCreate(savedInstanceState);

        clearActionBarTitle();
        // initTopButtons must run before initToolbarViews. The last step of initToolbarViews,
        // setToolbarTransparent, sets images on shareIcon and downloadManagerIcon, and those
        // fields are only assigned here.
        initTopButtons();

        initToolbarViews();
        // initTabViews creates detailView through createGameHeaderView. The section initializers
        // that follow look up their views inside detailView and skip all wiring while it is null,
        // so this order has to stay.
        initTabViews();
        initCommentEntry();
        initActivityViews();
        initGameInfoViews();
        initServerViews();
        initGiftViews();
        initCommentSection();
        initLikeGamesViews();
        initDownloadButton();

        // Runs after every shared section is wired, so the subclass can find and adjust those
        // views.
        initHeaderViews();

        // All three observers are removed again in onDestroy. update() tells their events apart by
        // the type and value of the argument.
        UserManager.getInstance().addObserver(this);
        DownloadNotifier.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);

        // Shows the loading indicator and starts both the game-info request and the first comment
        // page.
        loadGameDetail(true);

        // bindGiftList fills gifts only while giftLayout is VISIBLE. Setting it to GONE here when
        // AppGlobals hides gifts is therefore what keeps gift data out of the page.
        applyFeatureVisibility();

        setStatusBarDarkMode(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        DownloadNotifier.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);
        // downloadListener is an inner class, so it holds a reference to this activity, while
        // download tasks outlive the screen. Any task still pointing at this listener is detached
        // here. The identity check leaves listeners set by other screens untouched.
        if (downloadManager != null) {
            for (DownloadInfo info : downloadManager.getAllTask()) {
                if (info.getListener() == downloadListener) {
                    info.setListener(null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the task state whenever the screen comes back to the front, because downloads
        // can progress or finish while other screens are showing.
        refreshDownloadState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused for another game. Only gameId is replaced here; gameType follows
        // later from the server in bindGameInfo. Both requests are then re-sent with the loading
        // indicator, and the view scrolls back to the top.
        Glide.get(this).clearMemory();
        super.onNewIntent(intent);
        gameId = intent.getStringExtra("gameid");
        loadGameDetail(true);

        scrollToTop();
    }

    private void loadGameDetail(boolean isLoading) {
        loadGameInfo(isLoading);

        // Resetting the page to 1 first makes loadComments clear the comment tab and start over
        // instead of appending to the old game's comments.
        pageNum = 1;
        loadComments();
    }

    protected void scrollToTop() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
        if (scrollView != null) {
            // Posted to the view's queue so that the scroll runs after the layout work already
            // pending for the new content.
            scrollView.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_UP));
        }
    }

    /**
     * Must return the detail page. It becomes pager page 0 and has to contain nestScrollView and
     * the section ids that the init methods search for; any section whose ids are missing stays
     * unwired.
     */
    protected abstract View createGameHeaderView();

    /**
     * Called once, at the end of onCreate.
     */
    protected abstract void initHeaderViews();

    @Override
    public void update(Observable o, Object arg) {
        // Integers 1 and 2 control the tip on the download-manager icon. 1 shows it and 2 hides
        // it; startDownloadTask posts 1 itself through DownloadNotifier.
        if (arg != null && arg instanceof Integer) {
            int type = (int) arg;
            if (type == 1) {
                if (downloadTipView != null) {
                    downloadTipView.setVisibility(View.VISIBLE);
                }
            } else if (type == 2) {
                if (downloadTipView != null) {
                    downloadTipView.setVisibility(View.GONE);
                }
            }
        }

        // A null argument or a UserInfoBean is handled as a login change. Game info is reloaded
        // without the loading indicator, comments restart at page 1, and the button is refreshed
        // because download progress is shown only to signed-in users.
        if (arg == null || arg instanceof UserInfoBean) {
            loadGameDetail(false);

            refreshDownloadState();
        }

        // Menu changes reported by GameMenuManager re-apply the AppGlobals feature switches.
        if (arg instanceof Integer && ((Integer) arg) == GameMenuManager.MENU_CHANGED) {
            applyFeatureVisibility();
        }
    }

    /**
     * Looks the views up again by id instead of using the fields. The download and share views are
     * only ever hidden here and never made visible again, whereas the gift section follows
     * isGiftHidden in both directions.
     */
    protected void applyFeatureVisibility() {
        FrameLayout downloadOutsideLayout = (FrameLayout) findViewById(R.id.fl_download_outside);
        if (AppGlobals.isDownloadHidden() && downloadOutsideLayout != null) {
            downloadOutsideLayout.setVisibility(View.GONE);
        }
        FrameLayout topDownloadLayout = (FrameLayout) findViewById(R.id.fl_top_download);
        if (AppGlobals.isDownloadHidden() && topDownloadLayout != null) {
            topDownloadLayout.setVisibility(View.GONE);
        }
        ImageView shareIcon = (ImageView) findViewById(R.id.iv_share);
        // The share icon is hidden when invites are hidden and also when the invite-type mode is
        // on.
        if ((AppGlobals.isInviteHidden() || AppGlobals.isInviteTypeEnabled()) && shareIcon != null) {
            shareIcon.setVisibility(View.GONE);
        }

        if (giftLayout != null) {
            giftLayout.setVisibility(AppGlobals.isGiftHidden() ? View.GONE : View.VISIBLE);
        }
    }

    public void clearActionBarTitle() {
        showActionBarTitle("");
    }

    private void initCommentEntry() {

        writeCommentTips = (FrameLayout) findViewById(R.id.fl_write_comment_tips);
        writeCommentIcon = (ImageView) findViewById(R.id.iv_write_comment);

        if (writeCommentTips != null) {
            // The tip's dismissed state is stored in the "BTGame_GeneralSettings" preference file
            // under "GameDetail_Write_Comment_Tips". Tapping the tip writes true and hides it.
            PreferenceStore preferenceStore = new PreferenceStore(NewAbstractGameActivity.this, "BTGame_GeneralSettings");

            boolean boo = preferenceStore.getBoolean("GameDetail_Write_Comment_Tips", false);
            if (boo) {
                writeCommentTips.setVisibility(View.GONE);
            } else {
                writeCommentTips.setVisibility(View.GONE);
            }

            writeCommentTips.setOnClickListener(v -> {
                preferenceStore.putBoolean("GameDetail_Write_Comment_Tips", true);
                writeCommentTips.setVisibility(View.GONE);
            });
        }

        if (writeCommentIcon != null) {
            writeCommentIcon.setOnClickListener(v -> {
                // Writing a comment needs a signed-in user and loaded game info, because the game
                // name is passed to WriteCommentsFragment together with gameId.
                if (ensureLoggedIn() && gameInfo != null){
                    FragmentHolderActivity.startFragmentForResult(NewAbstractGameActivity.this, WriteCommentsFragment.newInstance(gameId,gameInfo.getGamename()), 1911);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the request code used by openCommentDetail. The result carries "cid" and
        // "like_shift". If like_shift is absent it defaults to -1, which leaves the comment tab
        // alone and clears me_like on the matching entry in the detail-page list.
        if (requestCode == 291){
            if (resultCode == RESULT_OK && data != null) {
                String cid = data.getStringExtra("cid");
                int shift = data.getIntExtra("like_shift", -1);
                updateCommentLike(cid,shift);
            }
        }
    }

    protected void initTopButtons() {
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        topDownloadLayout = (FrameLayout) findViewById(R.id.fl_top_download);
        downloadManagerIcon = (ImageView) findViewById(R.id.iv_download_manager);
        downloadTipView = findViewById(R.id.view_download_tip);

        if (shareIcon != null) {
            shareIcon.setOnClickListener(v -> {//点击分享
                // In invite-type mode requestInviteInfo is called without a login check here.
                // Otherwise the user must be signed in before InviteFriendsFragment opens.
                if (AppGlobals.isInviteTypeEnabled()) {
                    requestInviteInfo(this);
                } else {
                    if (ensureLoggedIn()) {
                        FragmentHolderActivity.startFragment(this, new InviteFriendsFragment());
                    }
                }
            });
        }

        if (downloadManagerIcon != null) {
            downloadManagerIcon.setOnClickListener(v -> {//点击下载管理
                if (ensureLoggedIn()) {
                    FragmentHolderActivity.startFragment(this, new DownloadManagerFragment());
                }
            });
        }
    }

    protected void initToolbarViews() {
        backIcon = (ImageView) findViewById(R.id.ic_actionbar_back);//返回 icon
        gameIcon = (ImageView) findViewById(R.id.gameIconIV);
        gameNameText = (TextView) findViewById(R.id.tv_game_name);
        discountText = (TextView) findViewById(R.id.tv_game_discount);
        discountLayout = (FrameLayout) findViewById(R.id.fl_discount);
        midLineView = findViewById(R.id.view_mid_line);
        sizeText = (TextView) findViewById(R.id.tv_game_size);
        introText = (TextView) findViewById(R.id.tv_game_intro);
        cloudLayout = (FrameLayout) findViewById(R.id.fl_cloud_layout);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.tag_cloud_layout);
        gameBgIcon = (ImageView) findViewById(R.id.iv_game_bg);
        gameTypeLayout = (LinearLayout) findViewById(R.id.ll_game_type);
        gameTitleLayout = (LinearLayout) findViewById(R.id.ll_game_title);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing);

        // onOffsetChanged fades the title bar background on every scroll step and still calls
        // super.onOffsetChanged, so the base listener sees every offset as well. onStateChanged
        // switches the bar between its transparent and white styles.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // 获取折叠的最大范围
                float maxScroll = appBarLayout.getTotalScrollRange();
                // Alpha grows with how far the bar has collapsed. With a range of 300 and i =
                // -150: 150 / 300 * 255 = 127.5, which rounds to 128, giving hex "80".
                String hexString = Integer.toHexString(Math.round((Math.abs(i) / maxScroll * 255)));
                hexString = hexString.toUpperCase();
                // Single-digit hex values are padded to keep the two-digit alpha byte. For
                // example, i = -10 with range 300 gives 8.5, which rounds to 9 and becomes "09".
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                // #AARRGGBB form: white at the computed alpha, so the example above becomes
                // "#80FFFFFF".
                String color = "#" + hexString + "FFFFFF";
                gameTitleLayout.setBackgroundColor(Color.parseColor(color));

                super.onOffsetChanged(appBarLayout, i);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        //展开状态
                        setToolbarTransparent();
                        break;
                    case COLLAPSED:
                        //折叠状态
                        setToolbarWhite();
                        break;
                    case IDLE:
                        //中间状态
                        setActionBarTitle("");
                        break;
                }
            }
        });
        setToolbarTransparent();
    }

    private void setToolbarTransparent() {
        gameTitleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        backIcon.setImageResource(R.mipmap.ic_actionbar_back);
        shareIcon.setImageResource(R.mipmap.ic_new_game_detail_share_white);
        downloadManagerIcon.setImageResource(R.mipmap.ic_new_game_detail_download_white);
        // As an ARGB int, 0xCCCCCC has an alpha byte of 00, so the status bar background is fully
        // transparent.
        setStatusBarBackground(0xCCCCCC);
    }

    private void setToolbarWhite() {
        gameTitleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        backIcon.setImageResource(R.mipmap.ic_actionbar_back_black);
        shareIcon.setImageResource(R.mipmap.ic_new_game_detail_share);
        downloadManagerIcon.setImageResource(R.mipmap.ic_new_game_detail_download);
        // 0xFFCCCCCC is the same grey at full alpha. The title shows the game name only after
        // gameInfo has loaded.
        setStatusBarBackground(0xFFCCCCCC);
        if (gameInfo != null) {
            setActionBarTitle(gameInfo.getGamename());
        }
    }

    protected void initTabViews() {

        welfareTabLayout = (FrameLayout) findViewById(R.id.fl_game_detail_tab_welfare);
        welfareTabText = (TextView) findViewById(R.id.tv_new_game_tab_welfare);
        welfareTabLine = findViewById(R.id.line_new_game_tab_welfare);

        commentTabLayout = (RelativeLayout) findViewById(R.id.fl_game_detail_tab_comment);
        commentTabText = (TextView) findViewById(R.id.tv_new_game_tab_comment);
        commentTabLine = findViewById(R.id.line_new_game_tab_comment);
        commentCountText = (TextView) findViewById(R.id.tv_tab_comment_count);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Tab clicks are wired only when both tab layouts exist. onClick then routes them by view
        // id.
        if (welfareTabLayout != null && commentTabLayout != null) {
            welfareTabLayout.setOnClickListener(this);
            commentTabLayout.setOnClickListener(this);
        }

        detailView = createGameHeaderView();
        // Inflated without a parent. The pager adapter supplies its layout params when it adds the
        // page.
        commentView = LayoutInflaterHelper.from(this).inflate(R.layout.layout_new_game_detail_tab_comment, null);

        views = new View[]{
                detailView, commentView
        };

        pagerAdapter = new ViewListPagerAdapter(Arrays.asList(views));
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // currentPage is updated before select*Tab runs. That makes the early return
                    // in select*Tab skip setCurrentItem for the page already showing, so swipes
                    // and tab clicks share one path without calling each other in a loop.
                    currentPage = position;
                    if (position == 0) {
                        selectWelfareTab();
                    } else if (position == 1) {
                        selectCommentTab();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

        // Initial state: the welfare tab is highlighted. currentPage is still 0, so no page switch
        // happens.
        selectWelfareTab();


        if (detailView != null) {
            // Stays null if the subclass layout has no nestScrollView. scrollToTop then only
            // expands the app bar.
            scrollView = (NestedScrollView) detailView.findViewById(R.id.nestScrollView);
        }

        initCommentList();
    }

    private void initCommentList() {
        if (commentView != null) {
            commentRecyclerView = (XRecyclerView) commentView.findViewById(R.id.xrecyclerView_comment);
            noCommentIcon = (ImageView) commentView.findViewById(R.id.iv_no_data_comment);
        }

        if (noCommentIcon != null) {
            noCommentIcon.setImageResource(R.mipmap.ic_no_comment);
        }

        if (commentRecyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            commentRecyclerView.setLayoutManager(linearLayoutManager);
            List<GameInfoBean.CommentListBean> list = new ArrayList<>();
            // This activity is attached to the adapter under tag_first, the same way as the
            // detail-page comment list.
            commentAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_comments, CommentHolder.class)
                    .setTag(R.id.tag_first, this);
            commentRecyclerView.setAdapter(commentAdapter);
            commentRecyclerView.setRefreshProgressStyle(3);
            commentRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

            commentRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh restarts from page 1, which also lifts the -1 end marker on
                    // pageNum.
                    pageNum = 1;
                    loadComments();
                }

                @Override
                public void onLoadMore() {
                    // -1 means an earlier page came back with no data, so load-more stops until a
                    // refresh.
                    if (pageNum < 0) {
                        return;
                    }
                    pageNum++;
                    loadComments();
                }
            });
        }
    }

    /**
     * Mirrors the pager's current index, 0 or 1. The field initializer runs before onCreate, so
     * the first selectWelfareTab sees 0.
     */
    private int currentPage = 0;

    /**
     * Puts both tabs back to grey with no underline and gives the count badge its unselected
     * background. It does nothing unless both tab layouts exist.
     */
    private void resetTabColors() {
        if (welfareTabLayout == null || commentTabLayout == null) {
            return;
        }
        welfareTabText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        welfareTabLine.setVisibility(View.GONE);

        commentTabText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        commentTabLine.setVisibility(View.GONE);
        commentCountText.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        commentCountText.setBackgroundResource(R.drawable.shape_new_game_bg_comment_count);
    }

    private void selectWelfareTab() {
        if (welfareTabLayout == null || welfareTabText == null || welfareTabLine == null) {
            return;
        }
        resetTabColors();
        welfareTabText.setTextColor(ContextCompat.getColor(this, R.color.color_ff5501));
        welfareTabLine.setVisibility(View.VISIBLE);

        // Already on page 0, for example when called from onPageSelected, so the pager is not
        // moved again.
        if (currentPage == 0) {
            return;
        }


        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
        }
    }

    private void selectCommentTab() {
        if (commentTabLayout == null || commentTabText == null || commentTabLine == null || commentCountText == null) {
            return;
        }
        resetTabColors();
        commentTabText.setTextColor(ContextCompat.getColor(this, R.color.color_ff5501));
        commentTabLine.setVisibility(View.VISIBLE);

        commentCountText.setTextColor(ContextCompat.getColor(this, R.color.color_ff5400));
        commentCountText.setBackgroundResource(R.drawable.shape_new_game_bg_comment_count_selected);

        if (currentPage == 1) {
            return;
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
    }


    /**
     * 游戏 活动 layout
     */
    protected void initActivityViews() {
        if (detailView != null) {
            activityLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_activity);
            applyRewardView = (TextView) detailView.findViewById(R.id.tv_apply_reward);
            activityRecyclerView = (RecyclerView) detailView.findViewById(R.id.recyclerView_activity);
            activityMoreLayout = (LinearLayout) detailView.findViewById(R.id.ll_activity_more);
            activityMoreText = (TextView) detailView.findViewById(R.id.tv_activity_more_text_action);
            activityMoreIcon = (ImageView) detailView.findViewById(R.id.iv_activity_more_text_action);

            if (activityLayout != null && activityRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                activityRecyclerView.setNestedScrollingEnabled(false);
                activityRecyclerView.setLayoutManager(linearLayoutManager);
                List<GameInfoBean.NewslistBean> list = new ArrayList<>();
                // Clicking an item opens ActivityInfoFragment with that item's id. Items that are
                // not NewslistBean are ignored.
                activityAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_news, NewsViewHolder.class);
                activityRecyclerView.setAdapter(activityAdapter);
                activityAdapter.setOnItemClickListener((view, position, obj) -> {
                    if (obj != null && obj instanceof GameInfoBean.NewslistBean) {
                        FragmentHolderActivity.startFragment(NewAbstractGameActivity.this, ActivityInfoFragment.newInstance(((GameInfoBean.NewslistBean) obj).getId()));
                    }
                });
            }

            if (activityMoreLayout != null) {
                activityMoreLayout.setOnClickListener(v -> {//点击查看全部活动
                    // Flips between showing three items and showing all of them, then rebuilds the
                    // adapter contents from activityList.
                    activityExpanded = !activityExpanded;
                    refreshActivityList();
                });
            }

            if (applyRewardView != null) {
                applyRewardView.setOnClickListener(v -> {
                    FragmentHolderActivity.startFragment(NewAbstractGameActivity.this, ApplyNewRewardFragment.newInstance("3"));
                });
            }
        }


    }


    /**
     * 游戏简介 game info layout
     */
    protected void initGameInfoViews() {
        if (detailView != null) {
            gameInfoLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_game_info);
            gameInfoPicLayout = (LinearLayout) detailView.findViewById(R.id.ll_game_info_pic);
            gameInfoText = (MoreTextView) detailView.findViewById(R.id.mtv_game_info);
            gameInfoMoreLayout = (LinearLayout) detailView.findViewById(R.id.ll_game_info_more);
            gameInfoMoreText = (TextView) detailView.findViewById(R.id.tv_game_info_more_text_action);
            gameInfoMoreIcon = (ImageView) detailView.findViewById(R.id.iv_game_info_more_text_action);

            if (gameInfoMoreLayout != null && gameInfoText != null) {
                gameInfoMoreLayout.setOnClickListener(v -> {
                    gameInfoText.toggle();
                });
                // The text itself is disabled with its arrow hidden, so only the 更多 row toggles
                // it. The expand listener keeps that row's label and icon in step with the text.
                gameInfoText.setEnabled(false);
                gameInfoText.setArrowVisible(false);
                gameInfoText.setOnExpandListener(expaned -> setIntroExpanded(expaned));
            }
        }

    }

    /**
     * 游戏开服 server layout
     */
    protected void initServerViews() {
        if (detailView != null) {
            serverLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_server);
            serverRecyclerView = (RecyclerView) detailView.findViewById(R.id.recyclerView_server);
            noServerIcon = (ImageView) detailView.findViewById(R.id.iv_no_data_server);
            serverMoreLayout = (LinearLayout) detailView.findViewById(R.id.ll_server_more);
            serverMoreText = (TextView) detailView.findViewById(R.id.tv_server_more_text_action);
            serverMoreIcon = (ImageView) detailView.findViewById(R.id.iv_server_more_text_action);

            if (noServerIcon != null) {
                noServerIcon.setImageResource(R.mipmap.ic_no_server);
            }

            if (serverLayout != null && serverRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                serverRecyclerView.setNestedScrollingEnabled(false);
                serverRecyclerView.setLayoutManager(linearLayoutManager);
                List<GameInfoBean.ServerlistBean> list = new ArrayList<>();
                // Starts empty and is filled by refreshServerList after each bind.
                serverAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_h5_server, ServerViewHolder.class);
                serverRecyclerView.setAdapter(serverAdapter);
            }


            if (serverMoreLayout != null) {
                serverMoreLayout.setOnClickListener(v -> {//点击查看全部开服
                    // Switches between the three-item bucketed view and the full list sorted
                    // newest first.
                    serverExpanded = !serverExpanded;
                    refreshServerList();
                });
            }
        }


    }

    /**
     * 游戏礼包
     */
    protected void initGiftViews() {
        if (detailView != null) {
            giftLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_gift);
            giftRecyclerView = (RecyclerView) detailView.findViewById(R.id.recyclerView_gift);
            noGiftIcon = (ImageView) detailView.findViewById(R.id.iv_no_data_gift);
            giftMoreLayout = (LinearLayout) detailView.findViewById(R.id.ll_gift_more);
            giftMoreText = (TextView) detailView.findViewById(R.id.tv_gift_more_text_action);
            giftMoreIcon = (ImageView) detailView.findViewById(R.id.iv_gift_more_text_action);

            if (noGiftIcon != null) {
                noGiftIcon.setImageResource(R.mipmap.ic_no_gift);
            }

            if (giftLayout != null && giftRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                giftRecyclerView.setNestedScrollingEnabled(false);
                giftRecyclerView.setLayoutManager(linearLayoutManager);
                List<GameInfoBean.CardlistBean> list = new ArrayList<>();
                giftAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_gift, GiftHolder.class)
                        .setTag(R.id.tag_second, this);
                giftRecyclerView.setAdapter(giftAdapter);
            }


            if (giftMoreLayout != null) {
                giftMoreLayout.setOnClickListener(v -> {//点击查看全部礼包
                    giftExpanded = !giftExpanded;
                    refreshGiftList();
                });
            }
        }
    }

    /**
     * 评论区
     */
    protected void initCommentSection() {
        if (detailView != null) {
            commentSectionLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_comment);
            commentListRecyclerView = (RecyclerView) detailView.findViewById(R.id.recyclerView_comment);
            commentMoreLayout = (LinearLayout) detailView.findViewById(R.id.ll_comment_more);
            commentMoreText = (TextView) detailView.findViewById(R.id.tv_comment_more_text_action);
            commentMoreIcon = (ImageView) detailView.findViewById(R.id.iv_comment_more_text_action);

            if (commentSectionLayout != null && commentListRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                commentListRecyclerView.setNestedScrollingEnabled(false);
                commentListRecyclerView.setLayoutManager(linearLayoutManager);
                List<GameInfoBean.CommentListBean> list = new ArrayList<>();
                commentListAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_comments, CommentHolder.class)
                        .setTag(R.id.tag_first, this);
                commentListRecyclerView.setAdapter(commentListAdapter);
            }

            if (commentMoreLayout != null) {
                commentMoreLayout.setOnClickListener(v -> {//点击查看全部评论
                    // "See all comments" switches to pager page 1 instead of expanding the list in
                    // place.
                    selectCommentTab();
                });
            }
        }
    }

    /**
     * Opens the comment detail for a result under request code 291. onActivityResult applies any
     * like change it reports.
     */
    public void openCommentDetail(String cid){
        FragmentHolderActivity.startFragmentForResult(this, CommentDetailFragment.newInstance(cid), 291);
    }

    public void openCommentEditor(String cid) {
        showCommentEditor(cid);
    }

    /**
     * An empty or null path is ignored. Otherwise a one-image preview opens at index 0.
     */
    public void previewImage(String avatar) {
        if (TextUtils.isEmpty(avatar)){
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        Image image = new Image();
        image.setType(1);
        image.setPath(avatar);
        images.add(image);
        PreviewActivity.openActivity(this, images, true, 0, true);
    }

    /**
     * The like request is sent only when ensureLoggedIn reports a signed-in user.
     */
    public void requireLoginThenLike(String cid) {
        if (ensureLoggedIn()){
            likeCommentRequest(cid);
        }
    }

    /**
     * Every shot is previewed through its high_pic_path. position is the index in lists at which
     * the preview starts.
     */
    public void previewGameShots(List<GameInfoBean.PicBean> lists, int position) {
        if (lists == null) {
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        for (GameInfoBean.PicBean picBean : lists) {
            Image image = new Image();
            image.setType(1);
            image.setPath(picBean.getHigh_pic_path());
            images.add(image);
        }
        PreviewActivity.openActivity(this, images, true, position, true);
    }

    public void showCommentRule() {
        showCommentRuleDialog();
    }

    public void openUserComments(String uid) {
        FragmentHolderActivity.startFragment(this, UserCommentInfoFragment.newInstance(uid));
    }

    /**
     * Gson target for commentLike's data object, read from JSON key "b". updateCommentLike treats
     * a status of 1 as liked.
     */
    class LikeStatusBean {
        @SerializedName("b")
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Does nothing without a stored user. The response is parsed as a plain BaseBean. On success
     * the user sees 回复成功; on failure the server's message is shown instead.
     */
    private void replyComment(String content, String username, String cid){
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        AccountApi.getInstance().commentReply(null, cid, userInfoBean.getUsername(), userInfoBean.getToken(), content, username, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()){
                    ToastHelper.toUserMessage("回复成功");
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }


    /**
     * Each flag records whether its list shows everything (true) or only the first three items
     * (false). Every bind resets its flag to false, and the matching 更多 row flips it.
     */
    private boolean activityExpanded = false;
    private boolean serverExpanded = false;
    private boolean giftExpanded = false;


    /**
     * 猜你喜欢
     */
    protected void initLikeGamesViews() {
        if (detailView != null) {

            likeGamesLayout = (LinearLayout) detailView.findViewById(R.id.ll_new_game_detail_youlike);
            likeGamesRecyclerView = (RecyclerView) detailView.findViewById(R.id.recyclerView_youlike);


            if (likeGamesLayout != null && likeGamesRecyclerView != null) {
                // Four columns match the cap of four items in bindLikeGames, so the grid shows a
                // single row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
                gridLayoutManager.setSmoothScrollbarEnabled(true);
                likeGamesRecyclerView.setNestedScrollingEnabled(false);
                likeGamesRecyclerView.setLayoutManager(gridLayoutManager);
                List<GameInfoBean.LikeGameInfoBean> list = new ArrayList<>();
                likeGamesAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_more_game, MoreGameHolder.class);
                likeGamesRecyclerView.setAdapter(likeGamesAdapter);
                // A tapped recommendation opens that game's detail, passing its own id and game
                // type.
                likeGamesAdapter.setOnItemClickListener((view, position, obj) -> {
                    if (obj != null && obj instanceof GameInfoBean.LikeGameInfoBean) {
                        GameInfoBean.LikeGameInfoBean likeGameInfoBean = (GameInfoBean.LikeGameInfoBean) obj;
                        openGameDetail(likeGameInfoBean.getGameid(), likeGameInfoBean.getGame_type());
                    }
                });
            }
        }
    }

    private void initDownloadButton() {
        downloadOutsideLayout = (FrameLayout) findViewById(R.id.fl_download_outside);
        downloadLayout = (FrameLayout) findViewById(R.id.fl_download);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        downloadText = (TextView) findViewById(R.id.tv_download);

        if (downloadLayout != null) {
            float displayScale = DateUtils.getDisplayScale(this);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // 39 times the display scale is a radius large enough to give the button fully rounded
            // ends at its usual height.
            gradientDrawable.setCornerRadius(39F * displayScale);
            gradientDrawable.setColor(ContextCompat.getColor(NewAbstractGameActivity.this, R.color.color_ff8f19));
            downloadLayout.setBackground(gradientDrawable);
        }

        if (downloadLayout != null && downloadProgressBar != null) {
            downloadLayout.setOnClickListener(this);
            downloadProgressBar.setOnClickListener(this);
        }

        if (downloadText != null) {
            // Label based on the intent's game type, shown before any game info arrives.
            // refreshDownloadState later relabels it from the server's type.
            if ("3".equals(gameType)) {
                downloadText.setText("开始玩");
            } else {
                downloadText.setText("立即下载");
            }
        }
    }


    /**
     * Entry point for each successful game-info response. gameInfo and gameType are stored first
     * because every bind method below reads them. The button is refreshed last so that it sees the
     * new download URL and type.
     */
    protected void bindGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
        gameType = gameInfo.getGame_type();


        bindGameBasicInfo();

        bindActivityList();
        bindGameDesc();
        bindServerList();
        bindGiftList();
        bindLikeGames();

        updateCommentCount();


        refreshDownloadState();
    }

    private void updateCommentCount() {
        if (gameInfo == null) {
            return;
        }
        if (commentCountText != null) {
            int count = gameInfo.getComment_count();
            // A count of 0 hides the badge instead of showing "0".
            if (count == 0) {
                commentCountText.setVisibility(View.GONE);
            } else {
                commentCountText.setText(String.valueOf(count));
                commentCountText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 游戏简介 游戏名称 折扣 简介
     */
    private void bindGameBasicInfo() {
        if (gameInfo == null) {
            return;
        }
        if (midLineView != null) {
            midLineView.setVisibility(View.VISIBLE);
        }
        if (gameIcon != null) {
            GlideHelper.getInstance().loadUrlSized(gameInfo.getGameicon(), gameIcon);
        }
        if (gameBgIcon != null) {
            Glide.with(this)
                    .load(gameInfo.getGameicon())
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            // 加载结果未使用
                        }
                    });
        }
        if (gameNameText != null) {
            gameNameText.setText(gameInfo.getGamename());
        }

        bindTopTags();

        if (sizeText != null) {
            // apksize gets an "M" appended, so "256" is shown as "256M". H5 type "3" hides the
            // size together with its divider.
            sizeText.setText(gameInfo.getApksize() + "M");
            if ("3".equals(gameType)) {
                if (midLineView != null) {
                    midLineView.setVisibility(View.GONE);
                }
                sizeText.setVisibility(View.GONE);
            }
        }
        if (discountText != null) {
            discountText.setText(gameInfo.getDiscount());
        }
        if (discountLayout != null) {
            // The discount badge is hidden for type "1" and whenever the server sets
            // hide_discount_label to 1.
            if ("1".equals(gameType)
                    || gameInfo.getHide_discount_label() == 1) {
                discountLayout.setVisibility(View.GONE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
            }
        }
        if (introText != null) {
            introText.setText(gameInfo.getGame_intro());
        }

        //标签
        if (cloudLayout != null && tagCloudLayout != null) {
            List<View> views = new ArrayList<>();
            // Tags are rebuilt from biaoqianarr on each bind, and the index i picks the fallback
            // palette color. The cloud is hidden when the list is null or empty.
            if (gameInfo.getBiaoqianarr() != null && gameInfo.getBiaoqianarr().size() > 0) {
                cloudLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < gameInfo.getBiaoqianarr().size(); i++) {
                    View tagView = createColoredTagView(gameInfo.getBiaoqianarr().get(i), i);
                    views.add(tagView);
                }
                tagCloudLayout.setTags(views);
            } else {
                cloudLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 顶部标签
     */
    private void bindTopTags() {
        // The row is cleared first so that repeated binds do not stack tags. Type "1" uses plain
        // outlined tags; every other type uses colored tags chosen by index.
        gameTypeLayout.removeAllViews();
        for (int i = 0; i < gameInfo.getTop_biaoqianarr().size(); i++) {
            View tagView = null;
            if ("1".equals(gameType)) {
                tagView = createTagView(gameInfo.getTop_biaoqianarr().get(i));
            } else {
                tagView = createColoredTagView(gameInfo.getTop_biaoqianarr().get(i), i);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tag gets a 6 dp gap on its right.
            lp.setMargins(0, 0, (int) (6F * density), 0);
            gameTypeLayout.addView(tagView, lp);
        }
    }

    /**
     * Grey text on white with a 1 dp grey border and rounded corners, at 10 sp. Used only for top
     * tags of type "1".
     */
    private View createTagView(GameInfoBean.BiaoqianBean biaoqianBean) {
        View view = LayoutInflaterHelper.from(this).inflate(R.layout.layout_tagview, null);
        TextView textView = (TextView) view.findViewById(R.id.tag_btn);
        textView.setText(biaoqianBean.getBiaoqian());
        textView.setTextColor(ContextCompat.getColor(NewAbstractGameActivity.this, R.color.color_8e8e94));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(24F * density);
        gradientDrawable.setColor(ContextCompat.getColor(NewAbstractGameActivity.this, R.color.white));
        gradientDrawable.setStroke((int) (1F * density), ContextCompat.getColor(NewAbstractGameActivity.this, R.color.color_cccccc));
        textView.setBackground(gradientDrawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return view;
    }

    private View createColoredTagView(GameInfoBean.BiaoqianBean biaoqianBean, int i) {
        View view = LayoutInflaterHelper.from(this).inflate(R.layout.layout_tagview, null);
        TextView textView = (TextView) view.findViewById(R.id.tag_btn);
        textView.setText(biaoqianBean.getBiaoqian());
        GradientDrawable cornerDrawable = new GradientDrawable();
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        // The server's bgcolor wins when present. When it is empty the palette color for index i
        // is used.
        if (TextUtils.isEmpty(biaoqianBean.getBgcolor())) {
            cornerDrawable.setColor(Color.parseColor(getTabColor(i)));
        } else {
            try {
                cornerDrawable.setColor(Color.parseColor(biaoqianBean.getBgcolor()));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                cornerDrawable.setColor(Color.parseColor(getTabColor(i)));
            }
        }
        cornerDrawable.setCornerRadius(24F * density);
        textView.setPadding((int) (density * 6F), (int) (density * 1F), (int) (6F * density), (int) (1F * density));
        textView.setBackgroundDrawable(cornerDrawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Fixed height of 20 dp, with width wrapping the text.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (20F * density)));
        return view;
    }

    /**
     * Cycles through the palette. With 5 colors, index 7 gives 7 % 5 = 2, the third color. The
     * palette must not be empty.
     */
    public String getTabColor(int i) {
        if (i < colorList.size()) {
            return colorList.get(i);
        }
        return colorList.get(i % colorList.size());
    }

    /**
     * ------------------------------------游戏活动
     */
    private void bindActivityList() {

        if (gameInfo == null) {
            return;
        }
        // Expansion is reset to collapsed on every bind. The 更多 row appears only when there are
        // more than three activities.
        activityList = gameInfo.getDujiahuodong();
        if (activityLayout != null) {
            if (activityList != null && activityList.size() > 0) {
                activityLayout.setVisibility(View.VISIBLE);
                activityExpanded = false;
                refreshActivityList();

                if (activityMoreLayout != null) {
                    if (activityList.size() <= 3) {
                        activityMoreLayout.setVisibility(View.GONE);
                    } else {
                        activityMoreLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                activityLayout.setVisibility(View.GONE);
            }
        }

        // The apply-reward entry is managed only for H5 type "3" and is shown when
        // fl_shenqingtianshu is above 0. For other types its visibility is left unchanged.
        if ("3".equals(gameType)) {
            if (applyRewardView != null) {
                applyRewardView.setVisibility(gameInfo.getFl_shenqingtianshu() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void refreshActivityList() {
        if (activityList == null) {
            return;
        }

        List<GameInfoBean.NewslistBean> list = new ArrayList<>();
        // The adapter is cleared and refilled from a fresh list. If the 更多 text or icon is
        // missing, list stays empty and the section shows nothing.
        activityAdapter.clear();
        if (activityMoreText != null && activityMoreIcon != null) {
            if (!activityExpanded) {
                activityMoreText.setText("查看全部活动");
                activityMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
                // Collapsed view: with 5 activities only items 0 to 2 are added. With 3 or fewer,
                // all of them are added.
                if (activityList.size() > 3) {
                    list.addAll(activityList.subList(0, 3));
                } else {
                    list.addAll(activityList);
                }
            } else {
                activityMoreText.setText("收起");
                activityMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
                list.addAll(activityList);
            }
        }

        activityAdapter.addAll(list);
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * -------------------------------------游戏简介，截图
     */
    private void bindGameDesc() {
        if (gameInfo == null) {
            return;
        }
        if (gameInfoPicLayout != null) {
            bindGameShots(gameInfo.getGame_shoot_list());
        }

        if (gameInfoText != null && gameInfoMoreLayout != null) {
            gameInfoText.setText(gameInfo.getGamedes());
            setIntroExpanded(false);
            // The toggle row is hidden only when the text needs fewer lines than the collapsed
            // maximum; at exactly the maximum it stays visible.
            if (gameInfoText.getMoreTextLineCount() < gameInfoText.getMaxLine()) {
                gameInfoMoreLayout.setVisibility(View.GONE);
            } else {
                gameInfoMoreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindGameShots(List<String> shots) {
        // With a null or empty list, the screenshots from the previous bind are left in place.
        if (shots != null && shots.size() > 0) {
            gameInfoPicLayout.removeAllViews();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // The strip is sized to hold every shot side by side plus a quarter-shot tail. At
            // density 3 with 4 shots: 4 * 152 * 3 = 1824, plus 456 / 4 = 114, giving a width of
            // 1938 px.
            int totalWidth = (int) (shots.size() * 152 * density);
            float picWidth = 152 * density;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(totalWidth + (int) (picWidth / 4F), ViewGroup.LayoutParams.MATCH_PARENT);
            gameInfoPicLayout.setLayoutParams(layoutParams);


            for (int i = 0; i < shots.size(); i++) {
                View view = createGameShotView(shots, i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) picWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                gameInfoPicLayout.addView(view, lp);
            }
        }
    }

    private View createGameShotView(List<String> gameshots, int i) {
        View view = LayoutInflaterHelper.from(this).inflate(R.layout.item_game_info_pic, null);
        String url = gameshots.get(i);
        ImageView imageView = (ImageView) view.findViewById(R.id.pic);
        GlideHelper.getInstance().loadBitmapWithPlaceholder(url, imageView, R.mipmap.ic_placeholder_vertical);
        // Tapping a shot previews the whole list, starting at that shot's index.
        imageView.setOnClickListener(v -> {
            if (gameshots == null) {
                return;
            }
            ArrayList<Image> images = new ArrayList<>();
            for (String gameshot : gameshots) {
                Image image = new Image();
                image.setType(1);
                image.setPath(gameshot);
                images.add(image);
            }
            PreviewActivity.openActivity(NewAbstractGameActivity.this, images, true, i, true);
        });
        return view;
    }

    private void setIntroExpanded(boolean isExpanded) {
        if (gameInfoMoreText == null || gameInfoMoreText == null) {
            return;
        }
        // Only updates the 更多 label and arrow; MoreTextView itself handles expanding the text.
        if (!isExpanded) {
            gameInfoMoreText.setText("查看全部简介");
            gameInfoMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
        } else {
            gameInfoMoreText.setText("收起");
            gameInfoMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
        }
    }

    /**
     * ---------------------------------游戏开服
     */
    Comparator<GameInfoBean.ServerlistBean> serverComparator = new Comparator<GameInfoBean.ServerlistBean>() {
        @Override
        public int compare(GameInfoBean.ServerlistBean lhs, GameInfoBean.ServerlistBean rhs) {
            if (Long.parseLong(lhs.getBegintime()) > Long.parseLong(rhs.getBegintime())) {
                return -1;//逆序
            }
            return Long.parseLong(lhs.getBegintime()) < Long.parseLong(rhs.getBegintime()) ? 1 : 0;
        }
    };

    private void bindServerList() {

        if (gameInfo == null) {
            return;
        }
        // Stored before the view checks so that the expand toggle always has the latest data.
        this.serverList = gameInfo.getServerlist();

        if (serverLayout == null || serverAdapter == null || noServerIcon == null) {
            return;
        }
        if (serverList != null && serverList.size() > 0) {
            serverExpanded = false;
            refreshServerList();
            if (serverMoreLayout != null) {
                if (serverList.size() <= 3) {
                    serverMoreLayout.setVisibility(View.GONE);
                } else {
                    serverMoreLayout.setVisibility(View.VISIBLE);

                }
            }
        } else {
            // With no servers the adapter is emptied and the 更多 row hidden, which lets the check
            // below show the empty icon.
            serverAdapter.clear();
            serverAdapter.notifyDataSetChanged();
            serverMoreLayout.setVisibility(View.GONE);
        }

        if (noServerIcon != null) {
            noServerIcon.setVisibility(serverAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        }
    }

    private void refreshServerList() {
        if (serverList == null) {
            return;
        }

        //对serverList进行排序：
        Collections.sort(serverList, new Comparator<GameInfoBean.ServerlistBean>() {
            @Override
            public int compare(GameInfoBean.ServerlistBean lhs, GameInfoBean.ServerlistBean rhs) {
                if (Long.parseLong(lhs.getBegintime()) > Long.parseLong(rhs.getBegintime())) {
                    return 1;//正序
                }
                return Long.parseLong(lhs.getBegintime()) < Long.parseLong(rhs.getBegintime()) ? -1 : 0;
            }
        });

        List<GameInfoBean.ServerlistBean> list = new ArrayList<>();
        if (serverAdapter == null) {
            return;
        }
        serverAdapter.clear();

        if (serverMoreText != null && serverMoreIcon != null) {
            if (!serverExpanded) {
                serverMoreText.setText("查看全部开服");
                serverMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
                List<GameInfoBean.ServerlistBean>
                        openList = new ArrayList<>();//开服逻辑为，首先服务器，今天区，今天之后（按开服时间从新到之前排序），今天之前 三个显示区域。自己排序
                List<GameInfoBean.ServerlistBean> nowList = new ArrayList<>();
                List<GameInfoBean.ServerlistBean> bforeList = new ArrayList<>();
                List<GameInfoBean.ServerlistBean> afterList = new ArrayList<>();

                for (GameInfoBean.ServerlistBean bean : serverList) {
                    // begintime is multiplied by 1000 before being passed to
                    // DateUtils.compareToNow.
                    long startTime = Long.parseLong(bean.getBegintime()) * 1000;
                    // A result of 0 goes to nowList and -1 to bforeList; any other result goes to
                    // afterList.
                    if (DateUtils.compareToNow(startTime) == 0) {
                        nowList.add(bean);
                    } else if (DateUtils.compareToNow(startTime) == -1) {
                        bforeList.add(bean);
                    } else {
                        afterList.add(bean);
                    }
                }

                Collections.sort(bforeList, serverComparator);
                Collections.sort(afterList, serverComparator);
                // Collapsed order is nowList, then afterList newest first, then bforeList newest
                // first, and only the first three are kept. Example: now = [A], after = [B(2000),
                // C(1900)], before = [D] gives A, B, C.
                openList.addAll(nowList);
                openList.addAll(afterList);
                openList.addAll(bforeList);

                if (openList.size() > 3) {
                    list.addAll(openList.subList(0, 3));
                } else {
                    list.addAll(openList);
                }
            } else {
                serverMoreText.setText("收起");
                serverMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
                // The expanded view lists all servers sorted newest first, with no bucketing.
                list.addAll(serverList);

                //对list进行排序（逆序）：
                Collections.sort(list, serverComparator);
            }
        }

        serverAdapter.addAll(list);
        serverAdapter.notifyDataSetChanged();
    }


    /**
     * -----------------------------礼包
     */
    private void bindGiftList() {
        if (gameInfo == null) {
            return;
        }

        this.cardList = gameInfo.getCardlist();
        // Skipped entirely while gifts are hidden, so cardList is stored but the adapter keeps its
        // old contents.
        if (giftLayout != null && giftLayout.getVisibility() == View.VISIBLE) {
            if (giftAdapter == null || noGiftIcon == null) {
                return;
            }

            if (cardList != null && cardList.size() > 0) {
                giftExpanded = false;
                refreshGiftList();
                if (giftMoreLayout != null) {
                    if (cardList.size() <= 3) {
                        giftMoreLayout.setVisibility(View.GONE);
                    } else {
                        giftMoreLayout.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                giftAdapter.clear();
                giftAdapter.notifyDataSetChanged();
                giftMoreLayout.setVisibility(View.GONE);
            }

            if (noGiftIcon != null) {
                noGiftIcon.setVisibility(giftAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

            }

        }


    }

    private void refreshGiftList() {
        if (cardList == null) {
            return;
        }

        // Same collapsed and expanded rules as the activity list: three items collapsed, all items
        // expanded.
        List<GameInfoBean.CardlistBean> list = new ArrayList<>();
        if (giftAdapter == null) {
            return;
        }
        giftAdapter.clear();

        if (giftMoreText != null && giftMoreIcon != null) {
            if (!giftExpanded) {
                giftMoreText.setText("查看全部礼包");
                giftMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_down);
                if (cardList.size() > 3) {
                    list.addAll(cardList.subList(0, 3));
                } else {
                    list.addAll(cardList);
                }
            } else {
                giftMoreText.setText("收起");
                giftMoreIcon.setImageResource(R.mipmap.ic_new_game_detail_more_txt_up);
                list.addAll(cardList);
            }
        }

        giftAdapter.addAll(list);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * ------------------------------猜你喜欢
     */
    private void bindLikeGames() {

        if (gameInfo == null) {
            return;
        }

        List<GameInfoBean.LikeGameInfoBean> likeGameList = gameInfo.getLike_game_list();
        if (likeGameList != null) {
            List<GameInfoBean.LikeGameInfoBean> list = new ArrayList<>();
            int count = 0;
            // Keeps at most four entries and skips the current game. For example, [A, current, B,
            // C, D, E] becomes [A, B, C, D].
            for (GameInfoBean.LikeGameInfoBean likeGameInfoBean : gameInfo.getLike_game_list()) {
                if (count == 4) {
                    break;
                }
                if (gameId.equals(likeGameInfoBean.getGameid())) {//过滤当前游戏
                    continue;
                }
                list.add(likeGameInfoBean);
                count++;
            }

            likeGamesAdapter.clear();
            likeGamesAdapter.addAll(list);
            likeGamesAdapter.notifyDataSetChanged();
        }

        // If the server sent no list, the adapter keeps its previous items and visibility is
        // decided by that count.
        likeGamesLayout.setVisibility(likeGamesAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Requires a signed-in user with a phone number; without a number the bind-phone prompt
     * appears instead. type 0 calls taoCard and shows the search-card dialog, while any other type
     * calls getCard and shows the new-code dialog.
     */
    public void requestGiftCode(String cardId, int type) {
        if (ensureLoggedIn()) {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            if (TextUtils.isEmpty(userInfoBean.getMob())) {
                showBindPhoneDialog();
            } else {
                if (type != 0){
                    AccountApi.getInstance().getCard(null, userInfoBean.getUsername(), userInfoBean.getToken(), cardId, gameId, new DataCallback() {
                        @Override
                        public void onData(String data) {
                            Type type = new TypeToken<BaseBean<CardCodeBean>>() {
                            }.getType();
                            BaseBean<CardCodeBean> baseBean = new Gson().fromJson(data, type);
                            if (baseBean.isStateOK() && baseBean.getData() != null) {
                                CardCodeBean data2 = baseBean.getData();
                                showGiftCodeDialog(data2.getCardCode());
                            } else {
                                ToastHelper.toUserMessage(baseBean.getMsg());
                            }
                        }
                    });
                } else {
                    AccountApi.getInstance().taoCard(null, userInfoBean.getUsername(), userInfoBean.getToken(), cardId, gameId, new DataCallback() {
                        @Override
                        public void onData(String data) {
                            Type type = new TypeToken<BaseBean<CardCodeBean>>() {
                            }.getType();
                            BaseBean<CardCodeBean> baseBean = new Gson().fromJson(data, type);
                            if (baseBean.isStateOK() && baseBean.getData() != null) {
                                CardCodeBean data2 = baseBean.getData();
                                showSearchCardDialog(data2.getCardCode());
                            } else {
                                ToastHelper.toUserMessage(baseBean.getMsg());
                            }
                        }
                    });
                }

            }
        }
    }

    public void showBindPhoneDialog() {
        if (bindPhoneDialog == null) {
            View dialogView = LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_bind_phone_tips, null);
            bindPhoneDialog = new CenterDialog(NewAbstractGameActivity.this, dialogView,
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 24F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            cancelButton = (Button) bindPhoneDialog.findViewById(R.id.btn_cancel);
            confirmButton = (Button) bindPhoneDialog.findViewById(R.id.btn_confirm);

            cancelButton.setOnClickListener(v -> {
                if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
            });

            confirmButton.setOnClickListener(v -> {
                if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
                // Dismisses the prompt and then opens BindPhoneFragment.
                FragmentHolderActivity.startFragment(NewAbstractGameActivity.this, BindPhoneFragment.newInstance(false, ""));
            });
        }
        bindPhoneDialog.show();
    }

    public void showSearchCardDialog(String cardCode) {
        if (searchCardDialog == null) {
            View dialogView = LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_search_card, null);
            searchCardDialog = new CenterDialog(NewAbstractGameActivity.this, dialogView,
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 24F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            cardCodeTextSearch = (TextView) searchCardDialog.findViewById(R.id.tv_card_code);
            copyTextSearch = (TextView) searchCardDialog.findViewById(R.id.tv_copy);
            cancelTextSearch = (TextView) searchCardDialog.findViewById(R.id.tv_cancel);
            // Views and the cancel and open-game actions are bound only when the dialog is first
            // built. The fromSdk branch is therefore decided at that moment.
            taoLineView = (View) searchCardDialog.findViewById(R.id.view_tao_line);
            taoOpenGameText = (TextView) searchCardDialog.findViewById(R.id.tv_tao_open_game);

            cancelTextSearch.setOnClickListener(v -> {
                if (searchCardDialog != null && searchCardDialog.isShowing()) {
                    searchCardDialog.dismiss();
                }
            });
            float displayScale = DateUtils.getDisplayScale(this);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(12F * displayScale);
            gradientDrawable.setColor(ContextCompat.getColor(NewAbstractGameActivity.this, R.color.colorPrimary));
            copyTextSearch.setBackground(gradientDrawable);

            if (fromSdk) {
                taoLineView.setVisibility(View.VISIBLE);
                taoOpenGameText.setVisibility(View.VISIBLE);

                taoOpenGameText.setOnClickListener(v -> {
                    try {
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity. The resulting exception from startActivity is
                        // caught and only logged.
                        Intent intent = getPackageManager().getLaunchIntentForPackage(sdkPackageName);
                        startActivity(intent);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                });
            }

        }

        // Rebound on every show so that the copy button copies this call's cardCode rather than
        // the one captured when the dialog was first built.
        copyTextSearch.setOnClickListener(v -> {

            if (DateUtils.copyToClipboard(NewAbstractGameActivity.this, cardCode)) {
                ToastHelper.toUserMessage("复制成功");
            }
        });
        cardCodeTextSearch.setText("礼包码：" + cardCode);
        searchCardDialog.show();
    }

    public void showGiftDetailDialog(GameInfoBean.CardlistBean cardlistBean) {
        if (giftDialog == null) {
            View dialogView = LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_gift_detail, null);
            giftDialog = new CenterDialog(NewAbstractGameActivity.this, dialogView,
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 24F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            giftDialog.setCanceledOnTouchOutside(false);
            giftContentText = (TextView) giftDialog.findViewById(R.id.tv_gift_content);
            giftUsageText = (TextView) giftDialog.findViewById(R.id.tv_gift_usage);
            giftTimeText = (TextView) giftDialog.findViewById(R.id.tv_gift_time);
            giftCloseText = (TextView) giftDialog.findViewById(R.id.tv_close);

            giftCloseText.setOnClickListener(v -> {
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
            });

        }

        giftContentText.setText(cardlistBean.getCardcontent());
        // Empty usage and validity fields fall back to fixed texts: 请在游戏内兑换使用 and 无限制.
        if (!TextUtils.isEmpty(cardlistBean.getCardusage())) {
            giftUsageText.setText(cardlistBean.getCardusage());
        } else {
            giftUsageText.setText("请在游戏内兑换使用");
        }

        if (!TextUtils.isEmpty(cardlistBean.getYouxiaoqi())) {
            giftTimeText.setText(cardlistBean.getYouxiaoqi());
        } else {
            giftTimeText.setText("无限制");
        }
        giftDialog.show();


    }

    private void showGiftCodeDialog(String cardCode) {

        // A new dialog is built on each call; unlike the other dialogs, it is not cached.
        View giftDialogView = LayoutInflaterHelper.from(NewAbstractGameActivity.this).inflate(R.layout.layout_dialog_card, null);
        CenterDialog centerDialog = new CenterDialog(NewAbstractGameActivity.this, giftDialogView,
                ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 24F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        centerDialog.setCanceledOnTouchOutside(false);
        giftCodeText = (TextView) centerDialog.findViewById(R.id.tv_gift);
        cardCodeText = (TextView) centerDialog.findViewById(R.id.card_code);
        copyText = (TextView) centerDialog.findViewById(R.id.tv_copy);
        closeText = (TextView) centerDialog.findViewById(R.id.tv_close);
        lineView = (View) centerDialog.findViewById(R.id.view_line);
        openGameText = (TextView) centerDialog.findViewById(R.id.tv_open_game);

        if (fromSdk) {
            lineView.setVisibility(View.VISIBLE);
            openGameText.setVisibility(View.VISIBLE);

            openGameText.setOnClickListener(v -> {
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(sdkPackageName);
                    startActivity(intent);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            });
        }

        cardCodeText.setText(cardCode);


        giftCodeText.setOnClickListener(v -> {

            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }

            //跳转礼包
            if ("1".equals(gameType)) {
                FragmentHolderActivity.startFragment(NewAbstractGameActivity.this, new MyGiftFragment());
            } else if ("2".equals(gameType)) {
                FragmentHolderActivity.startFragment(NewAbstractGameActivity.this, MyGiftFragment.newInstance(MyGiftFragment.TAB_DISCOUNT_GIFT));
            } else if ("3".equals(gameType)) {//H5 跳转到 H5礼包
                FragmentHolderActivity.startFragment(NewAbstractGameActivity.this, MyGiftFragment.newInstance(MyGiftFragment.TAB_H5_GIFT));
            } else if ("4".equals(gameType)) {
                FragmentHolderActivity.startFragment(NewAbstractGameActivity.this, MyGiftFragment.newInstance(MyGiftFragment.TAB_SINGLE_GIFT));
            }

        });

        copyText.setOnClickListener(v -> {

            if (DateUtils.copyToClipboard(NewAbstractGameActivity.this, cardCode)) {
                ToastHelper.toUserMessage("礼包码已复制");
            }
        });

        closeText.setOnClickListener(v -> {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        });

        if (centerDialog != null) {
            centerDialog.show();
        }
    }

    /**
     * Hides the detail page's comment section.
     */
    private void hideCommentSection(List<GameInfoBean.CommentListBean> list) {
        if (commentSectionLayout != null) {
            commentSectionLayout.setVisibility(View.GONE);
        }
    }

    protected void refreshDownloadState() {
        if (gameInfo == null) {
            return;
        }
        // Returns quietly while the bottom button views are missing.
        if (downloadProgressBar == null || downloadText == null || downloadText == null || downloadLayout == null) {
            return;
        }

        // The label is reset first, so signed-out users see the plain start or download text
        // without any progress.
        if ("3".equals(gameType)) {
            downloadText.setText("开始玩");
        } else {
            downloadText.setText("立即下载");
        }

        //非登录状态，不更新下载
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        String currentUrl = getDownloadUrl();
        Logger.debug("downloadUrl:" + currentUrl);
        // Looks up a task by URL. When one exists its state is shown and downloadListener is
        // attached, so progress from a download started elsewhere reaches this screen.
        DownloadInfo info = downloadManager.getDownloadInfo(currentUrl);
        if (info != null) {
            updateDownloadProgress(info);
            info.setListener(downloadListener);
        } else {
            downloadProgressBar.setVisibility(View.GONE);
            if ("3".equals(gameType)) {
                downloadText.setText("开始玩");
            } else {
                downloadText.setText("立即下载");
            }
        }

    }

    /**
     * Subclasses can override this. Both the button refresh and the click handler use the result
     * as the task key, while the H5 branch in onClick opens getGame_download directly.
     */
    protected String getDownloadUrl() {
        return gameInfo.getGame_download();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_release:
                if (ensureLoggedIn()) {
                    String content = commentEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastHelper.toUserMessage("请输入内容");
                        return;
                    }

                    // The text watcher already cuts input to 149 characters, so this check applies
                    // only to text that got past it.
                    if (content.length() > 150) {
                        ToastHelper.toUserMessage("亲，字数超过了~");
                        return;
                    }


                    // Only replies are sent from this dialog, to the id stored by
                    // showCommentEditor, with an empty username.
                    if (!TextUtils.isEmpty(commentReplyId)) {
                        replyComment(content, "", commentReplyId);
                    }
                    break;
                }
                // Reached when the user is not signed in; only the keyboard is hidden.
                KeyboardUtils.hideSoftInput(this);
                break;

            case R.id.fl_game_detail_tab_welfare:
                selectWelfareTab();
                break;
            case R.id.fl_game_detail_tab_comment:
                selectCommentTab();
                break;

            case R.id.fl_download:
            case R.id.download_progress:
                // H5 games open in the built-in browser with the game's download URL, the game
                // name and the game id.
                if ("3".equals(gameType)) {
                    if (ensureLoggedIn() && gameInfo != null) {
                        //跳转到H5
                        BrowserActivity.startBrowser(this, gameInfo.getGame_download(), true, gameInfo.getGamename(), gameId);
                    }
                } else {
                    onDownloadClick();
                }

                break;
            default:
                break;
        }
    }

    //下载逻辑
    public void onDownloadClick() {
        // Checks run in this order: sign-in, loaded info, a valid URL, then any server-side
        // download error message, which is shown instead of downloading.
        if (!ensureLoggedIn()) {
            return;
        }

        if (gameInfo == null) return;

        final String downloadUrl = getDownloadUrl();

        if (!DateUtils.isValidUrl(downloadUrl)) {
            ToastHelper.toUserMessage("下载链接不合法");
            return;
        }

        final String reminder = gameInfo.getGame_download_error();
        if (!TextUtils.isEmpty(reminder)) {
            ToastHelper.toUserMessage(reminder);
            return;
        }

        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        //进行下载操作
        if (downloadInfo != null && downloadInfo.getState() != 0
                && downloadInfo.getState() != 3
                && downloadInfo.getState() != 5) {
            if (downloadInfo.getState() == 2) {//下载中，暂停
                downloadManager.pauseTask(downloadUrl);
            } else if (downloadInfo.getState() == 4) {//已下载完成,装载或运行
                DownloadInfo oldDownloadInfo = downloadInfo;
                // The package name comes from the cached RecordBean's type field, which
                // startDownloadTask fills with the game's package name.
                RecordBean recordBean = CacheManager.getInstance().getCachedModel(oldDownloadInfo.getTaskKey());
                String packageName = null;
                if (recordBean != null) {
                    packageName = recordBean.getType();
                }

                if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(this, packageName)) {
                    PackageUtils.launchApp(this, packageName);
                } else {
                    File file = new File(downloadInfo.getTargetPath());
                    if (file.exists()) {
                        PackageUtils.installApk(this, file);
                    } else {
                        // The finished file is gone, so the task is restarted once the network
                        // check passes, and this screen's listener is reattached.
                        runWithNetworkCheck(new Updatable() {
                            @Override
                            public void release() {
                                downloadManager.restartTask(oldDownloadInfo.getUrl());
                                oldDownloadInfo.setListener(downloadListener);
                            }
                        });
                    }
                }
            }
        } else {//无下载记录或未在进行，重新添加下载任务
            runWithNetworkCheck(new Updatable() {
                @Override
                public void release() {
                    startDownloadTask(downloadUrl, gameInfo.getGamename(), gameInfo);
                }
            });
        }

        // Uses the info fetched before the action. It is null when no task existed, and then
        // nothing changes until listener callbacks arrive.
        updateDownloadProgress(downloadInfo);
    }

    private void startDownloadTask(String url, String name, GameInfoBean gamesBaseBean) {
        BaseRequest request = OkGo.get(url)//
                .tag(url);
        // RecordBean fields are reused: title holds the name, url the icon, content the download
        // URL, id the game id and type the package name. It is cached before the task is added so
        // that later lookups by task key can find it.
        RecordBean recordBean = new RecordBean();
        recordBean.setTitle(gamesBaseBean.getGamename());
        recordBean.setUrl(gamesBaseBean.getGameicon());
        recordBean.setContent(url);
        recordBean.setId(gamesBaseBean.getGameid());
        recordBean.setType(gamesBaseBean.getPackagename());
        CacheManager.getInstance().cacheModel(recordBean);
        downloadManager.addTask(name, url, request, downloadListener);
        // Posts 1 to all DownloadNotifier observers, including this activity, which then shows the
        // download tip.
        DownloadNotifier.getInstance().notifyChanged(Integer.valueOf(1));
    }


    DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            updateDownloadProgress(downloadInfo);
            // Each progress callback updates both the button and the notification keyed by gameId.
            DownloadNotificationHelper.getInstance().showDownloadProgress(NewAbstractGameActivity.this, gameId, gameInfo.getGamename(), downloadInfo);
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            File file = new File(downloadInfo.getTargetPath());
            // Installs the downloaded file as soon as the task finishes.
            PackageUtils.installApk(NewAbstractGameActivity.this, file);
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (e != null) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            // On failure, the progress notification for this game is removed and a short toast is
            // shown.
            DownloadNotificationHelper.getInstance().cancelNotification(gameId);
            Toast.makeText(NewAbstractGameActivity.this, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();
        }
    };

    private void updateDownloadProgress(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // getProgress is treated as a fraction from 0 to 1. A value of 0.4567 sets the bar to 45
        // and shows 已下载45.67%.
        if (downloadInfo.getState() == 2 || downloadInfo.getState() == 1) {
            float progress = downloadInfo.getProgress();

            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress((int) (progress * 100));

            DecimalFormat formatter = new DecimalFormat("#0.00");
            downloadText.setText("已下载" + formatter.format((float) (progress * 100)) + "%");
        } else if (downloadInfo.getState() == 0) {
            float progress = downloadInfo.getProgress();

            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress((int) (progress * 100));
            downloadText.setText("继续下载");
        } else if (downloadInfo.getState() == 3) {
            float progress = downloadInfo.getProgress();

            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress((int) (progress * 100));
            downloadText.setText("暂停中...");
        } else if (downloadInfo.getState() == 5) {
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadText.setText("下载暂停，点击继续");
        } else if (downloadInfo.getState() == 4) {//已下载完成
            // A finished task shows 打开 when its package is installed and 安装 when the file still
            // exists. Otherwise it falls back to the start or download label.
            RecordBean recordBean = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());
            String packageName = null;
            if (recordBean != null) {
                packageName = recordBean.getType();
            }

            downloadProgressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(this, packageName)) {
                downloadText.setText("打开");
            } else {
                File file = new File(downloadInfo.getTargetPath());
                if (file.exists()) {
                    downloadText.setText("安装");
                } else {
                    if ("3".equals(gameType)) {
                        downloadText.setText("开始玩");
                    } else {
                        downloadText.setText("立即下载");
                    }
                }
            }
        }

    }


    /**
     * Reloads game info with the loading indicator; comments are not touched.
     */
    protected void reload() {
        loadGameInfo(true);
    }

    protected void loadGameInfo(boolean showLoading) {
        if (TextUtils.isEmpty(gameId)) {
            ToastHelper.toUserMessage("未知gameid");
            return;
        }

        if (showLoading) {
            showDefaultLoading();
        }

        // Parameters are kept in sorted key order. Each "1" flag asks for one extra list to be
        // included in the same response.
        Map<String, String> map = new TreeMap<>();
        map.put("gameid", gameId);
        map.put("serverlist", "1");
        map.put("newslist", "1");
        map.put("cardlist", "1");
        map.put("comment_list", "1");
        map.put("like_games", "1");
        map.put("gonglv_list", "1");

        AccountApi.getInstance().gameInfoByMap(null, map, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GameInfoBean>>() {
                }.getType();
                BaseBean<GameInfoBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    NewAbstractGameActivity.this.bindGameInfo(baseBean.getData());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The indicator is dismissed here even when the request started without showing
                // it.
                dismissLoading();
            }
        });
    }

    /**
     * Adapter for the paged comment tab. commentListAdapter is the separate list on the detail
     * page.
     */
    BaseRecyclerAdapter commentAdapter;

    private void loadComments() {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        // Captures the page this request asks for, because pageNum can change through refresh or
        // another load-more before the callback runs.
        final int requestPage = pageNum;
        AccountApi.getInstance().commentList(null, gameId, pageNum, pageSize, new DataCallback() {
            private boolean loaded;

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameInfoBean.CommentListBean>>>() {
                }.getType();
                BaseBean<List<GameInfoBean.CommentListBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    loaded = true;
                    List<GameInfoBean.CommentListBean> list = new ArrayList<>();
                    if (baseBean.getData() != null) {
                        // Page 1 replaces the tab's contents; later pages are appended after the
                        // comments already shown.
                        if (pageNum == 1) {
                            if (baseBean.getData().size() == 1) {
                                list.add(baseBean.getData().get(0));
                            }
                            if (baseBean.getData().size() == 2) {
                                list.addAll(baseBean.getData().subList(0, 2));
                            }
                            if (baseBean.getData().size() >= 3) {
                                list.addAll(baseBean.getData().subList(0, 3));
                            }
                            hideCommentSection(list);
                            commentAdapter.clear();
                        }
                        commentAdapter.addAll(baseBean.getData());
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        if (pageNum == 1) {
                            hideCommentSection(list);
                            commentAdapter.clear();
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            // A later page with no data ends paging. pageNum becomes -1, no more
                            // loads are allowed, and an entry with cid "-1" is appended as the
                            // list's end row.
                            pageNum = -1;
                            commentRecyclerView.setNoMore(true);
                            GameInfoBean.CommentListBean commentListBean = new GameInfoBean.CommentListBean();
                            commentListBean.setCid("-1");
                            commentAdapter.add(commentListBean);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
                // A failed response also reaches this check, so the empty icon reflects whatever
                // the adapter currently holds.
                if (commentAdapter.getItemCount() == 0) {
                    noCommentIcon.setVisibility(View.VISIBLE);
                } else {
                    noCommentIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (commentRecyclerView != null) {
                    // The current pageNum decides which gesture to finish. After the end marker
                    // sets -1, loadMoreComplete is called.
                    if (pageNum == 1) {
                        commentRecyclerView.refreshComplete();

                    } else {
                        commentRecyclerView.loadMoreComplete();
                    }
                }
                // A page that did not arrive is asked for again on the next load-more.
                if (!loaded && requestPage > 1 && pageNum == requestPage) {
                    // Example: load-more moves pageNum from 2 to 3, the page-3 request fails, and
                    // pageNum goes back to 2, so the next load-more asks for page 3 again.
                    pageNum = requestPage - 1;
                }
            }
        });


    }

    private void likeCommentRequest(final String cid) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        // Does nothing without a stored user. Only a successful response that carries data updates
        // the lists.
        AccountApi.getInstance().commentLike(null, cid, userInfoBean.getUsername(), userInfoBean.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<LikeStatusBean>>() {
                }.getType();
                BaseBean<LikeStatusBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    if (baseBean.getData() != null) {
                        LikeStatusBean statusBean = baseBean.getData();
                        int likeStatus = statusBean.getStatus();
                        updateCommentLike(cid, likeStatus);

                    }
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }
        });
    }

    private void updateCommentLike(String cid, int likeStatus) {
        if (commentAdapter != null) {
            for (GameInfoBean.CommentListBean commentListBean : (List<GameInfoBean.CommentListBean>) commentAdapter.getData()) {
                if (commentListBean.getCid().equals(cid)) {
                    // In the comment tab only status 1 acts: it adds one like and marks the
                    // comment as liked. Other values leave the entry unchanged.
                    if (likeStatus == 1) {
                        commentListBean.setLike_count(commentListBean.getLike_count() + 1);
                        commentListBean.setMe_like(1);
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
        if (commentListAdapter != null) {
            for (GameInfoBean.CommentListBean commentListBean : (List<GameInfoBean.CommentListBean>) commentListAdapter.getData()) {
                if (commentListBean.getCid().equals(cid)) {
                    // The detail-page list only sets me_like from the status, 1 or 0, and does not
                    // change the like count.
                    if (likeStatus == 1) {
                        commentListBean.setMe_like(1);
                    } else {
                        commentListBean.setMe_like(0);
                    }
                    break;
                }
            }
            commentListAdapter.notifyDataSetChanged();
        }
    }

    private void showCommentEditor(String cid){

        // Stored before the dialog is shown so that the release click replies to this comment.
        commentReplyId = cid;

        if (editCommentDialog == null) {

            View dialogView = LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_edit_comment, null);

            editCommentDialog = new CenterDialog(NewAbstractGameActivity.this, dialogView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            commentEditText = (EditText) dialogView.findViewById(R.id.et_comment);
            releaseText = (TextView) dialogView.findViewById(R.id.tv_comment_release);
            commentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String content = commentEditText.getText().toString().trim();
                    // Text over 149 characters after trimming is cut back to 149. setText fires
                    // this watcher again, but the second pass sees exactly 149 characters and
                    // stops. Leading and trailing spaces are dropped by the cut.
                    if (content.length() > 149) {
                        commentEditText.setText(content.substring(0, 149));
                        commentEditText.setSelection(commentEditText.getText().toString().length());
                        ToastHelper.toUserMessage("亲，字数超过啦~");
                    }
                    // The release button is disabled and greyed while the trimmed text is empty.
                    if (content.length() == 0) {
                        releaseText.setEnabled(false);
                        releaseText.setTextColor(ContextCompat.getColor(NewAbstractGameActivity.this, R.color.color_b7b7b7));
                    } else {
                        releaseText.setEnabled(true);
                        releaseText.setTextColor(ContextCompat.getColor(NewAbstractGameActivity.this, R.color.color_007aff));
                    }
                }
            });

            releaseText.setOnClickListener(this);

            // Dismissing the dialog clears the draft and hides the keyboard, so every opening
            // starts empty.
            editCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    commentEditText.getText().clear();
                    KeyboardUtils.hideSoftInput(NewAbstractGameActivity.this);
                }
            });
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(NewAbstractGameActivity.this, R.color.color_f4f5f6));
            gradientDrawable.setCornerRadius(18F * density);
            gradientDrawable.setStroke((int) (1F * density), ContextCompat.getColor(NewAbstractGameActivity.this, R.color.color_efefef));
            commentEditText.setBackground(gradientDrawable);
            commentEditText.setHint("向Ta请教");
        }

        // Set again on every show to request the soft keyboard for the input field once the dialog
        // is visible.
        editCommentDialog.setOnShowListener(v -> {
            //打开 键盘
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
        });

        editCommentDialog.show();
    }
}
