/*
 * Runs the app's main screen: a bottom bar of four radio-button tabs whose fragments are created
 * on first use and then swapped by hiding and showing, plus a center button that opens a menu
 * dialog built once and refreshed on each show. Incoming intents go through handleIntent, where an
 * SDK action sent as JSON may first need a login or an account switch before handleSdkAction opens
 * the requested page. At start it also checks for a newer app version, then downloads and installs
 * the APK through a progress dialog. It syncs customer-service messages into the local database to
 * drive an unread-message tip, and may show VIP and withdrawal dialogs. The activity observes four
 * singletons between onCreate and onDestroy, and two pairs of flags guard the bottom-toolbar slide
 * animations.
 */
package com.quavizo.btgame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.FileCache;
import com.quavizo.btgame.db.MessageBean2;
import com.quavizo.btgame.db.MessageDb;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.SDKAction;
import com.quavizo.btgame.model.BadgeNotifier;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.VersionBean;
import com.quavizo.btgame.model.bean.innerbean.VipContentInfoBean;
import com.quavizo.btgame.model.bean.innerbean.message.CommonMessageInfoBean;
import com.quavizo.btgame.model.bean.innerbean.question.QuestionCountBean;
import com.quavizo.btgame.push.DemoPushService;
import com.quavizo.btgame.push.PushIntentService;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.rx.observer.LoginRequiredConsumer;
import com.quavizo.btgame.tinker.SampleApplicationLike;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivitiesCenterFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.PersonalFragment;
import com.quavizo.btgame.ui.fragment.RechargeFragment;
import com.quavizo.btgame.ui.fragment.StrategyFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewGameDetailFragment;
import com.quavizo.btgame.ui.fragment.homepage.MainFragment;
import com.quavizo.btgame.ui.fragment.homepage.MarketMainFragment;
import com.quavizo.btgame.ui.fragment.homepage.MarketMineFragment;
import com.quavizo.btgame.ui.fragment.homepage.MessageFragment;
import com.quavizo.btgame.ui.fragment.homepage.MoreSettingFragment;
import com.quavizo.btgame.ui.fragment.homepage.ServerFragment;
import com.quavizo.btgame.ui.fragment.kefu.NewKefuFragment;
import com.quavizo.btgame.ui.fragment.message.MainMessageFragment;
import com.quavizo.btgame.ui.fragment.rebate.RewardSwitchFragment;
import com.quavizo.btgame.ui.fragment.task.TaskSignInFragment;
import com.quavizo.btgame.ui.fragment.transaction.TransactionMainFragment;
import com.quavizo.btgame.ui.fragment.transfer.TransferHomePageFragment;
import com.quavizo.btgame.ui.fragment.user.NewMineFragment;
import com.quavizo.btgame.ui.fragment.user.UserCurrencyDetailFragment;
import com.quavizo.btgame.ui.fragment.user.UserManagementFragment;
import com.quavizo.btgame.ui.listener.AppBarController;
import com.quavizo.btgame.ui.platform.PlatformServerFragment;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.AppUpdateUtil;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.FileUtil;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.GridSpacingDecoration;
import com.quavizo.btgame.widget.imageview.CircleImageView;
import com.quavizo.btgame.widget.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements Observer so the singleton managers registered in onCreate can push events to update,
 * and View.OnClickListener so the bottom tabs, the message tab's layout and the center button
 * share the single onClick dispatcher.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Observer {
    @BindView(R.id.tab_home_page)
    public RadioButton tabHomePage;
    @BindView(R.id.tab_server_page)
    public RadioButton tabServerPage;
    @BindView(R.id.tab_message_page)
    public RadioButton tabMessagePage;
    @BindView(R.id.ll_tab_message)
    public RelativeLayout llTabMessage;
    @BindView(R.id.tab_mine_page)
    public RadioButton tabMinePage;

    @BindView(R.id.view_download_tip)
    public View viewDownloadTips;

    /**
     * Unread-message tip. checkMessageTips shows it; hideMessageTips hides it; dismissMessageTips
     * hides it and also keeps it hidden for 12 hours.
     */
    @BindView(R.id.fl_message_tips)
    FrameLayout mFlMessageTips;


    /**
     * Created and filled in bindView in the order home, server, message, mine. updateTabState
     * walks this list so that the tapped button ends up checked and the other three unchecked.
     */
    private List<RadioButton> tabButtons;

    private FrameLayout fragmentContainer;
    private FrameLayout bottomToolbar;
    /**
     * Center button between the tabs. It opens the menu dialog and is exposed to other code
     * through getCenterButton.
     */
    @BindView(R.id.iv_center_button)
    ImageView mIvCenterButton;

    @BindView(R.id.radiogroup)
    RadioGroup mRadioGroup;

    @BindView(R.id.tab_view_center)
    View mTabViewCenter;

    /**
     * Read from the launching intent's isUserLoginByAuth extra in onCreate, falling back to its
     * own initial false. onCreate requests the VIP popup through loadVipContent only when it is
     * true.
     */
    private boolean isUserLoginByAuth;

    /**
     * Each tab fragment stays null until its tab is first clicked in onClick, then is kept for the
     * activity's lifetime so switchFragment can hide and show it instead of rebuilding it.
     * homeFragment and mineFragment become the market variants when AppGlobals.isMarketHidden() is
     * true at the moment they are created.
     */
    BaseFragment homeFragment;
    BaseFragment transactionFragment;
    BaseFragment serverScheduleFragment;
    BaseFragment mineFragment;

    BaseFragment pageFragment;

    /**
     * The fragment most recently passed to switchFragment. It is compared there to skip repeated
     * switches and hidden on the next switch. It also receives activity results in
     * onActivityResult and is asked to expand or collapse its app bar during toolbar animations.
     */
    private BaseFragment currentFragment;
    /**
     * The tab last accepted in onClick. When the mine tab is refused because ensureLoggedIn fails,
     * this button is checked again so the bar does not show the refused tab as selected.
     */
    RadioButton lastCheckedTab;

    /**
     * Time of the previous back press in milliseconds, compared in onKeyDown against the
     * two-second exit window.
     */
    private long lastBackPressTime;

    private CenterDialog updateDialog;
    private CenterDialog downloadDialog;
    CenterDialog vipDialog;
    NumberProgressBar downloadProgressBar;

    private TextView netSpeedText;
    private TextView downloadStatusText;

    private TextView downloadSizeText;

    private CenterDialog switchUserDialog;
    private TextView switchUserText;
    private TextView switchCancelButton;
    private TextView switchConfirmButton;

    private CenterDialog mainMenuDialog;
    private RecyclerView menuRecyclerView;
    private RecyclerView shortcutRecyclerView;

    private MenuAdapter menuAdapter;
    private MenuAdapter shortcutAdapter;

    private LinearLayout userHeaderLayout;//用户中心头布局

    private CircleImageView profileImage;//头像
    private LinearLayout loggedInLayout;//已登录界面
    private TextView nicknameText;//昵称
    private TextView usernameText;//用户名
    private TextView bindPhoneText;//绑定手机

    private LinearLayout loggedOutLayout;//未登录界面
    private ImageView arrowRightIcon;//右箭头
    private LinearLayout loginBannerLayout;//登录条幅
    private TextView unreceivedIntegralText;
    private TextView loginTipsText;//登录提示
    private TextView goldText;//金币
    private TextView integralText;//积分

    private FrameLayout goldLayout;//金币布局
    private FrameLayout integralLayout;//积分布局

    private View pointIntegralCountView;//签到小红点

    private HomePageInfoBean homePageInfo;

    /**
     * True while the tab icons come from downloaded image files through applyCustomTabStyle.
     * switchFragment reads it to choose the status bar style when the home MainFragment is shown.
     */
    private boolean useCustomTabs = false;

    /**
     * Reset to 0 and then filled asynchronously by loadReceivedIntegral from the app-init
     * response. It stays 0 if the response is not OK or carries no data.
     */
    private int receiveIntegral = 0;//每日签到获得的积分

    /**
     * Preference key for the time the user last opened the sign-in page from the menu.
     * markDailyTipShown writes it and shouldShowDailyTip reads it.
     */
    private String integralTimestampKey = "pointIntegralTimestampTag";

    private LinearLayout newsBannerLayout;//公告条幅容器
    private View newsLineView;//横线
    private ImageView newsBannerImage;//条幅图片
    private FrameLayout inviteButtonLayout;//邀请按钮布局
    private TextView inviteButtonText;//邀请按钮
    private FrameLayout serviceButtonLayout;//客服按钮布局
    private TextView serviceButtonText;//客服按钮

    /**
     * Defaults to 1 and is replaced by the server's request_time when loadQuestionCount gets a
     * successful response with data.
     */
    private int questionRequestTime = 1;

    public View getCenterButton() {
        return mIvCenterButton;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public void refresh() {
    }

    /**
     * Startup order matters. Push services are initialized first. Then the four singleton
     * observers are registered; onDestroy must remove them again, because each Observable keeps a
     * reference to this activity. The auth flag is read before handleIntent runs. Only then do the
     * update check, message sync, unread-tip check and withdrawal tip start. The message sync and
     * the unread check do their database work on background threads, so their results arrive later
     * than the withdrawal dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);

        UserManager.getInstance().addObserver(this);
        EventBusManager.getInstance().addObserver(this);
        BadgeNotifier.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);

        // The field's current value, false on a fresh activity, is the default, so a missing extra
        // leaves the flag off.
        isUserLoginByAuth = getIntent().getBooleanExtra("isUserLoginByAuth", isUserLoginByAuth);
        Logger.logDebug("isUserLoginByAuth", "isUserLoginByAuth = " + isUserLoginByAuth);
        handleIntent(getIntent());

        if (isUserLoginByAuth) {
            loadVipContent();
        }

        checkUpdate();
        loadUnreadMessages();
        checkMessageTips();

        showWithdrawalTips();
    }

    /**
     * setIntent comes first so any later getIntent() returns this intent rather than the launching
     * one. Unlike onCreate, this path also runs handleMainPageIntent. So the mainpage_type and
     * isShowMainDialog extras only take effect when an intent reaches an instance that is already
     * running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntent(intent);
        handleMainPageIntent(intent);
    }

    /**
     * Handles the extras of a launch or new intent in a fixed order: the jumpBTgame flag, then a
     * splash jump action, then an SDK action carried as JSON in the json extra. A null intent is
     * ignored.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            boolean jumpBTGame = intent.getBooleanExtra("jumpBTgame", false);

            // Opening the strategy page does not end processing; the same intent can still carry a
            // splash jump or an SDK action.
            if (jumpBTGame) {
                openStrategy();
            }

            String action = intent.getStringExtra("action");
            String actionJson = intent.getStringExtra("action_json");
            // A splash jump hands the action_json extra to launchAppJumpJson and returns early.
            // Any json extra on the same intent is then neither parsed nor removed.
            if ("action_splash_jump".equals(action)) {
                launchAppJumpJson(actionJson);
                return;
            }


            String json = intent.getStringExtra("json");
            Logger.logInfo("SDK_TAG", "MainActivity---------json received");
            boolean isFromSDK = intent.getBooleanExtra("isFromSDK", false);//由SDK调用跳转

            String SDKPackageName = intent.getStringExtra("SDKPackageName");

            Logger.logInfo("SDK_TAG", "isFromSDK:" + isFromSDK);
            Logger.logInfo("SDK_TAG", "SDKPackageName:" + SDKPackageName);

            // Gson returns null for a null string, so an intent without the json extra yields a
            // null sdkAction and nothing is dispatched. Malformed JSON throws and lands in the
            // catch below.
            Type type = new TypeToken<SDKAction>() {
            }.getType();
            SDKAction sdkAction = new Gson().fromJson(json, type);
            if (sdkAction != null) {
                // handleSdkLogin returns true when it has taken over. The action then runs later
                // from a login or account-switch callback, so it must not also run here.
                if (!handleSdkLogin(isFromSDK, SDKPackageName, sdkAction)) {
                    handleSdkAction(isFromSDK, SDKPackageName, sdkAction);
                }
            }
            // Removing the payload means this intent, if it is handed to handleIntent again, does
            // not replay the SDK action.
            intent.removeExtra("json");

        } catch (Exception e) {
            // Any exception from parsing or from the handlers is printed and swallowed, leaving
            // the activity on whatever page it already shows.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Maps mainpage_type to a tab: 1 is home (and also selects game_type inside the home page), 2
     * transaction, 3 server schedule, 4 mine. Zero or any other value switches nothing. For
     * example, mainpage_type=1 with game_type "3" selects the home tab and passes "3" to
     * MainFragment.selectGameType.
     */
    public void handleMainPageIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int mainPageType = intent.getIntExtra("mainpage_type", 0);
        String gameType = intent.getStringExtra("game_type");

        if (mainPageType != 0) {
            switch (mainPageType) {
                case 1:
                    selectHomeTab();
                    selectHomeGameType(gameType);
                    break;
                case 2:
                    selectTransactionTab();
                    break;
                case 3:
                    selectServerScheduleTab();
                    break;
                case 4:
                    selectMineTab();
                    break;

                default:
                    break;
            }
            // Runs for every non-zero type, but scrolls only if the home fragment is current
            // afterwards. That happens after type 1, or when home was already showing and the
            // requested switch did not happen (an unknown type, or type 4 refused by the login
            // check).
            backToTopIfHome();
        }

        // Independent of the tab switch, a value of 1 opens the center menu dialog.
        int isShowMainDialog = intent.getIntExtra("isShowMainDialog", 0);
        if (isShowMainDialog == 1) {
            showMainMenuDialog();
        }
    }

    //选择游戏类型
    private void selectHomeGameType(String gameType) {
        // The instanceof test is also false for a null homeFragment and for the MarketMainFragment
        // used in market-hidden mode; in both cases the game type is dropped.
        if (homeFragment != null && homeFragment instanceof MainFragment) {
            ((MainFragment) homeFragment).selectGameType(gameType);
        }
    }


    /**
     * Each if compares against a different action string, so at most one branch acts per call. The
     * rebate and gold branches open their pages directly when a user is logged in. Otherwise they
     * open only after login() with the SDK's username and token reports completion through onDone.
     */
    private void handleSdkAction(boolean isFromSDK, String sdkPackageName, SDKAction action) {

        if ("action_sdk_jump_game_detail".equals(action.getAction())) {
            String gameId = action.getParams().getGameid();
            String gameType = action.getParams().getGame_type();
            Logger.logInfo("SDK_TAG", "gameid:" + gameId);
            Logger.logInfo("SDK_TAG", "game_type:" + gameType);
            if (!TextUtils.isEmpty(gameId)) {
                // A null game_type becomes the empty string because switching on a null String
                // throws. "1" opens the BT detail page; "2" to "4" open the general detail page
                // with the type passed along; anything else opens nothing. An empty gameid skips
                // the switch entirely.
                switch (gameType == null ? "" : gameType) {
                    case "1":
                        FragmentHolderActivity.startFragment(this, NewBTGameDetailFragment.newInstance(gameId, isFromSDK, sdkPackageName));
                        break;
                    case "2":
                    case "3":
                    case "4":
                        FragmentHolderActivity.startFragment(this, NewGameDetailFragment.newInstance(gameId, gameType, isFromSDK, sdkPackageName));
                        break;
                    default:
                        break;
                }
            }
        }
        if ("action_sdk_jump_customer_service_center".equals(action.getAction())) {

            FragmentHolderActivity.startFragment(this, new NewKefuFragment());
        }

        if ("action_sdk_jump_rebates_center".equals(action.getAction())) {
            if (!UserManager.getInstance().isLoggedIn()) {
                login(action.getUsername(), action.getToken(), new OnDoneCallback() {
                    @Override
                    public void onDone() {
                        FragmentHolderActivity.startFragment(MainActivity.this, new RewardSwitchFragment());
                    }
                });
            } else {
                FragmentHolderActivity.startFragment(this, new RewardSwitchFragment());
            }
        }
        if ("action_sdk_jump_pay_gold".equals(action.getAction())) {
            if (!UserManager.getInstance().isLoggedIn()) {
                login(action.getUsername(), action.getToken(), new OnDoneCallback() {
                    @Override
                    public void onDone() {
                        FragmentHolderActivity.startFragment(MainActivity.this, new RechargeFragment());
                    }
                });
            } else {
                FragmentHolderActivity.startFragment(this, new RechargeFragment());
            }
        }
    }

    /**
     * 处理SDK登录
     *
     * @param isFromSDK
     * @param SDKPackageName
     * @param sdkAction
     */
    private boolean handleSdkLogin(boolean isFromSDK, String SDKPackageName, SDKAction sdkAction) {
        // The return value tells handleIntent whether it must still call handleSdkAction. It is
        // false for a null action, an action without a username, or a username that matches the
        // logged-in user; it is true when the action has been deferred. With no stored user, the
        // SDK credentials are used to log in and the action runs in onDone. With a different
        // stored user, the switch dialog decides, and its cancel button finishes the activity.
        if (sdkAction == null) {
            return false;
        }
        if (TextUtils.isEmpty(sdkAction.getUsername())) {
            return false;
        }
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            login(sdkAction.getUsername(), sdkAction.getToken(), new OnDoneCallback() {
                @Override
                public void onDone() {
                    handleSdkAction(isFromSDK, SDKPackageName, sdkAction);
                }
            });
            return true;
        } else {
            if (!userInfo.getUsername().equals(sdkAction.getUsername())) {
                showSwitchUserDialog(isFromSDK, SDKPackageName, sdkAction);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Removes this activity from the same four Observables registered in onCreate, so no
     * notification reaches a destroyed activity, and resets AppGlobals.sFeatureToggleB to false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        EventBusManager.getInstance().deleteObserver(this);
        BadgeNotifier.getInstance().deleteObserver(this);
        AppGlobals.sFeatureToggleB = false;
        GameMenuManager.getInstance().deleteObserver(this);
    }

    /**
     * Wires the bottom bar once the ButterKnife fields are bound. In market-hidden mode the server
     * tab, message tab and center button are gone, leaving home and mine. In the alternate hidden
     * mode the whole toolbar is removed and a PlatformServerFragment fills the screen instead of
     * any tab fragment.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        fragmentContainer = findViewById(R.id.fragment_container);
        bottomToolbar = findViewById(R.id.fl_bottom_toolbar);

        tabHomePage.setOnClickListener(this);
        tabServerPage.setOnClickListener(this);
        tabMinePage.setOnClickListener(this);
        llTabMessage.setOnClickListener(this);

        // The null check keeps an existing list. The four buttons are appended in the order that
        // updateTabState iterates.
        if (tabButtons == null) {
            tabButtons = new ArrayList<>();
        }
        tabButtons.add(tabHomePage);
        tabButtons.add(tabServerPage);
        tabButtons.add(tabMessagePage);
        tabButtons.add(tabMinePage);

        if (AppGlobals.isMarketHidden()) {
            tabServerPage.setVisibility(View.GONE);

            llTabMessage.setVisibility(View.GONE);
            tabMessagePage.setVisibility(View.GONE);
            mTabViewCenter.setVisibility(View.GONE);
            mIvCenterButton.setVisibility(View.GONE);
        }

        // Full-screen mode: the margins are zeroed so the container covers the space of the
        // removed toolbar. The center button gets no click listener and no home fragment is
        // created.
        if (AppGlobals.isMarketHiddenAlt()) {
            bottomToolbar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            fragmentContainer.setLayoutParams(params);
            BaseFragment platformServerFragment = new PlatformServerFragment();
            switchFragment(platformServerFragment);
        } else {
            mIvCenterButton.setOnClickListener(this);
            // Selects the home tab through the same path as a tap. useCustomTabs is still false at
            // this point because loadTabConfig runs afterwards, so the first status bar choice for
            // MainFragment takes the setStatusBarDarkMode(true) branch.
            onClick(tabHomePage);
            loadTabConfig();

            setupTestButton();
        }

    }

    public void openStrategy() {
        FragmentHolderActivity.startFragment(this, new StrategyFragment());
    }

    /**
     * Shared handler for the tabs, the message tab's layout and the center button. updateTabState
     * runs first so the tapped radio button is checked before the fragment switch. lastCheckedTab
     * is updated at the end, except when the mine tab returns early after a refused login.
     */
    @Override
    public void onClick(View view) {
        updateTabState(view);

        switch (view.getId()) {
            // The menu opens only outside market-hidden mode. Opening it also records that the
            // unread-message tip was dismissed.
            case R.id.iv_center_button://中间按钮
                if (!AppGlobals.isMarketHidden()) {
                    showMainMenuDialog();
                    dismissMessageTips();
                }
                break;
            case R.id.tab_home_page:
                // The first click creates the home fragment, choosing the market variant in
                // market-hidden mode. A later click on an existing home fragment scrolls it to the
                // top if it is the one showing, and switchFragment then returns early because
                // nothing changes.
                if (homeFragment == null) {
                    if (AppGlobals.isMarketHidden()) {
                        homeFragment = new MarketMainFragment();
                    } else {
                        homeFragment = new MainFragment();
                    }
                } else {
                    backToTopIfHome();
                }
                switchFragment(homeFragment);
                break;
            case R.id.tab_server_page:
                if (transactionFragment == null) {
                    transactionFragment = new TransactionMainFragment();
                }
                switchFragment(transactionFragment);
                break;
            // Both the message button and its surrounding layout land here. Clearing and then
            // re-checking the group makes it report the message button as checked even when the
            // click came from the layout, which is not a RadioButton.
            case R.id.ll_tab_message:
            case R.id.tab_message_page:
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.tab_message_page);

                if (serverScheduleFragment == null) {
                    serverScheduleFragment = new ServerFragment();
                }
                switchFragment(serverScheduleFragment);
                break;
            case R.id.tab_mine_page:
                // When ensureLoggedIn returns false, the tab switch is undone: the mine button is
                // unchecked and the previously accepted tab is checked again. The method then
                // returns, so lastCheckedTab keeps that earlier tab. Otherwise the mine fragment
                // is created on first use (the market variant, or NewMineFragment with argument 1)
                // and shown.
                if (!ensureLoggedIn()) {
                    if (view instanceof RadioButton) {
                        ((RadioButton) view).setChecked(false);
                    }
                    if (lastCheckedTab != null) {
                        lastCheckedTab.setChecked(true);
                    }
                    return;
                } else {
                    mRadioGroup.clearCheck();
                    mRadioGroup.check(R.id.tab_mine_page);
                    if (mineFragment == null) {
                        if (AppGlobals.isMarketHidden()) {
                            mineFragment = new MarketMineFragment();
                        } else {
                            mineFragment = NewMineFragment.newInstance(1);
                        }
                    }
                    switchFragment(mineFragment);
                }
                break;
            default:
                break;
        }
        // The layout is not a RadioButton, so the message button is recorded explicitly; the check
        // below handles clicks on the buttons themselves.
        if (view.getId() == R.id.ll_tab_message) {
            lastCheckedTab = tabMessagePage;
        }
        if (view instanceof RadioButton) {
            lastCheckedTab = (RadioButton) view;
        }

    }

    /**
     * Routes through onClick so fragment creation and back-to-top behave as on a tap, then also
     * checks the home button in the group.
     */
    public void selectHomeTab() {
        onClick(tabHomePage);

        mRadioGroup.check(R.id.tab_home_page);
    }

    public void selectTransactionTab() {
        onClick(tabServerPage);
    }

    /**
     * Targets the message button, whose onClick branch shows the ServerFragment.
     */
    public void selectServerScheduleTab() {
        onClick(tabMessagePage);
    }

    /**
     * Still subject to the login check in onClick, so with no logged-in user the previous tab
     * stays selected and shown.
     */
    public void selectMineTab() {
        onClick(tabMinePage);
    }

    /**
     * Ignores null and non-RadioButton views such as the message layout and the center button, so
     * those clicks leave the checked states alone. For a radio button, each entry in tabButtons is
     * set checked only if it is that same button.
     */
    private void updateTabState(View view) {
        if (view == null || !(view instanceof RadioButton)) {
            return;
        }
        RadioButton rb = (RadioButton) view;
        for (RadioButton tabButton : tabButtons) {
            tabButton.setChecked(rb == tabButton);
        }
    }

    /**
     * Hides the current fragment and then either adds the selected one to the container on first
     * use or shows it again, so each tab keeps its state across switches. Passing the fragment
     * that is already current does nothing, not even the status bar update.
     * commitAllowingStateLoss lets a switch that arrives after the state was saved go through
     * instead of throwing, but that transaction is then missing from the saved state.
     */
    private void switchFragment(BaseFragment selectedFragment) {
        if (this.currentFragment == selectedFragment) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (!selectedFragment.isAdded()) {
            if (this.currentFragment != null) {
                fragmentTransaction.hide(this.currentFragment);
            }
            fragmentTransaction.add(R.id.fragment_container, selectedFragment).commitAllowingStateLoss();
        } else {
            if (this.currentFragment != null) {
                fragmentTransaction.hide(this.currentFragment);
            }
            fragmentTransaction.show(selectedFragment).commitAllowingStateLoss();
        }
        this.currentFragment = selectedFragment;

        // Status bar choice: setStatusBarDarkMode(true) for the transaction, server and message
        // fragments. For the home MainFragment, setStatusBarStyle with fixed arguments while
        // downloaded tab icons are in use, otherwise dark mode. Light mode (false) for everything
        // else, including the market fragments.
        if (selectedFragment instanceof TransactionMainFragment || selectedFragment instanceof ServerFragment || selectedFragment instanceof MessageFragment) {
            setStatusBarDarkMode(true);
        } else if (selectedFragment instanceof MainFragment) {
            if (useCustomTabs) {
                setStatusBarStyle(true, 13421772);
            } else {
                setStatusBarDarkMode(true);
            }
        } else {
            setStatusBarDarkMode(false);
        }
    }

    /**
     * Results are forwarded, after the base class handling, only to the visible tab fragment;
     * hidden tab fragments do not receive them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back key handling. When the bottom toolbar has slid away (toolbarVisible is false), the
     * first press brings it back and is consumed. Otherwise two presses within 2000 ms exit by
     * finishing and killing the process. Example: a press at 10,000 ms shows the toast and stores
     * that time. A press at 11,500 ms, 1,500 ms later, exits; one at 12,500 ms would only show the
     * toast again and restart the window. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (!toolbarVisible) {
                hideToolbar();
                return true;
            }

            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastHelper.toUserMessage("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a RechargeFinishedEvent from one of the observed managers has an effect: it switches to
     * the mine tab, still through the login check. User info updates, null arguments and any other
     * objects are ignored.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o != null && !(o instanceof UserInfoBean)) {
            if (o instanceof EventBusManager.RechargeFinishedEvent) {
                selectMineTab();
            }
        }
    }

    /**
     * Fetches the server's latest version and continues only when its vercode is strictly greater
     * than the installed version code. It then resets the downloaded-APK flag. The dialog shows
     * when the update is forced (isforce 1), or, for an optional update, when more than 86,400,000
     * ms (24 hours) have passed since Last_app_version_time. showUpdateDialog writes that time on
     * each show.
     */
    private void checkUpdate() {
        AccountApi.getInstance().getAppVersion(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<VersionBean>>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);

                if (bean.isStateOK() && bean.getData() != null && ((VersionBean) bean.getData()).getVercode() > AppUpdateUtil.getInstance(MainActivity.this).getVersionCode()) {
                    PreferenceStore ps = new PreferenceStore(MainActivity.this, "BTGame_GeneralSettings");
                    // Clearing isDownLoadApk here means the update button installs a cached APK
                    // only after a download has completed again in this run; otherwise it
                    // downloads afresh.
                    ps.putBoolean("isDownLoadApk", false);
                    try {
                        long lastTime = ps.getLong("Last_app_version_time");
                        // Example: an optional update last shown 30 hours ago gives 108,000,000 >
                        // 86,400,000, so it shows. One shown 5 hours ago stays hidden until a
                        // check after the day has passed. A forced update shows on every check.
                        if (((System.currentTimeMillis() - lastTime > 86400000L) && ((VersionBean) bean.getData()).getIsforce() != 1) ||
                                (((VersionBean) bean.getData()).getIsforce() == 1)) {
                            showUpdateDialog((VersionBean) bean.getData());
                        }
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * The dialog is built once and cannot be dismissed by an outside touch or by back. Its
     * listeners and the cancel button's visibility are set only on that first build, and they
     * capture the VersionBean of that call; later calls refresh only the message text. Showing it
     * stamps Last_app_version_time, which checkUpdate uses for the once-a-day rule.
     */
    private void showUpdateDialog(final VersionBean versionBean) {
        if (updateDialog == null) {
            updateDialog = new CenterDialog(this, LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_update, null), ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);

            TextView btnCancel = ButterKnife.findById(updateDialog, R.id.btn_cancel);
            btnCancel.setOnClickListener(view -> {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            });
            btnCancel.setVisibility((versionBean.getIsforce() == 1) ? View.GONE : View.VISIBLE);

            View btnUpdate = ButterKnife.findById(updateDialog, R.id.btn_update);
            // Update button: the APK is installed directly only when a saved download path exists,
            // the isDownLoadApk flag is true and the file is still present. Every other case
            // starts a new download through showDownloadDialog.
            btnUpdate.setOnClickListener(view -> {
                PreferenceStore ps = new PreferenceStore(MainActivity.this, "BTGame_GeneralSettings");
                String path = ps.getString("downLoadApkPath");
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }

                if (!TextUtils.isEmpty(path)) {
                    File apk = new File(path);
                    boolean isDown = ps.getBoolean("isDownLoadApk");
                    if (isDown && apk.exists()) {
                        PackageUtils.installApk(MainActivity.this, apk);
                    } else {
                        showDownloadDialog(versionBean);
                    }
                } else {
                    showDownloadDialog(versionBean);
                }
            });
        }

        TextView updateMessage = ButterKnife.findById(updateDialog, R.id.tv_update_message);
        updateMessage.setText(versionBean.getUpdateContent());
        updateDialog.show();

        PreferenceStore ps = new PreferenceStore(MainActivity.this, "BTGame_GeneralSettings");
        ps.putLong("Last_app_version_time", System.currentTimeMillis());
    }

    /**
     * Builds the progress dialog once, 40 dp narrower than the screen, then shows it and starts
     * the download on every call. The progress views are assigned here, so this must run before
     * downloadApk, whose callbacks write to them. A forced update makes the dialog non-cancelable,
     * and its cancel button then also finishes the activity.
     */
    private void showDownloadDialog(final VersionBean versionBean) {

        if (downloadDialog == null) {
            downloadDialog = new CenterDialog(this, LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_download, null), ScreenUtils.getScreenWidth(this) - DensityUtil.dpToPx(this, 40F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            downloadDialog.setCanceledOnTouchOutside(false);

            if (versionBean.getIsforce() == 1) {
                downloadDialog.setCancelable(false);
            }

            View canceButton = ButterKnife.findById(downloadDialog, R.id.cancel);
            // Cancelling aborts every OkGo request tagged with this activity, which includes the
            // APK download started in downloadApk.
            canceButton.setOnClickListener(view -> {
                OkGo.getInstance().cancelTag(MainActivity.this);
                downloadDialog.dismiss();
                if (versionBean.getIsforce() == 1) {
                    finish();
                }
            });

            netSpeedText = ButterKnife.findById(downloadDialog, R.id.tvNetSpeed);
            downloadStatusText = ButterKnife.findById(downloadDialog, R.id.count);
            downloadSizeText = ButterKnife.findById(downloadDialog, R.id.textview);
            downloadSizeText.setText("已完成：0.00M/0.00M");
            downloadProgressBar = ButterKnife.findById(downloadDialog, R.id.progress);

        }

        downloadDialog.show();

        downloadApk(versionBean);
    }

    /**
     * Downloads the APK from versionBean.getAppdir() into FileUtil.getDownloadDir(), tagged with
     * this activity so the dialog's cancel button can abort it. Preferences track the download
     * across runs. onBefore saves the target path and clears isDownLoadApk; success sets the flag
     * and offers installation; an error clears it again.
     */
    private void downloadApk(VersionBean versionBean) {

        String appName = getResources().getString(R.string.app_name);

        final PreferenceStore ps = new PreferenceStore(MainActivity.this, "BTGame_GeneralSettings");
        // The name combines the app name, the version code and the force flag. For vercode 120 and
        // isforce 0 it is the app name followed by _v120_0.
        final String filename = appName + "_v" + versionBean.getVercode() + "_" + versionBean.getIsforce();

        ((GetRequest) OkGo.get(versionBean.getAppdir()).tag(this)).execute(new FileCallback(FileUtil.getDownloadDir(), filename) {

            // Stores the path before any bytes arrive, so a later update click finds it. The flag
            // stays false, so a partial file is never installed from the cache.
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                downloadStatusText.setText("正在下载...");
                ps.putString("downLoadApkPath", FileUtil.getDownloadDir() + "/" + filename);
                ps.putBoolean("isDownLoadApk", false);
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                onFileDownloaded(file, call, response);
            }

            // progress is a fraction from 0 to 1, scaled to the bar's 0 to 100 range by
            // truncation: 0.374 becomes 37. Sizes and speed go through the platform file-size
            // formatter.
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);

                String currentSizeStr = Formatter.formatFileSize(getApplicationContext(), currentSize);
                String totalSizeStr = Formatter.formatFileSize(getApplicationContext(), totalSize);
                downloadSizeText.setText(currentSizeStr + "/" + totalSizeStr);

                String net = Formatter.formatFileSize(getApplicationContext(), networkSpeed);
                netSpeedText.setText(net + "/S");

                downloadProgressBar.setMax(100);
                downloadProgressBar.setProgress((int) (progress * 100));

            }

            // Marks the download as complete so the next update click can install the cached file,
            // then asks whether to install now.
            public void onFileDownloaded(File apk, Call call, Response response) {
                downloadStatusText.setText("下载完成");
                ps.putBoolean("isDownLoadApk", true);
                showInstallDialog(apk.getPath());
            }

            // A failure clears the flag, and the toast appears only if the dialog is still
            // showing. An optional update closes the dialog. A forced one leaves it open, so the
            // user must press cancel, which finishes the activity.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                ps.putBoolean("isDownLoadApk", false);
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    ToastHelper.toUserMessage("下载失败，请稍后再试");
                    if (versionBean.getIsforce() != 1) {
                        downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Neither an outside touch nor back closes this prompt. Yes installs the file at the given
     * path; No finishes the activity.
     */
    private void showInstallDialog(final String filename) {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示")
                .setMessage("是否安装新版本？")
                .setPositiveButton("是", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    AppUpdateUtil.installUpdate(MainActivity.this, filename);
                }).setNegativeButton("否", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                }).setCancelable(false)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Asks whether to replace the logged-in account with the SDK's account. The dialog and its
     * cancel button, which finishes the activity, are built once. The confirm listener is set on
     * every call so it uses this call's SDK action. Confirming logs in through loginInternal with
     * true as the first argument, then closes the dialog and runs the action.
     */
    private void showSwitchUserDialog(boolean isFromSDK, String SDKPackageName, SDKAction sdkAction) {
        if (switchUserDialog == null) {
            switchUserDialog = new CenterDialog(this, LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_switch_user, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            switchUserText = switchUserDialog.findViewById(R.id.tv_switch_user);
            switchCancelButton = switchUserDialog.findViewById(R.id.tv_cancel);
            switchConfirmButton = switchUserDialog.findViewById(R.id.tv_switch);

            switchUserDialog.setCanceledOnTouchOutside(false);
            switchUserDialog.setCancelable(false);

            switchCancelButton.setOnClickListener(v -> {
                if (switchUserDialog != null && switchUserDialog.isShowing()) {
                    switchUserDialog.dismiss();
                }
                finish();
            });

        }
        switchConfirmButton.setOnClickListener(v -> {
            loginInternal(true, sdkAction.getUsername(), sdkAction.getToken(), new OnDoneCallback() {
                @Override
                public void onDone() {
                    if (switchUserDialog != null && switchUserDialog.isShowing()) {
                        switchUserDialog.dismiss();
                    }
                    handleSdkAction(isFromSDK, SDKPackageName, sdkAction);
                }
            });
        });
        // Requires a stored user. handleSdkLogin calls this only after finding one whose username
        // differs from the SDK's.
        String currentUser = UserManager.getInstance().getUserInfo().getUsername();
        String newUser = sdkAction.getUsername();
        switchUserText.setText(Html.fromHtml(getResources().getString(R.string.string_switch_user, currentUser, newUser)));
        switchUserDialog.show();
    }

    /**
     * Assumes that after onClick the home fragment is a MainFragment, which holds outside
     * market-hidden mode.
     */
    private void selectHomeTabType(final int tabType) {
        onClick(tabHomePage);
        ((MainFragment) homeFragment).setMainTabType(tabType);
    }

    /**
     * Same assumption as selectHomeTabType: homeFragment must already exist and be a MainFragment.
     */
    private int getHomeTabType() {
        return ((MainFragment) homeFragment).getMainTabType();
    }

    /**
     * The full-screen menu dialog is created once. Views are bound, both lists filled and the
     * bottom buttons set up, in that order, because refreshMenuUserInfo below writes to
     * inviteButtonText, which initShortcutButtons assigns. On every show the unread badge count
     * and the user header are refreshed.
     */
    private void showMainMenuDialog() {
        if (mainMenuDialog == null) {
            mainMenuDialog = new CenterDialog(this, LayoutInflaterHelper.from(this).inflate(R.layout.layout_dialog_main_mid_new_menu, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);

            menuRecyclerView = mainMenuDialog.findViewById(R.id.menu_recyclerView_new);
            shortcutRecyclerView = mainMenuDialog.findViewById(R.id.short_cut_recyclerView_new);
            userHeaderLayout = mainMenuDialog.findViewById(R.id.ll_user_header);

            mainMenuDialog.findViewById(R.id.tv_close).setOnClickListener(v -> {
                if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                    mainMenuDialog.dismiss();
                }
            });
            bindMenuViews();

            //加载菜单列表
            setupMenuList();
            setupShortcutList();

            //加载底部按钮
            initShortcutButtons();
        }
        refreshPointCount();
        refreshMenuUserInfo();
        mainMenuDialog.show();
    }

    /**
     * --> 已领取积分 - 每日签到
     */
    protected void loadReceivedIntegral() {
        // receiveIntegral is reset before the request, so it reads 0 until a successful response
        // arrives. A successful response also replaces AppGlobals.hideInfo, even when its data is
        // null.
        receiveIntegral = 0;
        AccountApi.getInstance().appInit(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<HideInfoBean>>() {
                }.getType();
                BaseBean<HideInfoBean> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    AppGlobals.hideInfo = bean.getData();
                    if (bean.getData() != null) {
                        receiveIntegral = bean.getData().getReceive_intergral();
                    }
                }
            }
        });
    }

    /**
     * 绑定界面元素
     */
    private void bindMenuViews() {
        // Binds the header views once for the lifetime of the cached menu dialog;
        // refreshMenuUserInfo fills them on each show.
        profileImage = mainMenuDialog.findViewById(R.id.profile_image);
        loggedInLayout = mainMenuDialog.findViewById(R.id.ll_layout_login);
        nicknameText = mainMenuDialog.findViewById(R.id.tv_user_nickname);
        usernameText = mainMenuDialog.findViewById(R.id.tv_username);

        loggedOutLayout = mainMenuDialog.findViewById(R.id.ll_layout_no_login);
        arrowRightIcon = mainMenuDialog.findViewById(R.id.iv_arrow_right);
        loginBannerLayout = mainMenuDialog.findViewById(R.id.ll_layout_login_banner);

        unreceivedIntegralText = mainMenuDialog.findViewById(R.id.tv_un_receive_integral_count);

        loginTipsText = mainMenuDialog.findViewById(R.id.tv_login_tips);
        bindPhoneText = mainMenuDialog.findViewById(R.id.tv_bind_phone);
        goldText = mainMenuDialog.findViewById(R.id.tv_user_gold);
        integralText = mainMenuDialog.findViewById(R.id.tv_user_integral);
        goldLayout = mainMenuDialog.findViewById(R.id.fl_user_gold);
        integralLayout = mainMenuDialog.findViewById(R.id.fl_user_integral);
        pointIntegralCountView = mainMenuDialog.findViewById(R.id.view_point_integral_count);

        // Rounds the login banner with a 16 dp radius, converting dp to pixels with the density
        // from DateUtils.
        GradientDrawable bannerDrawable = new GradientDrawable();
        bannerDrawable.setCornerRadius(16 * DateUtils.getDensity(this));
        bannerDrawable.setColor(Color.parseColor("#292241c2"));
        loginBannerLayout.setBackground(bannerDrawable);

        // Gold area: the menu closes first, and the recharge page opens only if ensureLoggedIn
        // returns true.
        goldLayout.setOnClickListener(v -> {
            if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                mainMenuDialog.dismiss();
            }
            if (ensureLoggedIn()) {
                FragmentHolderActivity.startFragment(this, new RechargeFragment());
            }
        });
        // Integral area: opens the sign-in task page without a login check and stamps the time
        // that shouldShowDailyTip reads.
        integralLayout.setOnClickListener(v -> {
            if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                mainMenuDialog.dismiss();
            }

            FragmentHolderActivity.startFragment(this, new TaskSignInFragment());
            markDailyTipShown();
        });
    }


    /**
     * 刷新个人信息
     */
    private void refreshMenuUserInfo() {
        // Fills the header from the stored user. When logged in, it shows the avatar, nickname,
        // username, bound phone and the gold and integral balances; when logged out, the
        // placeholder avatar and zero balances. The header click listener is replaced on each
        // call: it opens the personal page when logged in and runs the login check otherwise.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();

        if (userInfoBean != null) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            arrowRightIcon.setVisibility(View.VISIBLE);

            //设置用户名 头像
            GlideHelper.getInstance().loadBitmapWithPlaceholder(userInfoBean.getUser_icon(), profileImage, R.mipmap.ic_head_image);
            nicknameText.setText(userInfoBean.getUser_nickname());
            usernameText.setText("用户名：" + userInfoBean.getUsername());

            //绑定手机
            String mobile = userInfoBean.getMob();
            mobile = TextUtils.isEmpty(mobile) ? "未绑定" : mobile;
            bindPhoneText.setText("绑定手机：" + mobile);

            //设置监听 进入个人中心
            userHeaderLayout.setOnClickListener(v -> {
                if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                    mainMenuDialog.dismiss();
                }
                FragmentHolderActivity.startFragment(this, new PersonalFragment());
            });

            //登录提示
            loginTipsText.setText("若未绑定手机，则用户名为唯一登录凭证，请牢记！");

            //金币/积分
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff0000));

            //金币
            String gold = userInfoBean.getPingtaibi();
            SpannableString spannableString = new SpannableString("金币余额：" + gold);
            // The span starts at index 5, the length of the five-character label, so only the
            // number is red. For a balance of 120 the string has length 8 and the span covers 5 to
            // 8. The integral line and the logged-out lines use the same offset.
            spannableString.setSpan(span, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldText.setText(spannableString);

            //积分
            String point = String.valueOf(userInfoBean.getIntergral());
            SpannableString spannableString2 = new SpannableString("我的积分：" + point);
            spannableString2.setSpan(span, 5, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            integralText.setText(spannableString2);

            arrowRightIcon.setVisibility(View.VISIBLE);
        } else {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
            arrowRightIcon.setVisibility(View.GONE);
            //设置头像
            profileImage.setImageResource(R.mipmap.ic_head_image_unlogin);

            //设置监听
            userHeaderLayout.setOnClickListener(v -> {
                if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                    mainMenuDialog.dismiss();
                }
                ensureLoggedIn();
            });

            //设置登录条幅
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff0000));

            //金币
            SpannableString spannableString = new SpannableString("金币余额：" + "0");
            spannableString.setSpan(span, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldText.setText(spannableString);

            //积分
            String point = String.valueOf(0);
            SpannableString spannableString2 = new SpannableString("我的积分：" + point);
            spannableString2.setSpan(span, 5, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            integralText.setText(spannableString2);

            loginTipsText.setText("用户名、绑定手机号均可用于登录哦！");
            arrowRightIcon.setVisibility(View.GONE);
        }
        // The sign-in dot is always hidden here. The invite label reads 邀请赚钱 when logged out; for
        // a logged-in user it depends on AppGlobals.isInviteTypeEnabled().
        pointIntegralCountView.setVisibility(View.GONE);
        //判断按钮动态绑定


        if (!UserManager.getInstance().isLoggedIn()) {
            inviteButtonText.setText("邀请赚钱");
        } else {
            if (AppGlobals.isInviteTypeEnabled()) {
                inviteButtonText.setText("邀请好友");
            } else {
                inviteButtonText.setText("邀请赚钱");
            }
        }


    }

    /**
     * Checks whether the time since the stored sign-in timestamp exceeds the time left until
     * midnight. Example at 22:00, with two hours left: a stamp from 21:00 gives 23:00, which is
     * not before now, so false. A stamp from 19:30 gives 21:30, which is before now, so true.
     */
    private boolean shouldShowDailyTip() {
        PreferenceStore ps = new PreferenceStore(SampleApplicationLike.getTApplication(), "BTGame_GeneralSettings");
        long lastTimestamp = ps.getLong(integralTimestampKey);

        return lastTimestamp + getRestTimeOfDay() < System.currentTimeMillis();
    }

    /**
     * Milliseconds from now until the next local midnight: tomorrow's date with the time fields
     * zeroed, minus the current time. At 18:30:00 this is 19,800,000 ms (5.5 hours).
     */
    private long getRestTimeOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long millis = calendar.getTime().getTime() - System.currentTimeMillis();
        Logger.logMessage("restTimeOfDay = " + millis);
        return millis;
    }

    /**
     * Stores the current time under integralTimestampKey, in the same preference file that
     * shouldShowDailyTip reads.
     */
    private void markDailyTipShown() {
        PreferenceStore ps = new PreferenceStore(SampleApplicationLike.getTApplication(), "BTGame_GeneralSettings");
        ps.putLong(integralTimestampKey, System.currentTimeMillis());
    }

    //bottom button
    private void initShortcutButtons() {
        // Sets up the banner and the two bottom buttons once, from the first showMainMenuDialog.
        // It must run before refreshMenuUserInfo, which sets inviteButtonText.
        newsBannerLayout = mainMenuDialog.findViewById(R.id.ll_news_banner);
        newsLineView = mainMenuDialog.findViewById(R.id.view_line);
        newsBannerImage = mainMenuDialog.findViewById(R.id.iv_news_banner);
        inviteButtonLayout = mainMenuDialog.findViewById(R.id.fl_bottom_btn_1);
        inviteButtonText = mainMenuDialog.findViewById(R.id.tv_bottom_btn_1);
        serviceButtonLayout = mainMenuDialog.findViewById(R.id.fl_bottom_btn_2);
        serviceButtonText = mainMenuDialog.findViewById(R.id.tv_bottom_btn_2);

        loadNewsBanner();

        // One rounded white drawable with a half-dp border in color_cccccc serves as the
        // background of both button labels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(16 * density);
        drawable.setColor(ContextCompat.getColor(this, R.color.white));
        drawable.setStroke((int) (0.5 * density), ContextCompat.getColor(this, R.color.color_cccccc));

        inviteButtonText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        inviteButtonText.setBackground(drawable);

        serviceButtonText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        serviceButtonText.setBackground(drawable);


        inviteButtonText.setText("邀请赚钱");
        serviceButtonText.setText("联系客服");

        // The invite label starts hidden, but its surrounding layout still receives the click
        // below.
        inviteButtonText.setVisibility(View.GONE);

        // Invite: closes the menu. For a logged-in user it then either requests invite info or
        // opens the invite-friends page, depending on AppGlobals.isInviteTypeEnabled().
        inviteButtonLayout.setOnClickListener(v -> {
            if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                mainMenuDialog.dismiss();
            }
            if (ensureLoggedIn()) {
                if (AppGlobals.isInviteTypeEnabled()) {
                    requestInviteInfo(this);
                } else {
                    FragmentHolderActivity.startFragment(this, new InviteFriendsFragment());
                }
            }
        });

        serviceButtonLayout.setOnClickListener(v -> {
            if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                mainMenuDialog.dismiss();
            }
            FragmentHolderActivity.startFragment(this, new NewKefuFragment());
        });
    }

    /*加载banner*/
    private void loadNewsBanner() {
        // Shows the interstitial banner from the home page config cached under
        // HomePageIconsConfigs_Key in the external menu directory. Nothing happens before
        // initShortcutButtons has bound the layout. If the cache is missing or not OK, the banner
        // keeps its current visibility; if the config has no interstitial, the banner is hidden.
        // Tapping it runs handleAppJump with the interstitial and closes the menu.
        if (newsBannerLayout != null) {
            newsLineView.setVisibility(View.GONE);
            File menuDir = getExternalFilesDir("menu");
            if (!menuDir.exists()) {
                menuDir.mkdirs();
            }
            String json = FileCache.from(menuDir).getString("HomePageIconsConfigs_Key");

            Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
            }.getType();
            BaseBean bean = new Gson().fromJson(json, type);
            if (bean != null && bean.isStateOK() && bean.getData() != null) {
                HomePageInfoBean pageInfoBean = (HomePageInfoBean) bean.getData();

                if (pageInfoBean.getInterstitial() != null) {//插页广告
                    newsBannerLayout.setVisibility(View.VISIBLE);
                    GlideHelper.getInstance().loadBitmap(pageInfoBean.getInterstitial().getPic(), newsBannerImage);
                    newsBannerImage.setOnClickListener(v -> {
                        handleAppJump(pageInfoBean.getInterstitial());
                        if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
                            mainMenuDialog.dismiss();
                        }
                    });
                } else {
                    newsBannerLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Four type-0 entries for the horizontal menu row. Each id is the value mainMenuClickListener
     * switches on, after MenuViewHolder has assigned it to the item's view.
     */
    private List<MenuItem> buildMainMenuItems() {
        MenuItem item1 = new MenuItem(0, R.id.tag_main_menu_1, R.mipmap.ic_main_menu_1, "省钱攻略");
        MenuItem item2 = new MenuItem(0, R.id.tag_main_menu_2, R.mipmap.ic_main_menu_2, "消息");
        MenuItem item3 = new MenuItem(0, R.id.tag_main_menu_3, R.mipmap.ic_main_menu_3, "货币明细");
        MenuItem item4 = new MenuItem(0, R.id.tag_main_menu_4, R.mipmap.ic_main_menu_4, "设置");

        List<MenuItem> items = new ArrayList<>();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        return items;
    }

    /**
     * Type-1 entries for the shortcut grid, each with a subtitle. Five are added to the returned
     * list, and their ids are the values shortcutClickListener switches on.
     */
    private List<MenuItem> buildShortcutItems() {

        MenuItem item1 = new MenuItem(1, R.id.tag_main_menu_grid_user_games, R.mipmap.ic_main_menu_grid_user_games, "我的游戏", "游戏/礼包/优惠券");
        MenuItem item2 = new MenuItem(1, R.id.tag_main_menu_grid_rewards, R.mipmap.ic_main_menu_grid_rewards, "奖励申请", "BT/折扣/H5游戏");
        MenuItem item3 = new MenuItem(1, R.id.tag_main_menu_grid_welfare, R.mipmap.ic_main_menu_grid_welfare, "转游福利", "游戏停运补偿");

        MenuItem item4 = new MenuItem(1, R.id.tag_main_menu_grid_server, R.mipmap.ic_main_menu_grid_server, "开服表", "最新服，找游戏");
        MenuItem item5 = new MenuItem(1, R.id.tag_main_menu_grid_activity, R.mipmap.ic_main_menu_grid_activity, "活动&公告", "活动/公告/通知");
        MenuItem item6 = new MenuItem(1, R.id.tag_main_menu_grid_web_game, R.mipmap.ic_main_menu_grid_web_game, "BT页游", "网页游戏 福利版");

        List<MenuItem> items = new ArrayList<>();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        return items;
    }

    /**
     * 主菜单列表
     */
    private void setupMenuList() {
        // Horizontal list of the type-0 items. menuAdapter is kept so that refreshPointCount can
        // push the unread count to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuRecyclerView.setLayoutManager(linearLayoutManager);
        List<MenuItem> items = buildMainMenuItems();
        menuAdapter = new MenuAdapter(this, items);
        menuRecyclerView.setAdapter(menuAdapter);
    }

    /**
     * 底部快捷菜单列表
     */
    private void setupShortcutList() {
        // Three-column grid of the type-1 items, so the five shortcuts fill one full row and two
        // cells of the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        shortcutRecyclerView.setLayoutManager(gridLayoutManager);
        shortcutRecyclerView.addItemDecoration(new GridSpacingDecoration(this));
        List<MenuItem> items = buildShortcutItems();
        shortcutAdapter = new MenuAdapter(this, items);
        shortcutRecyclerView.setAdapter(shortcutAdapter);
    }

    private void setupTestButton() {
        findViewById(R.id.btn_test).setOnClickListener((View v) -> {
        });
    }

    private void showCoupon() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.layout_common_coupon)
                .create();
        dialog.show();

    }

    /**
     * Reads the cached home page config to choose the tab style: app_bottom_info_switch 1 applies
     * downloaded icons, any other value the built-in ones. A missing cache, giving a null bean,
     * also falls back to the built-in icons. A config that is not OK or has no data, or a missing
     * external directory, applies neither and leaves the layout's own drawables.
     */
    private void loadTabConfig() {
        File menuDir = getExternalFilesDir("menu");
        if (menuDir == null) {
            return;
        }
        if (!menuDir.exists()) {
            menuDir.mkdirs();
        }
        String json = FileCache.from(menuDir).getString("HomePageIconsConfigs_Key");

        Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
        }.getType();
        BaseBean bean = new Gson().fromJson(json, type);
        if (bean != null) {
            if (bean.isStateOK() && bean.getData() != null) {
                homePageInfo = (HomePageInfoBean) bean.getData();

                if (homePageInfo.getApp_bottom_info_switch() == 1) {
                    applyCustomTabStyle();
                } else {
                    applyDefaultTabStyle();
                }
            }
        } else {
            applyDefaultTabStyle();
        }

    }

    /**
     * Restores the built-in selector drawables with 3 dp padding, the selector text colors and the
     * built-in center icon, and clears useCustomTabs.
     */
    private void applyDefaultTabStyle() {
        useCustomTabs = false;

        tabHomePage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_home_selector), null, null);
        tabServerPage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_server_selector), null, null);
        tabMessagePage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_message_selector), null, null);
        tabMinePage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_mine_selector), null, null);

        tabHomePage.setCompoundDrawablePadding((int) (3 * density));
        tabServerPage.setCompoundDrawablePadding((int) (3 * density));
        tabMessagePage.setCompoundDrawablePadding((int) (3 * density));
        tabMinePage.setCompoundDrawablePadding((int) (3 * density));

        tabHomePage.setTextColor(ContextCompat.getColorStateList(this, R.color.main_tab_text_color_selector));
        tabServerPage.setTextColor(ContextCompat.getColorStateList(this, R.color.main_tab_text_color_selector));
        tabMessagePage.setTextColor(ContextCompat.getColorStateList(this, R.color.main_tab_text_color_selector));
        tabMinePage.setTextColor(ContextCompat.getColorStateList(this, R.color.main_tab_text_color_selector));

        mIvCenterButton.setImageResource(R.mipmap.ic_main_center_button);
    }

    /**
     * Loads checked and unchecked icon pairs plus the center icon from the external menu
     * directory. The server tab uses the message images and the message tab the new images. Any
     * failure falls back to applyDefaultTabStyle, which resets all four tabs to the built-in
     * style; one example is a missing file, where decodeFile returns null.
     */
    private void applyCustomTabStyle() {
        useCustomTabs = true;

        try {
            setTabStateDrawable("ic_main_tab_home.png", "ic_main_tab_home_in.png", tabHomePage);
            setTabStateDrawable("ic_main_tab_message.png", "ic_main_tab_message_in.png", tabServerPage);
            setTabStateDrawable("ic_main_tab_new.png", "ic_main_tab_new_in.png", tabMessagePage);
            setTabStateDrawable("ic_main_tab_user.png", "ic_main_tab_user_in.png", tabMinePage);

            mIvCenterButton.setImageBitmap(loadBitmap(getMenuIconPath(this, "ic_main_tab_game.png")));

            setTabTextColor(homePageInfo, tabHomePage);
            setTabTextColor(homePageInfo, tabServerPage);
            setTabTextColor(homePageInfo, tabMessagePage);
            setTabTextColor(homePageInfo, tabMinePage);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            useCustomTabs = false;
            applyDefaultTabStyle();
        }
    }

    /**
     * Entries are matched in order. The first two, checked and unchecked, cover every state of a
     * radio button, so the checked state alone picks the icon. Padding is zeroed because the
     * downloaded images carry their own spacing.
     */
    private void setTabStateDrawable(String normalImageFileName, String checkedImageFileName, RadioButton radioButton) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable drawable_1 = new BitmapDrawable(loadScaledBitmap(getMenuIconPath(this, normalImageFileName)));
        BitmapDrawable drawable_2 = new BitmapDrawable(loadScaledBitmap(getMenuIconPath(this, checkedImageFileName)));

        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawable_2);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, drawable_1);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable_2);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, drawable_1);

        radioButton.setCompoundDrawablePadding(0);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    /**
     * Builds a ColorStateList that is matched in order. Checked, selected or pressed while enabled
     * use button_selected_color, and the empty set catches everything else with
     * button_default_color. Without app_bottom_info the color is left unchanged. An unparsable
     * color string makes Color.parseColor throw; that is caught here and also leaves the color
     * unchanged.
     */
    private void setTabTextColor(HomePageInfoBean homePageInfoBean, RadioButton radioButton) {
        try {
            if (homePageInfoBean.getApp_bottom_info() == null) {
                return;
            }
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                            new int[]{}
                    },
                    new int[]{Color.parseColor(homePageInfoBean.getApp_bottom_info().getButton_selected_color()),
                            Color.parseColor(homePageInfoBean.getApp_bottom_info().getButton_selected_color()),
                            Color.parseColor(homePageInfoBean.getApp_bottom_info().getButton_selected_color()),
                            Color.parseColor(homePageInfoBean.getApp_bottom_info().getButton_default_color())
                    });

            radioButton.setTextColor(colorStateList);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Scales a decoded image by density squared, after halving its size with integer division.
     * Example: a 61 px wide image at density 3 gives 61/2 = 30, then 30 * 9 = 270 px. A file that
     * cannot be decoded gives a null bitmap and an exception, which applyCustomTabStyle catches.
     */
    public Bitmap loadScaledBitmap(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        int newWidth = (int) (sourceWidth / 2 * density * density);
        int newHeight = (int) (sourceHeight / 2 * density * density);
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / sourceWidth, (float) newHeight / sourceHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    /**
     * Same as loadScaledBitmap but with a single density factor. A 90 px image becomes 90/2 * 2 =
     * 90 px at density 2 and 135 px at density 3. Used for the center button.
     */
    public Bitmap loadBitmap(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        int newWidth = (int) (sourceWidth / 2 * density);
        int newHeight = (int) (sourceHeight / 2 * density);
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / sourceWidth, (float) newHeight / sourceHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }


    /**
     * Builds the path of a file in the app's external menu directory, creating the directory if
     * needed. The same directory holds the cached home page config.
     */
    public String getMenuIconPath(Context context, String name) {
        File menuDir = context.getExternalFilesDir("menu");
        if (!menuDir.exists()) {
            menuDir.mkdirs();
        }
        return new File(menuDir, name).getPath();
    }

    /**
     * A menu entry. Its type (0 for the menu row, 1 for the shortcut grid) doubles as the
     * adapter's view type, and its id is a resource id that the click listeners switch on.
     */
    class MenuItem {
        private int id;
        private int iconRes;
        private String title;
        private String subtitle;
        private int type;//0 : tab menu, 1 : bottom shortcut menu

        public MenuItem(int type, int id, int iconRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.type = type;
        }

        public MenuItem(int type, int id, int iconRes, String title, String subtitle) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setTitle2(String title) {
            this.title = title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType2() {
            return type;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    /**
     * Serves both menu lists. Each item's type chooses the layout and the holder, so one adapter
     * class handles both the row and the grid.
     */
    class MenuAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<MenuItem> items;
        /**
         * Unread message count set by refreshPointCount; only the 消息 entry shows it, as a badge.
         */
        private int messageCount;

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }

        public MenuAdapter(Context context, List<MenuItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates the menu row item and type 1 the shortcut item. Other types get no
            // holder, so every item must have type 0 or 1.
            if (viewType == 0) {//menu tab
                return new MenuViewHolder(LayoutInflaterHelper.from(context).inflate(R.layout.item_main_menu, null));
            } else if (viewType == 1) {//shortcut
                return new ShortcutViewHolder(LayoutInflaterHelper.from(context).inflate(R.layout.item_main_menu_shortcut, null));
            }
            return null;
        }

        /**
         * Casts by the same view type that chose the holder in onCreateViewHolder, so the cast
         * matches the holder's class.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuItem item = items.get(position);
            if (getItemViewType(position) == 0) {//menu tab
                ((MenuViewHolder) holder).bind(item);
            } else if (getItemViewType(position) == 1) {//shortcut
                ((ShortcutViewHolder) holder).bind(item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType2();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView countText;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_menu_text);
                countText = itemView.findViewById(R.id.tv_message_count);
            }

            /**
             * Hides the badge first because holders are reused. It then sets the item id on the
             * title view so the shared mainMenuClickListener can tell the entries apart with
             * getId.
             */
            public void bind(MenuItem item) {
                countText.setVisibility(View.GONE);
                if (item.getType2() == 0) {
                    titleText.setId(item.getId());
                    titleText.setText(item.getTitle());
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(item.getIconRes()), null, null);
                    if (item.getId() == R.id.tag_main_menu_2 && messageCount > 0) {
                        countText.setVisibility(View.VISIBLE);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(16 * density);
                        drawable.setColor(ContextCompat.getColor(MainActivity.this, R.color.color_ff0000));
                        countText.setBackgroundDrawable(drawable);

                        String s = String.valueOf(messageCount);
                        // Counts above 99 are capped for display: 150 shows as 99+, while 42 shows
                        // as 42.
                        if (messageCount > 99) {
                            s = "99+";
                        }
                        countText.setText(s);
                    }
                    titleText.setOnClickListener(mainMenuClickListener);
                }
            }
        }

        class ShortcutViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootLayout;
            private ImageView iconView;
            private TextView titleText;
            private TextView subtitleText;

            public ShortcutViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.rootView);
                iconView = itemView.findViewById(R.id.iv_menu_icon);
                titleText = itemView.findViewById(R.id.tv_menu_text_1);
                subtitleText = itemView.findViewById(R.id.tv_menu_text_2);
            }

            /**
             * Like the menu holder, puts the item id on the clickable root view for
             * shortcutClickListener, and hides the subtitle line when it is empty.
             */
            public void bind(MenuItem item) {
                if (item == null) {
                    return;
                }
                rootLayout.setId(item.getId());
                iconView.setImageResource(item.getIconRes());
                titleText.setText(item.getTitle());
                subtitleText.setText(item.getSubtitle());
                subtitleText.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
                rootLayout.setOnClickListener(shortcutClickListener);
            }
        }

        public void clearItems() {
            items.clear();
        }

        /**
         * The insertion start is computed as the size before adding, that is, the new size minus
         * the number of added items.
         */
        public void addItems(List<MenuItem> items2) {
            items.addAll(items2);
            notifyItemRangeInserted(items.size() - items2.size(), items.size());
        }


    }

    /**
     * 主菜单 点击监听
     */
    View.OnClickListener mainMenuClickListener = view -> {
        // Dispatches on the id that MenuViewHolder put on the title view. Messages and currency
        // details need ensureLoggedIn to return true; strategy and settings open without it. The
        // menu closes afterwards in every case, even when nothing opened.
        switch (view.getId()) {
            case R.id.tag_main_menu_1://省钱攻略
                FragmentHolderActivity.startFragment(MainActivity.this, new StrategyFragment());
                break;
            case R.id.tag_main_menu_2://消息
                if (ensureLoggedIn()) {
                    FragmentHolderActivity.startFragment(MainActivity.this, new MainMessageFragment());
                }
                break;
            case R.id.tag_main_menu_3://货币明细
                if (ensureLoggedIn()) {
                    FragmentHolderActivity.startFragment(MainActivity.this, UserCurrencyDetailFragment.newInstance(1));
                }
                break;
            case R.id.tag_main_menu_4://设置
                FragmentHolderActivity.startFragment(MainActivity.this, new MoreSettingFragment());
                break;
            default:
                break;
        }
        if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
            mainMenuDialog.dismiss();
        }
    };

    /**
     * 快捷菜单 点击监听
     */
    View.OnClickListener shortcutClickListener = v -> {
        // Dispatches on the id that ShortcutViewHolder put on the root layout. My games, rewards
        // and transfer welfare require a login; the server list and activities open directly. The
        // web game entry opens a fixed page in BrowserActivity, and the more entry only shows a
        // toast. The menu closes afterwards either way.
        switch (v.getId()) {
            case R.id.tag_main_menu_grid_user_games://我的游戏 游戏/礼包/优惠券
                if (ensureLoggedIn()) {
                    FragmentHolderActivity.startFragment(MainActivity.this, new UserManagementFragment());
                }
                break;
            case R.id.tag_main_menu_grid_rewards://奖励申请  //BT/折扣/H5游戏
                if (ensureLoggedIn()) {
                    FragmentHolderActivity.startFragment(MainActivity.this, new RewardSwitchFragment());
                }
                break;
            case R.id.tag_main_menu_grid_welfare://转游福利
                if (ensureLoggedIn()) {
                    FragmentHolderActivity.startFragment(MainActivity.this, new TransferHomePageFragment());
                }
                break;
            case R.id.tag_main_menu_grid_server://开服表
                FragmentHolderActivity.startFragment(MainActivity.this, new ServerFragment());
                break;
            case R.id.tag_main_menu_grid_activity://活动&公告
                FragmentHolderActivity.startFragment(MainActivity.this, new ActivitiesCenterFragment());
                break;
            case R.id.tag_main_menu_grid_web_game://BT页游
                String action = "http://wap.game-portal.example/index.php/apppage/page1";
                BrowserActivity.start(this, action);
                break;
            case R.id.tag_main_menu_grid_more://更多
                ToastHelper.toUserMessage("敬请期待");
                break;
            default:
                break;
        }
        if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
            mainMenuDialog.dismiss();
        }
    };

    /**
     * Ends the app's other processes through Tinker's helper, then ends this one.
     */
    public void onKill(View view) {

        ShareTinkerInternals.killAllOtherProcess(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 如果当前是首页 且 选中首页Tab，则返回顶部
     */
    private void backToTopIfHome() {
        // Scrolls only when the home tab is current and is a MainFragment; the market home
        // fragment gets no scroll call here.
        if (currentFragment == homeFragment) {
            if (homeFragment instanceof MainFragment) {
                ((MainFragment) homeFragment).backToRecyclerTop();
            }
        }
    }

    //获取答题可请求次数
    private void loadQuestionCount() {
        // Sends the stored User_Answer_Count_Request_Time (1 when unset) and, on success with
        // data, keeps the server's request_time in questionRequestTime.
        PreferenceStore ps = new PreferenceStore(this, "BTGame_GeneralSettings");
        int requestTime = ps.getInt("User_Answer_Count_Request_Time", 1);
        AccountApi.getInstance().qasGetCount(null, requestTime, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<QuestionCountBean>>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean != null && bean.isStateOK()) {
                    if (bean.getData() != null) {
                        QuestionCountBean questionCountBean = (QuestionCountBean) bean.getData();
                        questionRequestTime = questionCountBean.getRequest_time();
                    }
                }
            }
        });
    }

    /**
     * Does nothing until the menu dialog has created menuAdapter. The database count is read on a
     * new thread, and the adapter is updated back on the UI thread because views may only be
     * touched there.
     */
    private void refreshPointCount() {
        if (menuAdapter == null) {
            return;
        }
        Runnable runnable = () -> {
            int count = MessageDb.getRecentUnreadCountDefault(1);
            runOnUiThread(() -> {
                menuAdapter.setMessageCount(count);
                menuAdapter.notifyDataSetChanged();
            });
        };
        new Thread(runnable).start();
    }

    /**
     * Slides the bottom toolbar back into view, moving it from an offset of its own height to 0.
     * It does nothing while the toolbar is already visible or this slide is running. If the
     * current fragment is an AppBarController, it expands its app bar with the same values. At the
     * end the container gets a 48 dp bottom margin, toolbarVisible becomes true and the unread tip
     * is checked again.
     */
    public void hideToolbar() {
        if (toolbarVisible || toolbarAnimating) {
            return;
        }
        toolbarAnimating = true;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, (int) (48 * density));
        int toolBarHeight = bottomToolbar.getHeight();
        ObjectAnimator hideMenuAnim = ObjectAnimator.ofFloat(bottomToolbar, "translationY", toolBarHeight, 0F);
        hideMenuAnim.setDuration(getResources().getInteger(R.integer.duration_main_toolbar));
        hideMenuAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (currentFragment instanceof AppBarController) {
                    AppBarController currentController = (AppBarController) currentFragment;

                    currentController.expandAppBarLayout("translationY", toolBarHeight, 0F);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toolbarVisible = true;
                fragmentContainer.setLayoutParams(params);
                toolbarAnimating = false;
                checkMessageTips();
            }
        });
        hideMenuAnim.start();
    }

    /**
     * toolbarVisible is true while the bottom toolbar is on screen. toolbarAnimating guards the
     * slide in hideToolbar and toolbarHiding the slide in showToolbar, so repeated calls during an
     * animation are ignored.
     */
    private boolean toolbarVisible = true;
    private boolean toolbarAnimating = false;
    private boolean toolbarHiding = false;

    /**
     * Slides the bottom toolbar out of view, from 0 to its own height, only when it is visible and
     * not already sliding out. At the start the app bar collapses, the container's margin drops to
     * 0 and the unread tip is hidden. toolbarVisible turns false only when the slide ends.
     */
    public void showToolbar() {
        if (!toolbarVisible || toolbarHiding) {
            return;
        }
        toolbarHiding = true;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        int toolBarHeight = bottomToolbar.getHeight();
        ObjectAnimator hideMenuAnim = ObjectAnimator.ofFloat(bottomToolbar, "translationY", 0F, toolBarHeight);
        hideMenuAnim.setDuration(getResources().getInteger(R.integer.duration_main_toolbar));
        hideMenuAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (currentFragment instanceof AppBarController) {
                    AppBarController currentController = (AppBarController) currentFragment;

                    currentController.collapsingAppBarLayout("translationY", 0F, toolBarHeight);
                }
                fragmentContainer.setLayoutParams(params);
                hideMessageTips();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toolbarVisible = false;
                toolbarHiding = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                Logger.logMessage("onAnimationRepeat");
            }
        });
        hideMenuAnim.start();
    }


    /**
     * 有未读消息且未被隐藏 —>  显示消息提醒
     */
    private void checkMessageTips() {
        // Shows the unread tip when a logged-in user has unread messages and has not dismissed the
        // tip within the last 43,200,000 ms (12 hours). Example: dismissed at 08:00 and checked at
        // 19:00 gives 11 hours, so the tip stays hidden; checked at 20:00, it shows. The count
        // comes from the database on a worker thread, and the view changes on the UI thread.
        if (!(UserManager.getInstance().isLoggedIn())) {
            return;
        }

        String uid = UserManager.getInstance().getUserInfo().getUid();
        Runnable runnable = () -> {
            int unreadKefuCount = MessageDb.getRecentUnreadCountDefault(1);
            runOnUiThread(() -> {

                long tipsHideLastTime = new PreferenceStore(this, "Lehihi_GeneralSettings").getLong(uid + "_hide_message_last_time");
                if (unreadKefuCount > 0 && (System.currentTimeMillis() - tipsHideLastTime) >= 43200000) {
                    mFlMessageTips.setVisibility(View.VISIBLE);
                } else {
                    hideMessageTips();
                }

            });
        };
        new Thread(runnable).start();
    }

    /**
     * 隐藏
     */
    private void hideMessageTips() {
        // Only hides the view. Unlike dismissMessageTips it records nothing, so the next
        // checkMessageTips may show the tip again.
        mFlMessageTips.setVisibility(View.GONE);
    }

    /**
     * 消失
     */
    private void dismissMessageTips() {
        // Acts only on a visible tip and only for a logged-in user. The time is stored per user id
        // in a separate preference file, which checkMessageTips reads to keep the tip hidden for
        // 12 hours.
        if (mFlMessageTips.getVisibility() == View.VISIBLE) {
            if (!(UserManager.getInstance().isLoggedIn())) {
                return;
            }
            String uid = UserManager.getInstance().getUserInfo().getUid();

            new PreferenceStore(this, "Lehihi_GeneralSettings").putLong(uid + "_hide_message_last_time", System.currentTimeMillis());
            hideMessageTips();
        }
    }

    /**
     * Syncs customer-service messages. It reads the stored type-1 messages on a worker thread,
     * then on the UI thread finds the largest message id and asks the server for messages using
     * that id. Received messages are saved on another worker thread, after which checkMessageTips
     * re-evaluates the tip. A not-logged-in result does nothing, and a response that is not OK
     * toasts the server's message.
     */
    private void loadUnreadMessages() {
        Runnable runnable = () -> {
            List<MessageBean2> list = MessageDb.getMessagesByType(1);
            runOnUiThread(() -> {
                // With no stored messages maxId stays 0; with ids 3, 9 and 5 it becomes 9.
                int maxId = 0;
                if (list != null) {
                    for (MessageBean2 b : list) {
                        if (maxId < b.getMessageId()) {
                            maxId = b.getMessageId();
                        }
                    }
                }

                // addDisposable registers the subscription with the base activity. The loading
                // view appears on subscribe and is dismissed on the first item or on an error.
                addDisposable(GameApiService.getInstance().getKefuMessages(maxId)
                        .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> showDefaultLoading())
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext((io.reactivex.functions.Consumer<BaseBean<List<CommonMessageInfoBean>>>) bean -> dismissLoading())
                        .doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> dismissLoading())
                        .subscribe(new LoginRequiredConsumer(MainActivity.this) {
                            @Override
                            public void onSuccess(Object data) {
                                handleResult((BaseBean) data);

                            }

                            @Override
                            public void onNoLogin() {
                            }

                            public void handleResult(BaseBean<List<CommonMessageInfoBean>> baseBean) {
                                if (baseBean != null) {
                                    if (baseBean.isStateOK()) {
                                        if (baseBean.getData() != null) {
                                            // Saving runs off the UI thread. Each server message
                                            // is converted with transformIntoNewMessage before
                                            // storage, and only then is the tip re-checked.
                                            Runnable runnable = () -> {
                                                for (CommonMessageInfoBean b : baseBean.getData()) {
                                                    MessageDb.saveMessage(b.transformIntoNewMessage());
                                                }
                                                runOnUiThread(() -> {
                                                    checkMessageTips();
                                                });
                                            };
                                            new Thread(runnable).start();
                                        }
                                    } else {
                                        ToastHelper.toUserMessage(baseBean.getMsg());
                                    }
                                }
                            }
                        }, new ErrorConsumer() {
                            @Override
                            protected void reportError(Throwable e) {
                                super.reportError(e);
                            }
                        }));
            });
        };
        new Thread(runnable).start();
    }


    /**
     * Builds a new dialog on each call and lists the rewards as rows. Integral and gold appear
     * only when their strings parse to a number above 0. There is one row per non-empty coupon
     * name, plus a mystery-gift row when is_show_tip is 1. A value that does not parse is printed
     * and its row skipped. The submit image claims the gift by mt_id.
     */
    private void showVipDialog(VipContentInfoBean bean) {
        vipDialog = new CenterDialog(this, LayoutInflater.from(this).inflate(R.layout.layout_dialog_kefu_vip, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        LinearLayout rootView = vipDialog.findViewById(R.id.ll_rootview);
        TextView tvDeadline = vipDialog.findViewById(R.id.tv_deadline);
        LinearLayout llContainer = vipDialog.findViewById(R.id.ll_container);
        ImageView ivBtnSubmit = vipDialog.findViewById(R.id.iv_btn_submit);
        ImageView ivClose = vipDialog.findViewById(R.id.iv_close);
        TextView tvContent = vipDialog.findViewById(R.id.tv_content);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(this, R.color.white));
        // Corner radii come as x/y pairs starting at the top-left corner and going clockwise, so
        // the top corners stay square and the bottom two are rounded by 15 dp.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, 15 * density, 15 * density, 15 * density, 15 * density});
        rootView.setBackground(drawable);

        // An end time of 0 hides the deadline; otherwise the value is treated as seconds and
        // multiplied by 1000 for the formatter.
        if (bean.getEndtime() == 0) {
            tvDeadline.setVisibility(View.GONE);
        } else {
            tvDeadline.setVisibility(View.VISIBLE);
            tvDeadline.setText(DateUtils.formatTime(bean.getEndtime() * 1000L, "截止领取时间：yyyy-MM-dd"));
        }
        llContainer.removeAllViews();

        tvContent.setText(bean.getContent());

        try {
            int point = Integer.parseInt(bean.getIntergral());
            if (point > 0) {
                View v = buildVipItemView(R.mipmap.ic_vip_type_4, "积分*" + bean.getIntergral(), bean.getIntergral_explain());
                llContainer.addView(v);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        try {
            int points = Integer.parseInt(bean.getGold());
            if (points > 0) {
                View v = buildVipItemView(R.mipmap.ic_vip_type_1, "金币*" + bean.getGold(), bean.getGold_explain());
                llContainer.addView(v);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        if (bean.getCoupon_names() != null) {
            for (String s : bean.getCoupon_names()) {
                if (!TextUtils.isEmpty(s)) {
                    View v = buildVipItemView(R.mipmap.ic_vip_type_2, s, bean.getCoupon_explain());
                    llContainer.addView(v);
                }
            }
        }
        if (bean.getIs_show_tip() == 1) {
            View v = buildVipItemView(R.mipmap.ic_vip_type_3, "神秘大礼", bean.getTip_explain());
            llContainer.addView(v);
        }

        ivClose.setOnClickListener((View v) -> {
            if (vipDialog != null && vipDialog.isShowing()) {
                vipDialog.dismiss();
            }
        });
        ivBtnSubmit.setOnClickListener((View v) -> {
            receiveVipGift(bean.getMt_id());
        });
        vipDialog.show();
    }

    private View buildVipItemView(int imageRes, String txt1, String txt2) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_layout_kefu_vip, null);
        ImageView imageView = v.findViewById(R.id.iv_image);
        TextView tx1 = v.findViewById(R.id.tv_txt1);
        TextView tx2 = v.findViewById(R.id.tv_txt2);
        imageView.setImageResource(imageRes);
        tx1.setText(txt1);
        tx2.setText(txt2);
        return v;
    }

    /**
     * Requested only when the activity was opened with isUserLoginByAuth. A successful response
     * with data shows the VIP dialog; a null or failing response shows nothing.
     */
    private void loadVipContent() {
        AccountApi.getInstance().kefuVipPop(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<VipContentInfoBean>>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean == null) {
                    return;
                }
                if (bean.isStateOK() && bean.getData() != null) {
                    showVipDialog((VipContentInfoBean) bean.getData());
                }
            }
        });
    }

    /**
     * Shows the loading view before the request and hides it in onAfter. Only an OK response
     * toasts success and closes the VIP dialog, so a failure leaves the dialog open for another
     * try.
     */
    private void receiveVipGift(String mt_id) {
        showDefaultLoading();

        AccountApi.getInstance().vipMaintainReceive(null, mt_id, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean != null && bean.isStateOK()) {
                    ToastHelper.toUserMessage("领取成功");
                    if (vipDialog != null && vipDialog.isShowing()) {
                        vipDialog.dismiss();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoading();
            }
        });
    }

    /**
     * Shown only when AppGlobals.sShowWithdrawAlert is set and the user has not chosen never to
     * see it again. The stored flag is compared with DateUtils.getDayFlag(), and the dialog
     * appears only when the stored value is smaller. The current value is then saved, so the
     * dialog does not return until getDayFlag yields a larger value.
     */
    private void showWithdrawalTips() {
        if (AppGlobals.sShowWithdrawAlert) {
            PreferenceStore ps = new PreferenceStore(this, "BTGame_GeneralSettings");
            boolean isNeverShowAgain = ps.getBoolean("CLOSE_WITHDRAWAL_TIPS_NEVER_SHOW_AGAIN", false);
            if (isNeverShowAgain) {
                return;
            }
            int count = ps.getInt("SHOW_CLOSE_WITHDRAWAL_TIPS_FLAG", 0);
            int flag = DateUtils.getDayFlag();
            if (count < flag) {

                CenterDialog centerDialog = new CenterDialog(this, LayoutInflater.from(this).inflate(R.layout.layout_dialog_close_withdrawal_tips, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                SuperButton btn_confirm = centerDialog.findViewById(R.id.btn_confirm);
                CheckBox cb_never_show_again = centerDialog.findViewById(R.id.cb_never_show_again);

                btn_confirm.setOnClickListener((View v) -> {
                    centerDialog.dismiss();
                    // The checkbox state is saved as the never-show choice only when confirm is
                    // pressed; the dialog cannot be closed any other way.
                    ps.putBoolean("CLOSE_WITHDRAWAL_TIPS_NEVER_SHOW_AGAIN", cb_never_show_again.isChecked());
                });

                centerDialog.setCancelable(false);
                centerDialog.setCanceledOnTouchOutside(false);
                centerDialog.show();

                ps.putInt("SHOW_CLOSE_WITHDRAWAL_TIPS_FLAG", flag);
            }
        }
    }
}
