/*
 * Shows one game's detail page, chosen by a cid extra, with three pager tabs: a recharge form, an
 * introduction with screenshots, and a gift list. Recharge runs from the pay-way button through
 * input checks and an order-check request, then an optional warning dialog with a countdown, then
 * a pay-way dialog and a payment request. The payment result goes on to Alipay, WeChat Pay or a
 * balance refresh. A download button drives the shared download manager: it attaches this screen's
 * listener to the task for the game URL and caches a record later used to find the installed
 * package. From onCreate to onDestroy it observes UserManager and DownloadNotifier, and most
 * handlers return early while the inherited gameInfo is null.
 */
package com.quavizo.btgame.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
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
import com.quavizo.btgame.adapter.ViewArrayPagerAdapter;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.model.BadgeNotifier;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.DownloadNotifier;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.record.RecordBean;
import com.quavizo.btgame.model.bean.CardInfoBean;
import com.quavizo.btgame.model.bean.CpsCardInfoBean;
import com.quavizo.btgame.model.bean.CpsGameInfoBean;
import com.quavizo.btgame.model.bean.CpsPlatAccountBean;
import com.quavizo.btgame.model.bean.KefuInfoBean;
import com.quavizo.btgame.model.bean.PayBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.pay.alipay.AlipayHelper;
import com.quavizo.btgame.pay.alipay.PayResult;
import com.quavizo.btgame.pay.wechat.WechatPayHelper;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.PictureFragment;
import com.quavizo.btgame.ui.fragment.homepage.MessageFragment;
import com.quavizo.btgame.ui.fragment.kefu.KefuCenterFragment;
import com.quavizo.btgame.ui.holder.CpsGameGiftHolder;
import com.quavizo.btgame.ui.holder.CpsPlatAccountHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.KeyboardUtils;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.BadgeView;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.CustomScrollView;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.yokeyword.fragmentation.SupportFragment;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * 游戏详情
 */
public class CpsGameDetailActivity extends AbstractGameDetailActivity implements Observer {

    /**
     * Puts the game's cid into the "cid" string extra. bindView reads it back before the account,
     * order and download-report requests send it to the server.
     */
    public static void start(Activity _mActivity, String cid) {
        Intent intent = new Intent(_mActivity, CpsGameDetailActivity.class);
        intent.putExtra("cid", cid);
        _mActivity.startActivity(intent);
    }

    /**
     * 支付方式：未选择默认
     */
    private static final int PAY_NONE = 0;
    /**
     * 支付方式：支付宝
     */
    private static final int PAY_ALIPAY = 1;
    /**
     * 支付方式：微信支付
     */
    private static final int PAY_WECHAT = 2;
    /**
     * 支付方式：余额支付
     */
    private static final int PAY_BALANCE = 3;

    /**
     * Collapsed with animation whenever a recharge field gains focus or a FAQ row expands, which
     * gives the form and the opened answer more room on screen.
     */
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;

    private ImageView gameIcon;
    private TextView gameName;
    private TextView gameType;
    private TextView gameSize;
    private TextView gamePlatform;

    /**
     * Its background switches between the blue and yellow shapes in updateDownloadView, depending
     * on whether the button means download, open or install.
     */
    private FrameLayout downloadLayout;
    private ProgressBar downloadProgress;
    private ImageView downloadIcon;
    private TextView progressText;
    private TextView discountDescription1;
    private TextView discountDescription2;

    private FrameLayout discountLayout;

    private Toolbar toolbar;
    private ImageView actionBarBackIcon;
    private TextView actionBarTitle;
    private CheckBox attentionCheckBox;
    private ImageView shareIcon;
    private ImageView downloadManagerIcon;
    /**
     * Shown or hidden by update() when DownloadNotifier sends flag 1 or 2; startDownloadTask sends
     * flag 1 after adding a task.
     */
    private View downloadTipView;

    private CustomScrollView nestScrollView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Visible only while the recharge tab at pager position 0 is selected; the page listener in
     * initTabs switches it.
     */
    private LinearLayout orderLayout;

    private FrameLayout kefuLayout;

    private RelativeLayout messageLayout;
    private RelativeLayout messageContainer;
    private ImageView messageIcon;

    private Button payWayButton;

    //tab view
    private View[] tabViews;
    //充值
    private CustomScrollView chargeScrollView;
    private LinearLayout accountLayout;
    /**
     * The game account typed or picked from history; createOrder, the pay-way summary and
     * submitPayment all read it fresh from this field.
     */
    private EditText accountEdit;
    private TextView historyAccountText;
    /**
     * Holds a whole number of in-game currency; btnPayWay and updateChargeAmount parse it with
     * Integer.parseInt and Float.parseFloat.
     */
    private EditText amountEdit;
    private TextView currencyText;
    private TextView aboutCurrencyText;
    private TextView valueAmountText;
    private TextView currencyText1;
    private TextView chargeDiscountText;
    private TextView chargeDescriptionText;

    /**
     * Holds the payable sum formatted to two decimals by updateChargeAmount; showPayWayDialog
     * copies its text into the order amount line.
     */
    private TextView realAmountText;
    private TextView realAmountDescText;

    private LinearLayout faqLayout;

    //详情
    private BaseImageView gameShoot1;
    private BaseImageView gameShoot2;
    private BaseImageView gameShoot3;
    private TextView gameDescText;
    //礼包
    private RecyclerView giftRecyclerView;
    private ImageView noGiftIcon;
    private com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter giftAdapter;

    /**
     * Every FAQ row built by initFaqList, kept so that expanding one row can hide all the others.
     */
    private List<ExpandableLayout> faqRows;

    //礼包对话框
    private TextView giftText;
    private TextView cardCodeText;
    private TextView copyText;
    private TextView closeText;
    //礼包详情
    private TextView giftContentText;
    private TextView giftUsageText;
    private TextView giftTimeText;
    private TextView giftCloseText;

    //账号对话框
    private List<CpsPlatAccountBean> platAccounts;
    /**
     * Built lazily by initPlatAccountPicker on the first history tap and reused afterwards.
     */
    private CenterDialog accountDialog;
    private RecyclerView accountRecycler;
    private com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter accountAdapter;

    //货币说明对话框
    private CenterDialog currencyDialog;
    //折扣对话框
    private CenterDialog discountDialog;

    //订单警告
    private TextView groupText;
    private TextView joinGroupText;
    private LinearLayout countDownLayout;
    private TextView countDownText;
    private LinearLayout buttonsLayout;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Built once and reused; it cannot be dismissed by back or an outside tap, only by its own
     * buttons.
     */
    private CenterDialog orderWarnDialog;
    /**
     * Filled asynchronously by loadKefuInfo. The warning dialog copies the group number from it
     * only when the dialog is first built, and the join-group tap reads it at tap time.
     */
    private KefuInfoBean kefuInfo;

    private CenterDialog payWayDialog;
    //支付方式对话框
    private ImageView payCloseIcon;
    private TextView payGameName;
    private TextView payClientName;
    private TextView payGameAccount;
    private TextView payAmount;
    private TextView payOrderAmount;

    private FrameLayout alipayLayout;
    private FrameLayout wechatLayout;
    private FrameLayout balanceLayout;

    private TextView balanceText;

    private Button payConfirmButton;

    /**
     * Holds one of the PAY_ constants. Dialog taps set it; submitPayment turns it into the server
     * pay type, and handlePayResult uses it to choose the follow-up step.
     */
    private int payWay = PAY_NONE;

    /**
     * Set only on the Alipay path of handlePayResult, from the order the server returned.
     */
    private String outTradeNo;
    /**
     * Created lazily by updateBadge through initBadge, so the first badge refresh also builds the
     * view.
     */
    BadgeView badgeView;
    /**
     * Built on first use by showGiftDetailDialog; later calls only refill its texts.
     */
    CenterDialog giftDetailDialog;

    @Override
    public int getContentLayout() {
        return R.layout.activity_cps_game_detail;
    }

    /**
     * This screen works without a presenter and returns null.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Registers with both notifiers; onDestroy removes both registrations, so the two methods must
     * stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().addObserver(this);
        DownloadNotifier.getInstance().addObserver(this);
    }

    /**
     * Removes both observers and detaches downloadListener from the game's task. The listener is
     * cleared only when the task still holds this screen's listener, so a listener set by another
     * screen stays in place. The task then stops calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadNotifier.getInstance().deleteObserver(this);
        UserManager.getInstance().deleteObserver(this);
        String downloadUrl = getDownloadUrl();
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadInfo downloadInfo = DownloadService.getDownloadManager().getDownloadInfo(downloadUrl);
            if (downloadInfo != null && downloadInfo.getListener() == downloadListener) {
                downloadInfo.setListener(null);
            }
        }
    }

    /**
     * Three cases are checked one after another and are not exclusive. An Integer from
     * DownloadNotifier shows the tip on 1, hides it on 2 and ignores any other value. A
     * UserInfoBean from UserManager refreshes the download button and reloads account history for
     * the new user. A BadgeNotifier source refreshes the unread badge.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof Integer) {
            int flag = (int) arg;
            if (flag == 1) {
                downloadTipView.setVisibility(View.VISIBLE);
            } else if (flag == 2) {
                downloadTipView.setVisibility(View.GONE);
            }
        }
        if (arg instanceof UserInfoBean) {
            updateDownloadState(gameInfo);
            loadPlatAccounts();
        }
        if (observable instanceof BadgeNotifier) {
            updateBadge();
        }
    }

    /**
     * Sharing needs a logged-in user; ensureLoggedIn decides, and the invite screen opens only
     * when it passes.
     */
    @OnClick(R.id.iv_share)
    public void ivShare() {
        if (ensureLoggedIn()) {
            InviteFriendsFragment fragment = new InviteFriendsFragment();
            startFragment(fragment);
        }
    }

    @OnClick(R.id.iv_download_manager)
    public void downloadManager() {
        DownloadManagerFragment fragment = new DownloadManagerFragment();
        startFragment(fragment);
    }

    @OnClick(R.id.ll_layout_kefu)
    public void toKefu() {
        startFragment(new KefuCenterFragment());
    }

    @OnClick(R.id.ll_message)
    public void message() {
        startFragment(new MessageFragment());
    }

    @OnClick(R.id.ll_layout_discount)
    public void discount() {
        showDiscountDialog();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: login, empty
     * account, account shorter than 6, account rejected by DateUtils.isInvalidAccount, empty
     * amount, zero, then below 10. For example "abc123" with "9" passes the account checks and
     * stops at the minimum message. Only input that passes every check reaches createOrder.
     */
    @OnClick(R.id.btn_pay_way)
    public void btnPayWay() {
        if (ensureLoggedIn()) {
            String amount = amountEdit.getText().toString().trim();
            String account = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastHelper.toUserMessage("充值账号不能为空...");
                return;
            }
            if (account.length() < 6) {
                ToastHelper.toUserMessage("请输入正确的账号");
                return;
            }
            if (DateUtils.isInvalidAccount(account)) {
                ToastHelper.toUserMessage("请输入正确的账号");
                return;
            }
            if (TextUtils.isEmpty(amount)) {
                ToastHelper.toUserMessage("充值金额不能为空...");
                return;
            }
            // The zero check comes before the minimum check, so "0" gets its own message instead
            // of the minimum-quantity text.
            if (Integer.parseInt(amount) == 0) {
                ToastHelper.toUserMessage("充值金额不能为0...");
                return;
            }
            if (Integer.parseInt(amount) < 10) {
                // Uses the game's currency label in the message, or a fixed fallback word when
                // showGameInfo has not set the label yet.
                String currency = currencyText.getText().toString();
                ToastHelper.toUserMessage((TextUtils.isEmpty(currency) ? "代金券" : currency) + "数量，10个起售。");
                return;
            }
            createOrder(account);
        }
    }

    /**
     * Every fragment screen opened from this activity is hosted by FragmentHolderActivity rather
     * than by this activity itself.
     */
    public void startFragment(SupportFragment fragment) {
        FragmentHolderActivity.startFragment(this, fragment);
    }

    public void startFragmentForResult(SupportFragment fragment, int requestCode) {
        FragmentHolderActivity.startFragmentForResult(this, fragment, requestCode);
    }

    /**
     * Acts as a state machine on the task for the game URL. A missing, NONE, PAUSE or ERROR task
     * starts or re-adds the download and reports it to the server. DOWNLOADING pauses the task.
     * FINISH opens the app if its cached package is installed, installs the APK if the file is
     * still there, and otherwise restarts the task. WAITING and any other state only refresh the
     * view.
     */
    @OnClick({R.id.iv_download, R.id.tv_progress})
    public void download() {
        if (!ensureLoggedIn()) return;
        if (gameInfo == null) return;
        String downloadUrl = getDownloadUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastHelper.toUserMessage("下载链接为空");
            return;
        }
        if (!DateUtils.isValidUrl(downloadUrl)) {
            ToastHelper.toUserMessage("下载链接不合法");
            return;
        }
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        // A null info means no task was ever added for this URL, so it takes the same path as an
        // idle, paused or failed task.
        if (downloadInfo == null ||
                downloadInfo.getState() == DownloadManager.NONE ||
                downloadInfo.getState() == DownloadManager.PAUSE ||
                downloadInfo.getState() == DownloadManager.ERROR) {
            startDownloadTask(downloadUrl, gameInfo.getGamename());
            reportDownload();
        } else if (downloadInfo.getState() == DownloadManager.DOWNLOADING) {
            downloadManager.pauseTask(downloadUrl);
        } else if (downloadInfo.getState() == DownloadManager.FINISH) {
            // The package name comes from the record that downloadListener.onFinish saves; without
            // that record the code can only fall back to install or re-download.
            RecordBean recordBean = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());
            String packageName = null;
            if (recordBean != null) {
                packageName = recordBean.getType();
            }
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(this, packageName)) {
                PackageUtils.launchApp(this, packageName);
            } else {
                // The APK can be removed after a finished download; only an existing file is
                // handed to the installer.
                File file = new File(downloadInfo.getTargetPath());
                if (file.exists()) {
                    PackageUtils.installApk(this, file);
                } else {
                    // The restarted task needs this screen's listener again, or progress and
                    // finish callbacks would not reach the button.
                    downloadManager.restartTask(downloadInfo.getUrl());
                    downloadInfo.setListener(downloadListener);
                }
            }
        }
        // Uses the info read before the action. For a brand-new task it is null and
        // updateDownloadView returns at once, so the first progress callback draws the button.
        updateDownloadView(downloadInfo);
    }

    /**
     * The order matters. bindViews must come before initTabs, because the pager, tabs and order
     * bar come from it. initTabs must come before initGiftList, because the gift recycler is found
     * inside the tab views. cid must be read before loadPlatAccounts sends it. updateBadge and
     * setLightTitleStyle need the toolbar views already bound.
     */
    @Override
    public void bindView(Bundle mSavedInstanceState) {
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(ContextCompat.getColor(CpsGameDetailActivity.this, R.color.colorPrimary));

        cid = getIntent().getStringExtra("cid");
        initActionBar("游戏详情页");
        bindViews();
        initTabs();
        initGiftList();
        addAppBarListener();
        updateBadge();
        setLightTitleStyle();
        applyStatusBarFlags();
        loadPlatAccounts();
        loadKefuInfo();
        applyChannelVisibility();
    }

    /**
     * 按配置隐藏下载入口和分享入口。
     */
    private void applyChannelVisibility() {
        FrameLayout flDownload = (FrameLayout) findViewById(R.id.fl_download);
        if (AppGlobals.isDownloadHidden() && flDownload != null) {
            flDownload.setVisibility(View.GONE);
        }
        FrameLayout flTopDownload = (FrameLayout) findViewById(R.id.fl_top_download);
        if (AppGlobals.isDownloadHidden() && flTopDownload != null) {
            flTopDownload.setVisibility(View.GONE);
        }
        ImageView ivShare = (ImageView) findViewById(R.id.iv_share);
        if ((AppGlobals.isInviteHidden() || AppGlobals.isInviteTypeEnabled()) && ivShare != null) {
            ivShare.setVisibility(View.GONE);
        }
    }

    private void addAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }
        });
    }

    /**
     * All lookups here go against the activity layout; the tab views are looked up separately in
     * bindChargeViews.
     */
    private void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        gameIcon = (ImageView) findViewById(R.id.gameIconIV);
        gameName = (TextView) findViewById(R.id.tv_game_name);
        gameType = (TextView) findViewById(R.id.tv_game_type);
        gameSize = (TextView) findViewById(R.id.tv_game_size);
        gamePlatform = (TextView) findViewById(R.id.tv_game_platform);

        downloadLayout = (FrameLayout) findViewById(R.id.fl_download);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        progressText = (TextView) findViewById(R.id.tv_progress);
        discountDescription1 = (TextView) findViewById(R.id.tv_discount_description_1);
        discountDescription2 = (TextView) findViewById(R.id.tv_discount_description_2);

        discountLayout = (FrameLayout) findViewById(R.id.ll_layout_discount);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionBarBackIcon = (ImageView) findViewById(R.id.ic_actionbar_back);
        actionBarTitle = (TextView) findViewById(R.id.ic_actionbar_title);
        attentionCheckBox = (CheckBox) findViewById(R.id.cb_attention);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        downloadManagerIcon = (ImageView) findViewById(R.id.iv_download_manager);
        downloadTipView = findViewById(R.id.view_download_tip);

        nestScrollView = (CustomScrollView) findViewById(R.id.nestScrollView);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        orderLayout = (LinearLayout) findViewById(R.id.ll_layout_order);
        kefuLayout = (FrameLayout) findViewById(R.id.fl_kefu);
        messageLayout = (RelativeLayout) findViewById(R.id.fl_message);
        messageContainer = (RelativeLayout) findViewById(R.id.ll_message);
        messageIcon = (ImageView) findViewById(R.id.iv_message);
        payWayButton = (Button) findViewById(R.id.btn_pay_way);
    }

    /**
     * Only a logged-in user gets a refresh; when logged out the badge keeps whatever state it had,
     * which starts as hidden. For example 12 unread shows "9+", 3 shows 3, and 0 hides the badge.
     */
    private void updateBadge() {
        if (badgeView == null) {
            initBadge();
        }
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            int unRead = MessageDao.getUnreadCount();
            if (unRead > 9) {
                badgeView.setText("9+");
            } else {
                badgeView.setBadgeCount(unRead);
            }
            badgeView.setVisibility(unRead != 0 ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Attaches the badge to the message container with white 10-size text and keeps it hidden
     * until updateBadge finds unread messages.
     */
    private void initBadge() {
        badgeView = new BadgeView(this);
        badgeView.setBackgroundResource(R.drawable.drawable_circles_stroke_more);

        badgeView.setBackgroundResource(R.drawable.drawable_circles_stroke);
        badgeView.setTextColor(Color.parseColor("#FFFFFF"));
        badgeView.setTextSize(10);
        badgeView.setTargetView(messageContainer);
        badgeView.setVisibility(View.GONE);
    }

    /**
     * The tab count comes from the tab_game_detail array, but views are inflated only for indexes
     * 0 to 2. The array therefore needs at least three titles, in the order recharge,
     * introduction, gift.
     */
    private void initTabs() {
        String[] mTabTitles = getResources().getStringArray(R.array.tab_game_detail);
        tabViews = new View[mTabTitles.length];

        tabViews[0] = LayoutInflaterHelper.from(this).inflate(R.layout.layout_game_cps_detail_charge, null);
        tabViews[1] = LayoutInflaterHelper.from(this).inflate(R.layout.layout_game_cps_detail_introduction, null);
        tabViews[2] = LayoutInflaterHelper.from(this).inflate(R.layout.layout_game_cps_detail_gift, null);

        // Must follow the inflation above, because it looks up views inside tabViews.
        bindChargeViews();

        ViewArrayPagerAdapter pagerAdapter = new ViewArrayPagerAdapter(tabViews, Arrays.asList(mTabTitles));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Any page change hides the soft keyboard left over from the recharge fields, and shows
        // the order bar only on page 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideKeyboard(CpsGameDetailActivity.this);
                orderLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the recharge tab so that the order bar, visible by default, matches the page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Binds views from all three tab pages, not only recharge, and then attaches the recharge
     * listeners and builds the FAQ rows, which need faqLayout bound first.
     */
    private void bindChargeViews() {
        chargeScrollView = (CustomScrollView) tabViews[0].findViewById(R.id.root);
        accountLayout = (LinearLayout) tabViews[0].findViewById(R.id.ll_account);
        accountEdit = (EditText) tabViews[0].findViewById(R.id.et_account);
        historyAccountText = (TextView) tabViews[0].findViewById(R.id.tv_history_account);
        amountEdit = (EditText) tabViews[0].findViewById(R.id.et_amount);
        currencyText = (TextView) tabViews[0].findViewById(R.id.tv_currency);
        aboutCurrencyText = (TextView) tabViews[0].findViewById(R.id.tv_currency2);
        valueAmountText = (TextView) tabViews[0].findViewById(R.id.tv_value_amount);
        currencyText1 = (TextView) tabViews[0].findViewById(R.id.tv_currency_1);
        chargeDiscountText = (TextView) tabViews[0].findViewById(R.id.tv_charge_discount);
        chargeDescriptionText = (TextView) tabViews[0].findViewById(R.id.tv_charge_description);
        realAmountText = (TextView) tabViews[0].findViewById(R.id.tv_real_amount);
        realAmountDescText = (TextView) tabViews[0].findViewById(R.id.tv_real_amount_description);
        faqLayout = (LinearLayout) tabViews[0].findViewById(R.id.layout_faq);


        gameShoot1 = (BaseImageView) tabViews[1].findViewById(R.id.iv_des_1);
        gameShoot2 = (BaseImageView) tabViews[1].findViewById(R.id.iv_des_2);
        gameShoot3 = (BaseImageView) tabViews[1].findViewById(R.id.iv_des_3);
        gameDescText = (TextView) tabViews[1].findViewById(R.id.tv_des);

        giftRecyclerView = (RecyclerView) tabViews[2].findViewById(R.id.recyclerView);
        noGiftIcon = (ImageView) tabViews[2].findViewById(R.id.iv_no_data);

        bindChargeListeners();

        initFaqList();
    }

    private void bindChargeListeners() {

        // Each edit restarts a 500 ms delay on the handler, so the charge figures are recalculated
        // once typing pauses.
        amountEdit.addTextChangedListener(amountWatcher);

        accountEdit.setOnFocusChangeListener(focusListener);
        amountEdit.setOnFocusChangeListener(focusListener);

        historyAccountText.setOnClickListener((v) -> {
            if (ensureLoggedIn()) {
                showPlatAccountPicker();
            }
        });

        // Setting the flags this way replaces the paint's existing flags with underline only.
        aboutCurrencyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        aboutCurrencyText.setOnClickListener((v) -> {
            showCurrencyInfoDialog();
        });
    }

    /**
     * Collapses the app bar only when a field gains focus; losing focus leaves the bar as it is.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                appBarLayout.setExpanded(false, true);
            }
        }
    };


    /**
     * Works as a debounce. Typing "1", "10" and "100" less than 500 ms apart removes each pending
     * run, so updateChargeAmount runs once, 500 ms after the last key.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            handler.removeCallbacks(amountRunnable);
            handler.postDelayed(amountRunnable, 500);
        }
    };

    Runnable amountRunnable = () -> updateChargeAmount();

    /**
     * 根据充值金额自动计算真实交易金额
     */
    private void updateChargeAmount() {
        if (gameInfo == null) return;
        float discount;
        String amountStr = amountEdit.getText().toString().trim();
        // Empty input is treated as 0, so clearing the field resets the figures to zero instead of
        // leaving stale values.
        if (TextUtils.isEmpty(amountStr)) {
            amountStr = "0";
        }
        float amount = Float.parseFloat(amountStr);
        float realDiscount;
        float realAmount;
        float tempDiscount;
        float tempAmount;

        // Parsed again on every run, so the server must send demarcation as a numeric string.
        float demarcation = Float.parseFloat(gameInfo.getDemarcation());

        if (amount >= 0 && amount < demarcation) {
            discount = Float.parseFloat(gameInfo.getDe_discount());
            tempDiscount = discount;

            StringBuilder chargeDescription = new StringBuilder();
            chargeDescription.append("（当前金额小于")
                    .append(gameInfo.getDemarcation())
                    .append("元，折扣")
                    .append(gameInfo.getDe_discount()).append("折)");

            String description = chargeDescription.toString();
            chargeDescriptionText.setText(description);
            // At zero the below-threshold note stays hidden even though zero falls in that range.
            chargeDescriptionText.setVisibility(amount != 0 ? View.VISIBLE : View.GONE);
        } else {
            chargeDescriptionText.setVisibility(View.GONE);
            discount = Float.parseFloat(gameInfo.getN_pay_discount());
            tempDiscount = discount;
        }

        // The discount counts in tenths, so 8 means paying 80 percent.
        tempAmount = tempDiscount / 10 * amount;
        realAmount = tempAmount;
        realDiscount = tempDiscount;

        // Despite its name this string holds the payable sum, rounded to two decimals, for example
        // "47.50".
        String savedDiscountString = String.format("%.2f", realAmount);

        float savedDiscount = amount - realAmount;

        String savedString = "（已优惠¥" + String.format("%.2f", savedDiscount) + "元）";

        // Shows the entered quantity back as an integer.
        valueAmountText.setText(String.valueOf(Integer.parseInt(amountStr)));
        // Shows the applied discount as float text, for example "9.5" or "8.0".
        chargeDiscountText.setText(String.valueOf(realDiscount));
        realAmountText.setText(savedDiscountString);
        realAmountDescText.setText(savedString);
    }

    /**
     * Serves two jobs: it posts delayed runnables, namely the amount debounce, the countdown, the
     * confirm re-enable and the FAQ scroll, and it receives payment messages. handlePayResult
     * passes it to AlipayHelper.payAsync, and what 1 carries the result string parsed by
     * PayResult.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CpsGameDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(CpsGameDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CpsGameDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // What 2 shows its object as a check result.
                    Toast.makeText(CpsGameDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts with an empty list; showGameInfo fills it from the game's card list. The adapter
     * carries this activity under tag_first.
     */
    private void initGiftList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        giftRecyclerView.setLayoutManager(layoutManager);

        List<CardInfoBean> datas = new ArrayList<>();

        giftAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(datas, R.layout.item_gift, CpsGameGiftHolder.class)
                .setTag(R.id.tag_first, this);
        giftRecyclerView.setAdapter(giftAdapter);

        giftAdapter.setOnItemClickListener((com.jcodecraeer.xrecyclerview.adapter.ItemClickListener) (view, position, data) -> {
            if (data != null && data instanceof CardInfoBean) {
                CardInfoBean cardInfoBean = (CardInfoBean) data;
            }
        });
    }

    private void setDarkTitleStyle() {
        setActionBarTitle("游戏详情页");
        setActionBarTitleColor(getResources().getColor(R.color.text_color_normal));
        setActionBarBackIcon(R.mipmap.ic_actionbar_back_black);
        shareIcon.setImageResource(R.mipmap.ic_game_share_black);
        downloadManagerIcon.setImageResource(R.mipmap.ic_game_download_black);
    }

    /**
     * At bind time gameInfo is usually still null, so only colours and icons change; showGameInfo
     * sets the title later.
     */
    private void setLightTitleStyle() {
        if (gameInfo != null) {
            setActionBarTitle(gameInfo.getGamename());
        }
        setActionBarTitleColor(getResources().getColor(R.color.white));
        setActionBarBackIcon(R.mipmap.ic_actionbar_back);
        shareIcon.setImageResource(R.mipmap.ic_game_share_white);
        downloadManagerIcon.setImageResource(R.mipmap.ic_game_download_white);
    }

    /**
     * Questions and answers are paired by index, and the loop is bounded by the answer count, so
     * faq_q_list needs at least as many entries as faq_a_list. Each row carries its index as its
     * tag and its arrow icon under tag_first, and answers are rendered as HTML.
     */
    private void initFaqList() {
        faqRows = new ArrayList<>();
        String[] faqs = getResources().getStringArray(R.array.faq_q_list);
        String[] answers = getResources().getStringArray(R.array.faq_a_list);
        for (int i = 0; i < answers.length; i++) {
            View view = LayoutInflaterHelper.from(this).inflate(R.layout.item_faq_row, null);
            ExpandableLayout expandableLayout = (ExpandableLayout) view.findViewById(R.id.row);
            expandableLayout.setTag(i);
            faqRows.add(expandableLayout);
            TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
            TextView tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
            ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
            expandableLayout.setTag(R.id.tag_first, ivArrow);
            tvQuestion.setText(faqs[i]);
            tvAnswer.setText(Html.fromHtml(answers[i]));
            // Works as an accordion: expanding one row hides every other row, collapses the app
            // bar and then scrolls the recharge page to the bottom so the opened answer is
            // visible. The arrow icon of the row that fired is updated on both expand and
            // collapse.
            expandableLayout.setOnExpandListener2((expanded, layout) -> {
                ExpandableLayout expanded1 = null;
                if (layout != null && layout instanceof ExpandableLayout) {
                    expanded1 = (ExpandableLayout) layout;
                }
                if (expanded) {
                    // 展开一项时收起其他项
                    for (ExpandableLayout _faq : faqRows) {
                        if (_faq != null && expanded1 != _faq) {
                            _faq.hide();
                        }
                    }
                    appBarLayout.setExpanded(false, true);
                    // Waits for the expand animation plus 50 ms, so the scroll happens after the
                    // row reaches its full height.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chargeScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, expandableLayout.getDuration() + 50);
                }

                ((ImageView) expanded1.getTag(R.id.tag_first)).setImageResource(expanded ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_right);
            });
            // Each row is added at full width with its own height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            faqLayout.addView(view, layoutParams);
        }
    }

    /**
     * Refreshes the download button on each return to the screen, so an install or uninstall done
     * outside the app shows up as open, install or download.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDownloadState(gameInfo);
    }

    /**
     * Builds a fresh dialog on every call, sized to the screen width minus 24 dp. An outside tap
     * does not close it; the gift label and the close text both dismiss it. The copied-code toast
     * appears only when DateUtils.copyToClipboard reports success.
     */
    private void showGiftCardDialog(String code) {
        CenterDialog dialog = new CenterDialog(this,
                LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_card, null),
                ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 24.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        giftText = (TextView) dialog.findViewById(R.id.tv_gift);
        cardCodeText = (TextView) dialog.findViewById(R.id.card_code);
        copyText = (TextView) dialog.findViewById(R.id.tv_copy);
        closeText = (TextView) dialog.findViewById(R.id.tv_close);

        cardCodeText.setText(code);

        giftText.setOnClickListener((v) -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        //复制
        copyText.setOnClickListener((v) -> {
            boolean flag = DateUtils.copyToClipboard(this, code);
            if (flag) {
                ToastHelper.toUserMessage("礼包码已复制");
            }
        });
        //关闭
        closeText.setOnClickListener((v) -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The dialog and its text fields are created on the first call only. Every call then refills
     * the content and usage, with a fixed hint when usage is empty, and a fixed unlimited validity
     * text.
     */
    public void showGiftDetailDialog(CpsCardInfoBean cardInfoBean) {
        if (giftDetailDialog == null) {
            giftDetailDialog = new CenterDialog(this,
                    LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_gift_detail, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 24.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            giftDetailDialog.setCanceledOnTouchOutside(false);

            giftContentText = (TextView) giftDetailDialog.findViewById(R.id.tv_gift_content);
            giftUsageText = (TextView) giftDetailDialog.findViewById(R.id.tv_gift_usage);
            giftTimeText = (TextView) giftDetailDialog.findViewById(R.id.tv_gift_time);
            giftCloseText = (TextView) giftDetailDialog.findViewById(R.id.tv_close);

            giftCloseText.setOnClickListener((v) -> {
                if (giftDetailDialog != null && giftDetailDialog.isShowing()) {
                    giftDetailDialog.dismiss();
                }
            });
        }
        giftContentText.setText(cardInfoBean.getCardcontent());
        if (!TextUtils.isEmpty(cardInfoBean.getCardusage())) {
            giftUsageText.setText(cardInfoBean.getCardusage());
        } else {
            giftUsageText.setText("请在游戏内兑换使用");
        }
        String validTime = "无限制";
        giftTimeText.setText(validTime);
        giftDetailDialog.show();
    }

    /**
     * Requests a gift code for the account and amount of this game. When the state is OK and data
     * is present, the code opens in showGiftCardDialog; otherwise the server message is toasted.
     * It does nothing unless ensureLoggedIn passes.
     */
    public void submitCharge(String account, String amount) {
        if (ensureLoggedIn()) {
            UserInfoBean u = UserManager.getInstance().getUserInfo();
            AccountApi.getInstance().cpsGetCard(null, u.getUsername(), u.getToken(), account, amount, cid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<GiftCodeBean>>() {
                    }.getType();
                    BaseBean<GiftCodeBean> bean = new Gson().fromJson(data, type);
                    if (bean.isStateOK() && bean.getData() != null) {
                        String cardCode = bean.getData().getCode();
                        showGiftCardDialog(cardCode);
                    } else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            });
        }
    }


    /**
     * 加载历史记录
     */
    private void loadPlatAccounts() {
        UserInfoBean u = UserManager.getInstance().getUserInfo();
        if (u != null) {
            AccountApi.getInstance().cpsHistoryAccount(null, u.getUsername(), u.getToken(), cid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<List<CpsPlatAccountBean>>>() {
                    }.getType();
                    BaseBean<List<CpsPlatAccountBean>> bean = new Gson().fromJson(data, type);
                    if (bean != null) {
                        if (bean.isStateOK()) {
                            setPlatAccounts(bean.getData());
                        } else {
                            ToastHelper.toUserMessage(bean.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Needs no user. The result is stored only when the state is OK and data is present, so a
     * failure leaves any earlier kefuInfo in place.
     */
    private void loadKefuInfo() {
        AccountApi.getInstance().kefuInfo(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<KefuInfoBean>>() {
                }.getType();
                BaseBean<KefuInfoBean> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    if (bean.getData() != null) {
                        kefuInfo = bean.getData();
                    }
                }
            }
        });
    }

    /**
     * Before the picker exists the list is copied into platAccounts, which initPlatAccountPicker
     * later gives to the adapter. Afterwards the adapter's data is replaced directly. A null list
     * turns the history label grey, while any non-null list, even an empty one, turns it blue with
     * the arrow icon.
     */
    private void setPlatAccounts(List<CpsPlatAccountBean> accountList) {
        if (platAccounts == null) {
            platAccounts = new ArrayList<>();
        }

        if (accountList != null) {
            if (accountAdapter == null || accountAdapter.getData() == null) {
                platAccounts.clear();
                platAccounts.addAll(accountList);
            } else {
                accountAdapter.clear();
                accountAdapter.addAll(accountList);
                accountAdapter.notifyDataSetChanged();
            }

            historyAccountText.setTextColor(Color.parseColor("#4989ff"));
            Drawable moreDrawable = getResources().getDrawable(R.mipmap.blue_xtb);
            historyAccountText.setCompoundDrawablesWithIntrinsicBounds(null, null, moreDrawable, null);
        } else {
            historyAccountText.setTextColor(Color.parseColor("#b4b4b4"));
            Drawable moreDrawable = getResources().getDrawable(R.mipmap.huis_xtb);
            historyAccountText.setCompoundDrawablesWithIntrinsicBounds(null, null, moreDrawable, null);
        }
    }

    /**
     * Shows the dialog only when the adapter has at least one account, so tapping with no history
     * does nothing.
     */
    private void showPlatAccountPicker() {
        if (accountDialog == null) {
            initPlatAccountPicker();
        }
        if (accountAdapter != null && accountAdapter.getItemCount() > 0) {
            accountDialog.show();
        }
    }

    /**
     * Builds the history dialog over platAccounts. A tap writes the chosen account into the field,
     * moves the cursor to its end and closes the dialog. A long press asks for confirmation before
     * deleting that account on the server.
     */
    private void initPlatAccountPicker() {
        accountDialog = new CenterDialog(this,
                LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_game_account, null),
                ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 24.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        accountRecycler = ButterKnife.findById(accountDialog, R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        accountRecycler.setLayoutManager(layoutManager);

        accountAdapter = new com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter<>(platAccounts, R.layout.item_layout_game_account, CpsPlatAccountHolder.class);
        accountRecycler.setAdapter(accountAdapter);
        accountAdapter.setOnItemClickListener((com.jcodecraeer.xrecyclerview.adapter.ItemClickListener) (view, position, data) -> {
            if (data != null && data instanceof CpsPlatAccountBean) {
                CpsPlatAccountBean cpsPlatAccountBean = (CpsPlatAccountBean) data;
                accountEdit.setText(cpsPlatAccountBean.getPlat_username());
                accountEdit.setSelection(accountEdit.getText().toString().length());
            }
            if (accountDialog != null && accountDialog.isShowing()) {
                accountDialog.dismiss();
            }
        });
        accountAdapter.setOnItemLongClickListener((com.jcodecraeer.xrecyclerview.adapter.ItemLongClickListener) (view, position, data) -> {
            if (data != null && data instanceof CpsPlatAccountBean) {
                CpsPlatAccountBean cpsPlatAccountBean = (CpsPlatAccountBean) data;
                AlertDialog.Builder builder = new AlertDialog.Builder(CpsGameDetailActivity.this)
                        .setTitle("提示")
                        .setMessage("是否删除账号：" + cpsPlatAccountBean.getPlat_username())
                        .setPositiveButton("是", (dialog, which) -> {
                            // The delete request is sent only when game data has loaded; the
                            // confirm dialog closes either way.
                            if (gameInfo != null) {
                                deletePlatAccount(cpsPlatAccountBean.getId());
                            }
                            dialog.dismiss();
                        })
                        .setNegativeButton("否", (dialog, which) -> {
                            dialog.dismiss();
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }


    /**
     * After a successful delete the list is reloaded, and the new data reaches the open adapter
     * through setPlatAccounts.
     */
    private void deletePlatAccount(String id) {
        UserInfoBean u = UserManager.getInstance().getUserInfo();
        if (u != null) {
            AccountApi.getInstance().cpsDelHistoryAccount(null, u.getUsername(), u.getToken(), id, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean bean = new Gson().fromJson(data, type);
                    if (bean != null) {
                        if (bean.isStateOK()) {
                            ToastHelper.toUserMessage("账号删除成功");
                            if (gameInfo != null) {
                                loadPlatAccounts();
                            }
                        } else {
                            ToastHelper.toUserMessage(bean.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 上报游戏下载
     */
    private void reportDownload() {
        UserInfoBean u = UserManager.getInstance().getUserInfo();
        if (u != null) {
            AccountApi.getInstance().cpsUserClientsAdd(null, u.getUsername(), u.getToken(), cid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean bean = new Gson().fromJson(data, type);
                }
            });
        }
    }


    /**
     * Fills the header, discount texts, recharge labels, introduction and gift tab from the loaded
     * bean, then refreshes the download button. A null bean leaves every view unchanged after the
     * parent call.
     */
    @Override
    protected void showGameInfo(CpsGameInfoBean gameInfoBean) {
        super.showGameInfo(gameInfoBean);
        if (gameInfoBean == null) return;

        setActionBarTitle(gameInfoBean.getGamename());
        GlideHelper.getInstance().loadUrlSmall(gameInfoBean.getGameicon(), gameIcon);
        gameName.setText(gameInfoBean.getGamename());
        gameType.setText(gameInfoBean.getGenre_name());
        gamePlatform.setText(gameInfoBean.getPlat_name());
        try {
            // A missing or malformed colour string throws here; the exception is caught so the
            // platform text keeps its layout colour.
            gamePlatform.setTextColor(Color.parseColor(gameInfoBean.getPlat_color()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        gameSize.setText(gameInfoBean.getFsize() + "M");

        // Both format strings take the demarcation first and then the matching discount:
        // n_pay_discount for the at-or-above line, de_discount for the below line.
        String des1 = String.format(getResources().getString(R.string.game_discount_description_1), gameInfoBean.getDemarcation(), gameInfoBean.getN_pay_discount());
        String des2 = String.format(getResources().getString(R.string.game_discount_description_2), gameInfoBean.getDemarcation(), gameInfoBean.getDe_discount());

        discountDescription1.setText(Html.fromHtml(des1));
        discountDescription2.setText(Html.fromHtml(des2));

        // Shows the raw at-or-above discount until updateChargeAmount replaces it with the
        // computed value.
        chargeDiscountText.setText(gameInfoBean.getN_pay_discount());

        currencyText.setText(gameInfoBean.getPlat_currency());

        aboutCurrencyText.setText("关于" + gameInfoBean.getPlat_currency());

        //详情-----------------------
        if (!TextUtils.isEmpty(gameInfoBean.getGameshoot1())) {
            gameShoot1.loadImage(gameInfoBean.getGameshoot1(), R.mipmap.ic_placeholder_vertical);
            gameShoot1.setOnClickListener(pictureClickListener);
        } else {
            gameShoot1.loadPlaceholder(R.mipmap.ic_placeholder_vertical);
        }
        if (!TextUtils.isEmpty(gameInfoBean.getGameshoot2())) {
            gameShoot2.loadImage(gameInfoBean.getGameshoot2(), R.mipmap.ic_placeholder_vertical);
            gameShoot2.setOnClickListener(pictureClickListener);
        } else {
            gameShoot2.loadPlaceholder(R.mipmap.ic_placeholder_vertical);
        }
        if (!TextUtils.isEmpty(gameInfoBean.getGameshoot3())) {
            gameShoot3.loadImage(gameInfoBean.getGameshoot3(), R.mipmap.ic_placeholder_vertical);
            gameShoot3.setOnClickListener(pictureClickListener);
        } else {
            gameShoot3.loadPlaceholder(R.mipmap.ic_placeholder_vertical);
        }

        // Keeps all three screenshot URLs in order, empty ones included, so pictureClickListener's
        // index 0 to 2 matches the tapped view.
        if (pictureUrls == null) {
            pictureUrls = new ArrayList<>();
        }
        pictureUrls.clear();
        pictureUrls.add(gameInfoBean.getGameshoot1());
        pictureUrls.add(gameInfoBean.getGameshoot2());
        pictureUrls.add(gameInfoBean.getGameshoot3());

        gameDescText.setText(gameInfoBean.getGamedes());
        //---------------------



        if (gameInfoBean.getCardlist() != null && gameInfoBean.getCardlist().size() > 0) {
            // Replaces the adapter's contents with the new card list; an empty or missing list
            // shows the no-gift icon instead.
            noGiftIcon.setVisibility(View.GONE);
            giftAdapter.clear();
            giftAdapter.addAll(gameInfoBean.getCardlist());
            giftAdapter.notifyDataSetChanged();
        } else {
            gameInfoBean.platIdContains(gameInfoBean.getPlat_id());
            noGiftIcon.setImageResource(R.mipmap.ic_no_gift);
            noGiftIcon.setVisibility(View.VISIBLE);
        }
        updateDownloadState(gameInfoBean);
    }

    /**
     * The dialog title is taken from the currency label when the dialog is first built; later
     * calls reuse the built dialog unchanged.
     */
    private void showCurrencyInfoDialog() {
        if (currencyDialog == null) {
            currencyDialog = new CenterDialog(this,
                    LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_template, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 24.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            TextView title = ButterKnife.findById(currencyDialog, R.id.tv_title);
            title.setText(aboutCurrencyText.getText() + "？");

            Button confirm = ButterKnife.findById(currencyDialog, R.id.btn_confirm);
            confirm.setText("知道了");
            confirm.setOnClickListener((v) -> {
                if (currencyDialog != null && currencyDialog.isShowing()) {
                    currencyDialog.dismiss();
                }
            });
        }
        currencyDialog.show();
    }

    /**
     * Built once. The three currency texts are filled only when game data exists at that moment;
     * both the close icon and the confirm button dismiss it.
     */
    public void showDiscountDialog() {
        if (discountDialog == null) {
            discountDialog = new CenterDialog(this,
                    LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_discount, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 24.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            ButterKnife.findById(discountDialog, R.id.iv_closed).setOnClickListener((v) -> {
                if (discountDialog != null && discountDialog.isShowing()) {
                    discountDialog.dismiss();
                }
            });

            ButterKnife.findById(discountDialog, R.id.btn_confirm).setOnClickListener((v) -> {
                if (discountDialog != null && discountDialog.isShowing()) {
                    discountDialog.dismiss();
                }
            });

            if (gameInfo != null) {
                TextView tv1 = ButterKnife.findById(discountDialog, R.id.tv_1);
                tv1.setText(String.format(getResources().getString(R.string.discount_tv_1), gameInfo.getPlat_currency()));
                TextView tv2 = ButterKnife.findById(discountDialog, R.id.tv_2);
                tv2.setText(String.format(getResources().getString(R.string.discount_tv_2), gameInfo.getPlat_currency()));
                TextView tv3 = ButterKnife.findById(discountDialog, R.id.tv_3);
                tv3.setText(String.format(getResources().getString(R.string.discount_tv_3), gameInfo.getPlat_currency()));
            }
        }
        discountDialog.show();
    }


    /**
     * Built once with outside taps and back both disabled, so the countdown must finish before the
     * confirm and cancel buttons appear. The group number is copied from kefuInfo only at build
     * time.
     */
    public void showOrderWarnDialog() {
        if (orderWarnDialog == null) {
            orderWarnDialog = new CenterDialog(this,
                    LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_order_warn, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 24.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            orderWarnDialog.setCanceledOnTouchOutside(false);
            orderWarnDialog.setCancelable(false);

            groupText = (TextView) orderWarnDialog.findViewById(R.id.tv_group);
            joinGroupText = (TextView) orderWarnDialog.findViewById(R.id.tv_join_group);
            countDownLayout = (LinearLayout) orderWarnDialog.findViewById(R.id.ll_count_down);
            countDownText = (TextView) orderWarnDialog.findViewById(R.id.tv_time_count_down);
            buttonsLayout = (LinearLayout) orderWarnDialog.findViewById(R.id.ll_buttons);
            confirmButton = (Button) orderWarnDialog.findViewById(R.id.btn_confirm);
            cancelButton = (Button) orderWarnDialog.findViewById(R.id.btn_cancel);

            TextView goRegisterText = (TextView) orderWarnDialog.findViewById(R.id.tv_account_register);
            joinGroupText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            goRegisterText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            goRegisterText.setOnClickListener((v) -> {

            });

            joinGroupText.setOnClickListener(dialogClickListener);
            confirmButton.setOnClickListener(dialogClickListener);
            cancelButton.setOnClickListener(dialogClickListener);

            if (kefuInfo != null) {
                groupText.setText(String.valueOf(kefuInfo.getYx_qq_num()));
            }
        }

        // Starts the countdown on each show; the runnable hides the buttons on its first tick.
        handler.post(countDownRunnable);
        orderWarnDialog.show();
    }

    /**
     * Confirm opens the pay-way dialog and then closes the warning. Cancel only closes it.
     * Join-group opens a chat with the stored number when kefuInfo has loaded.
     */
    View.OnClickListener dialogClickListener = (v) -> {
        int id = v.getId();
        switch (id) {
            case R.id.btn_confirm:
                showPayWayDialog();
                if (orderWarnDialog != null && orderWarnDialog.isShowing()) {
                    orderWarnDialog.dismiss();
                }
                break;
            case R.id.btn_cancel:
                if (orderWarnDialog != null && orderWarnDialog.isShowing()) {
                    orderWarnDialog.dismiss();
                }
                break;
            case R.id.tv_join_group:
                if (kefuInfo != null) {
                    openQqChat(kefuInfo.getYx_qq_num());
                }

                break;
        }
    };

    /**
     * Starts at 10. Each tick first decrements, so the dialog shows 9s down to 0s about one second
     * apart, and the next tick reaches -1, shows the buttons and resets to 10 for the next show.
     */
    public int countDown = 10;

    // 倒计时结束后显示确认/取消按钮
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            --countDown;
            if (countDown < 0) {
                countDownLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                countDown = 10;
                handler.removeCallbacks(this);
            } else {
                countDownLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                countDownText.setText(countDown + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Builds a view intent from the number. When no app can handle it, startActivity throws, and
     * the catch shows a not-installed toast.
     */
    private void openQqChat(String qqNum) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.toUserMessage("未安装手Q或安装的版本不支持");
        }
    }

    private void joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.toUserMessage("未安装手Q或安装的版本不支持");
        }
    }


    /**
     * Asks for the balance first; the reply writes balanceText once the dialog views exist. The
     * dialog is built and defaulted to Alipay only once, so later shows keep the last chosen
     * method. The game, account, quantity and payable sum are copied in on every show.
     */
    public void showPayWayDialog() {

        loadBalance();

        if (payWayDialog == null) {
            payWayDialog = new CenterDialog(this,
                    LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_payway, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 24.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            payGameName = (TextView) payWayDialog.findViewById(R.id.tv_game_name);
            payClientName = (TextView) payWayDialog.findViewById(R.id.tv_client_name);
            payGameAccount = (TextView) payWayDialog.findViewById(R.id.tv_game_account);
            payAmount = (TextView) payWayDialog.findViewById(R.id.tv_amount);
            payOrderAmount = (TextView) payWayDialog.findViewById(R.id.tv_order_pay_amount);

            alipayLayout = (FrameLayout) payWayDialog.findViewById(R.id.fl_alipay);
            wechatLayout = (FrameLayout) payWayDialog.findViewById(R.id.fl_wechat);
            balanceLayout = (FrameLayout) payWayDialog.findViewById(R.id.fl_balance);

            balanceText = (TextView) payWayDialog.findViewById(R.id.tv_balance);

            payConfirmButton = (Button) payWayDialog.findViewById(R.id.btn_pay_confirm);

            payCloseIcon = (ImageView) payWayDialog.findViewById(R.id.iv_closed);

            payCloseIcon.setOnClickListener((v) -> {
                if (payWayDialog != null && payWayDialog.isShowing()) {
                    payWayDialog.dismiss();
                }
            });

            alipayLayout.setOnClickListener(payWayClickListener);
            wechatLayout.setOnClickListener(payWayClickListener);
            balanceLayout.setOnClickListener(payWayClickListener);

            payConfirmButton.setOnClickListener((v) -> {

                if (!ensureLoggedIn()) return;
                // Disables the confirm button for 2 seconds, so repeated taps cannot send several
                // payment requests at once.
                payConfirmButton.setEnabled(false);
                handler.postDelayed(() -> {
                    payConfirmButton.setEnabled(true);
                }, 2000);

                submitPayment();
            });

            selectDefaultPayWay();
        }

        if (gameInfo != null) {
            payGameName.setText(gameInfo.getGamename());
            payClientName.setText(gameInfo.getPlat_name());
            try {
                payClientName.setTextColor(Color.parseColor(gameInfo.getPlat_color()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String amount = amountEdit.getText().toString().trim();
            String account = accountEdit.getText().toString().trim();
            String orderAmount = realAmountText.getText().toString().trim();
            payGameAccount.setText(account);
            payAmount.setText(amount + gameInfo.getPlat_currency());
            payOrderAmount.setText(orderAmount + "元");
        }

        payWayDialog.show();
    }

    /**
     * Maps the tapped frame to its method and redraws the highlight; a tap on any other view keeps
     * the current choice.
     */
    View.OnClickListener payWayClickListener = (v) -> {
        switch (v.getId()) {
            case R.id.fl_alipay:
                payWay = PAY_ALIPAY;
                break;
            case R.id.fl_wechat:
                payWay = PAY_WECHAT;
                break;
            case R.id.fl_balance:
                payWay = PAY_BALANCE;
                break;
        }
        refreshPayWaySelection();
    };

    private void resetPayWay() {
        payWay = PAY_NONE;
        refreshPayWaySelection();
    }

    /**
     * Alipay is preselected when the dialog is first built.
     */
    private void selectDefaultPayWay() {
        payWay = PAY_ALIPAY;
        refreshPayWaySelection();
    }

    /**
     * Gives the selected background to exactly one frame for a chosen method, and to none for
     * PAY_NONE.
     */
    private void refreshPayWaySelection() {

        if (payWay == PAY_ALIPAY) {
            alipayLayout.setBackgroundResource(R.drawable.drawable_payway_select);
            wechatLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
            balanceLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);

        } else if (payWay == PAY_WECHAT) {
            alipayLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
            wechatLayout.setBackgroundResource(R.drawable.drawable_payway_select);
            balanceLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
        } else if (payWay == PAY_BALANCE) {
            alipayLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
            wechatLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
            balanceLayout.setBackgroundResource(R.drawable.drawable_payway_select);
        } else {
            alipayLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
            wechatLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
            balanceLayout.setBackgroundResource(R.drawable.drawable_payway_unselect);
        }
    }

    /**
     * Sends the server pay type "1" for Alipay, "3" for WeChat and "5" for balance, or an empty
     * string when nothing is chosen. The payer, token, cid, amount and account are read at submit
     * time. Loading is dismissed on both reply and error, and a successful reply goes to
     * handlePayResult.
     */
    private void submitPayment() {
        String account = accountEdit.getText().toString().trim();
        String payType = "";
        switch (payWay) {
            case PAY_NONE:
                break;
            case PAY_ALIPAY:
                payType = "1";
                break;
            case PAY_WECHAT:
                payType = "3";
                break;
            case PAY_BALANCE:
                payType = "5";
                break;
        }

        String amount = amountEdit.getText().toString();
        String u = UserManager.getInstance().getUserInfo().getUsername();
        String t = UserManager.getInstance().getUserInfo().getToken();

        showDefaultLoading();
        AccountApi.getInstance().cpsPay(null, u, t, cid, payType, amount, account, new DataCallback() {
            @Override
            public void onData(String data) {
                dismissLoading();

                Type type = new TypeToken<BaseBean<PayBean>>() {
                }.getType();
                BaseBean<PayBean> bean = new Gson().fromJson(data, type);
                if(bean!=null){
                    if(bean.isStateOK()){
                        PayBean payBean = bean.getData();
                        handlePayResult(payBean);
                    }else {
                        ToastHelper.toUserMessage(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dismissLoading();
            }
        });
    }

    /**
     * Asks the server whether this account may order. An OK state opens the pay-way dialog, the
     * state "warn" opens the warning dialog with its countdown, and anything else toasts the
     * server message. Loading is dismissed on both reply and error.
     */
    private void createOrder(String account) {

        String u = UserManager.getInstance().getUserInfo().getUsername();
        String t = UserManager.getInstance().getUserInfo().getToken();

        showDefaultLoading();
        AccountApi.getInstance().cpsCheckOrder(null, u, t, cid, account, new DataCallback() {
            @Override
            public void onData(String data) {
                dismissLoading();
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    showPayWayDialog();
                } else if ("warn".equals(bean.getState())) {
                    showOrderWarnDialog();
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dismissLoading();
            }
        });
    }

    /**
     * Called before the pay dialog is built. The balance text is written only when the reply is OK
     * and has data, and only if the dialog's balance view has been bound.
     */
    private void loadBalance() {
        String u = UserManager.getInstance().getUserInfo().getUsername();
        String t = UserManager.getInstance().getUserInfo().getToken();
        AccountApi.getInstance().cpsPtb(null, u, t, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<BalanceBean2>>() {
                }.getType();
                BaseBean<BalanceBean2> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    if (bean.getData() != null) {
                        if (balanceText != null) {
                            balanceText.setText("¥：" + bean.getData().getBalance());
                        }
                    }
                } else {
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }
        });
    }

    /**
     * 支付结果处理
     */
    private void handlePayResult(PayBean payBean) {
        if (payWay == PAY_ALIPAY) {
            if (payBean != null) {
                outTradeNo = payBean.getOut_trade_no();
                AlipayHelper.getInstance().payAsync(this, payBean.getPay_str(), handler);
            }
        } else if (payWay == PAY_WECHAT) {
            if (payBean != null) {
                WechatPayHelper.getInstance().startPay(this, payBean.getOut_trade_no(), payBean.getWx_url());
            }
        } else if (payWay == PAY_BALANCE) {
            refreshUserInfo();
            ToastHelper.toUserMessage("支付成功。");
        }
        if (payWayDialog != null && payWayDialog.isShowing()) {
            payWayDialog.dismiss();
        }
    }

    /**
     * 更新下载状态
     *
     * @param gameInfoBean 游戏信息
     */
    protected void updateDownloadState(CpsGameInfoBean gameInfoBean) {
        if (gameInfoBean == null) return;
        if (!UserManager.getInstance().isLoggedIn()) return;
        String downloadUrl = getDownloadUrl();
        Logger.debug("downloadUrl:" + downloadUrl);
        if (TextUtils.isEmpty(downloadUrl)) return;
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        if (downloadInfo != null) {
            updateDownloadView(downloadInfo);
            downloadInfo.setListener(downloadListener);
        } else {
            downloadProgress.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.mipmap.ic_download_load);
            progressText.setText("下载");
        }
    }

    /**
     * Returns an empty string before game data loads, so callers checking TextUtils.isEmpty skip
     * all download work.
     */
    private String getDownloadUrl() {
        if (gameInfo == null) return "";
        return gameInfo.getDownload_url();
    }

    /**
     * Progress callbacks redraw the button. onFinish saves the download record again, now with the
     * package name read from the APK, which download() and updateDownloadView later use to choose
     * between open and install. It then starts the install at once. Errors show a failure toast.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            updateDownloadView(downloadInfo);
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            if (CpsGameDetailActivity.this.gameInfo != null) {
                Activity activity = CpsGameDetailActivity.this;
                String packageName = PackageUtils.getApkPackageName(activity, downloadInfo.getTargetPath());
                saveDownloadRecord(
                        CpsGameDetailActivity.this.gameInfo.getGamename(),
                        CpsGameDetailActivity.this.gameInfo.getPlat_name(),
                        CpsGameDetailActivity.this.gameInfo.getGameicon(),
                        getDownloadUrl(),
                        CpsGameDetailActivity.this.gameInfo.getGameid(),
                        CpsGameDetailActivity.this.gameInfo.getCid(),
                        packageName
                );
            }
            File file = new File(downloadInfo.getTargetPath());
            PackageUtils.installApk(CpsGameDetailActivity.this, file);
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (e != null) e.printStackTrace();

            Toast.makeText(CpsGameDetailActivity.this, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Saves a record first with an empty package name, because onFinish fills the name in later.
     * The request is tagged with its URL, and the task is titled with the game and platform, for
     * example "Name（Plat）". Flag 1 then goes to DownloadNotifier, which update() turns into
     * showing the tip view.
     */
    private void startDownloadTask(String downloadUrl, String gameName) {
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        BaseRequest request = OkGo.get(downloadUrl).tag(downloadUrl);
        if (CpsGameDetailActivity.this.gameInfo != null) {
            saveDownloadRecord(
                    CpsGameDetailActivity.this.gameInfo.getGamename(),
                    CpsGameDetailActivity.this.gameInfo.getPlat_name(),
                    CpsGameDetailActivity.this.gameInfo.getGameicon(),
                    getDownloadUrl(),
                    CpsGameDetailActivity.this.gameInfo.getGameid(),
                    CpsGameDetailActivity.this.gameInfo.getCid(), "");
        }
        downloadManager.addTask(gameName +
                        "（" + gameInfo.getPlat_name() + "）",
                downloadUrl,
                request,
                downloadListener
        );
        DownloadNotifier.getInstance().notifyState(1);
    }

    /**
     * Stores download details in RecordBean's general fields: title is the game name, remark the
     * platform, url the icon, content the download URL, id the game id, time the cid, status "1"
     * and type the package name. Readers get the package name back through getType.
     */
    private void saveDownloadRecord(String gameName, String gameNameKeyWord, String gameIconUrl, String downloadUrl, String gameid, String cid, String packageName) {
        RecordBean recordBean = new RecordBean();
        recordBean.setTitle(gameName);
        recordBean.setRemark(gameNameKeyWord);
        recordBean.setUrl(gameIconUrl);
        recordBean.setContent(downloadUrl);
        recordBean.setId(gameid);
        recordBean.setTime(cid);
        recordBean.setStatus("1");
        recordBean.setType(packageName);
        CacheManager.getInstance().cacheModel(recordBean);
    }


    /**
     * Redraws the button from the task state, with progress as a 0 to 1 fraction. For DOWNLOADING
     * or WAITING, 0.4567 sets the bar to 45 and the text to "45.67%". NONE keeps the bar with a
     * resume label, PAUSE shows the pause icon, and ERROR changes only the icon and text. FINISH
     * hides the bar and shows open, install or download.
     */
    private void updateDownloadView(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        downloadProgress.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        downloadLayout.setBackgroundResource(R.drawable.shape_blue_bg);
        if (downloadInfo.getState() == DownloadManager.DOWNLOADING || downloadInfo.getState() == DownloadManager.WAITING) {
            float progress = downloadInfo.getProgress();
            downloadIcon.setImageResource(R.mipmap.ic_download_load);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (progress * 100));

            DecimalFormat df = new DecimalFormat("#0.00");
            float percent = progress * 100;
            progressText.setText(df.format(percent) + "%");
        } else if (downloadInfo.getState() == DownloadManager.NONE) {
            float progress = downloadInfo.getProgress();
            downloadIcon.setImageResource(R.mipmap.ic_download_load);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (progress * 100));
            progressText.setText("继续");
        } else if (downloadInfo.getState() == DownloadManager.PAUSE) {
            float progress = downloadInfo.getProgress();
            downloadIcon.setImageResource(R.mipmap.ic_download_pause);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (progress * 100));
            progressText.setText("暂停");
        } else if (downloadInfo.getState() == DownloadManager.ERROR) {
            downloadIcon.setImageResource(R.mipmap.ic_download_load);
            progressText.setText("下载错误");
        } else if (downloadInfo.getState() == DownloadManager.FINISH) {

            RecordBean recordBean = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());
            String packageName = null;
            if (recordBean != null) {
                packageName = recordBean.getType();
            }


            downloadProgress.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(this, packageName)) {
                progressText.setText("打开");
                downloadLayout.setBackgroundResource(R.drawable.shape_yellow_2_bg);
                downloadIcon.setImageResource(R.mipmap.ic_download_open);
            } else {
                File file = new File(downloadInfo.getTargetPath());
                if (file.exists()) {
                    progressText.setText("安装");
                    downloadLayout.setBackgroundResource(R.drawable.shape_yellow_2_bg);
                    downloadIcon.setImageResource(R.mipmap.ic_download_install);
                } else {
                    downloadIcon.setVisibility(View.VISIBLE);
                    progressText.setText("下载");
                    downloadLayout.setBackgroundResource(R.drawable.shape_blue_bg);
                    downloadIcon.setImageResource(R.mipmap.ic_download_load);
                }
            }
        }
    }


    /**
     * Maps the tapped screenshot to index 0, 1 or 2 and opens all three URLs in PictureFragment at
     * that index. It returns before showGameInfo has filled pictureUrls.
     */
    View.OnClickListener pictureClickListener = v -> {
        if (pictureUrls == null) return;
        int index = 0;
        switch (v.getId()) {
            case R.id.iv_des_1:
                index = 0;
                break;
            case R.id.iv_des_2:
                index = 1;
                break;
            case R.id.iv_des_3:
                index = 2;
                break;
        }
        FragmentHolderActivity.startFragment(this, PictureFragment.newInstance(pictureUrls, index, 1));
    };

    /**
     * Gson target for the balance reply; the field name must match the JSON key "balance".
     */
    class BalanceBean2 {
        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

    /**
     * Gson target for the gift-code reply read by submitCharge; the field name must match the JSON
     * key "code".
     */
    class GiftCodeBean {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    @Override
    protected void onGameLoadFailed() {

    }
}
