/*
 * Shows a full-screen launch screen while startup data loads, then opens MainActivity and finishes
 * itself. Once the network service reports ready, loadStartData runs the auth login, app-init,
 * splash-ad and home-page-info requests together. Each result is applied to the user session,
 * global menu settings, the ad image or cached icons. The splash result decides between a plain
 * timed jump and an ad with a tap-through link and a skip countdown. Timed steps are posted on one
 * Handler, so onPause and onDestroy remove them, and the splashScheduled flag keeps the two jump
 * paths apart.
 */
package com.quavizo.btgame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.cache.FileCache;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.rx.bean.SplashBean;
import com.quavizo.btgame.rx.observer.ErrorConsumer;
import com.quavizo.btgame.ui.UiConstants;
import com.quavizo.btgame.ui.listener.ViewModeCallback;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final String logTag = SplashActivity.class.getSimpleName();

    @BindView(R.id.img_welcome)
    BaseImageView img_welcome;
    @BindView(R.id.fl_welcome)
    FrameLayout flWelcome;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    /**
     * Minimum time the splash stays up, counted from the start of loadStartData. For example, if
     * the requests finish after 1200 ms, the jump is delayed another 1800 ms; if they take 3500
     * ms, the delay clamps to 0.
     */
    private final int splashDurationMs = 3000;
    private final int splashTimeoutMs = 3000;
    private final int countdownIntervalMs = 1000;// 倒数间隔时间
    private final String splashCacheKey = "splashCache";// 启动页缓存key
    private long startTimeMs;
    /**
     * Read from the launch intent in onCreate; when true, the skip label is not made visible.
     */
    private boolean isFromSdk = false;// 是否从SDK启动
    private boolean isUserLoginByAuth;
    /**
     * Set once a splash ad payload arrives. The ad path then owns the countdown, so the zip
     * subscriber does not post its own timed jump.
     */
    private boolean splashScheduled;

    private Intent launchIntent;
    private Handler handler = new Handler();

    /**
     * Copies every extra of the latest launch intent into the MainActivity intent, including
     * extras that arrived through onNewIntent. Finishing keeps the splash out of the back stack.
     */
    private Runnable jumpToMain = () -> {
        Intent intent = new Intent(this, MainActivity.class);
        if (launchIntent != null) {
            Logger.debug("SDK_TAG", "SplashActivity---------json:" + launchIntent.getStringExtra("json"));
            intent.putExtras(launchIntent);
        }
        intent.putExtra("isUserLoginByAuth", isUserLoginByAuth);
        startActivity(intent);
        finish();
    };
    private boolean isDestroyed = false;

    /**
     * Seconds still to show on the skip label; bindView resets it to 3.
     */
    private int skipCountdown = 0;
    /**
     * One tick per countdownIntervalMs. Starting from 3, the ticks show 3, 2, 1 and 0. The tick
     * that shows 0 leaves the counter at -1, so it posts jumpToMain about three seconds after the
     * first tick instead of rescheduling.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            mTvSkip.setVisibility(View.VISIBLE);
            mTvSkip.setText("跳过 " + skipCountdown + "s");
            skipCountdown--;

            // skip to Main page
            if (skipCountdown < 0) {
                handler.post(jumpToMain);
                handler.removeCallbacks(this);
                return;
            }

            // Each tick drops any pending timed jump, so an earlier postDelayed(jumpToMain) cannot
            // cut the countdown short.
            handler.removeCallbacks(jumpToMain);
            handler.postDelayed(this, countdownIntervalMs);
        }
    };

    @OnClick(R.id.tv_skip)
    public void skip() {
        // Posted rather than run inline, so the jump happens on the handler queue like the
        // countdown path does.
        handler.post(jumpToMain);
    }


    @Override
    protected boolean shouldAdjustStatusBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_splash;
    }

    @Nullable
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        launchIntent = getIntent();
        // A missing extra counts as a normal launch (false).
        isFromSdk = launchIntent.getBooleanExtra("isFromSDK", false);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent, but jumpToMain and countdownOrJump read this
        // field, so they use the newest extras.
        launchIntent = intent;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        skipCountdown = 3;
        mTvSkip.setVisibility(View.GONE);
        flWelcome.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        // Startup work waits for the service's start() callback. On stop() only a toast is shown,
        // and nothing here schedules a jump.
        GameApiService.getInstance().setListener(new ViewModeCallback() {
            @Override
            public void start() {
                loadStartData();
            }

            @Override
            public void stop() {
                ToastHelper.toUserMessage("网络异常，请稍后再试");
            }


        });


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadStartData() {
        // Start time for the minimum-duration calculation in the subscriber.
        startTimeMs = System.currentTimeMillis();
        PreferenceStore store = new PreferenceStore(AppApplication.getContext(),
                "BTGame_GeneralSettings");
        String lastUserName = store.getString("lastUserName");
        String lastAuth = store.getString("lastAuth");

        // zip emits only after all four requests have succeeded. If any one fails, the whole chain
        // errors into ErrorConsumer, which jumps at once without applying the other results.
        addDisposable(Observable.zip(GameApiService.getInstance().loginByAuth(lastUserName, lastAuth),
                GameApiService.getInstance().getAppInit(),
                GameApiService.getInstance().getSplashAd(),
                GameApiService.getInstance().getHomePageInfo(),
                (loginByAuthResult, appInitResult, splashAdBean, homePageInfoResult) -> {
                    // The handlers run in this order inside the zip function. The returned 1 is
                    // only a signal to the subscriber.
                    handleLoginByAuthResult(loginByAuthResult);
                    handleAppInitData(appInitResult);
                    handleSplashData(splashAdBean);
                    handleHomePageIcons(homePageInfoResult);
                    return 1;
                })
                .subscribe(integer -> {
                    long now = System.currentTimeMillis();
                    long wait = splashDurationMs - (now - startTimeMs);
                    if (wait < 0) {
                        wait = 0;
                    }
                    // When the ad path is active, its countdown ends in jumpToMain instead.
                    if (!splashScheduled) {
                        handler.postDelayed(jumpToMain, wait);
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void reportError(Throwable throwable) {
                        super.reportError(throwable);

                        // Any error, a socket timeout included, moves on to the main page from here.
                        handler.post(jumpToMain);
                    }
                }));
    }

    private void handleLoginByAuthResult(final BaseBean<UserInfoBean> result) {
        // Only a successful result with data changes anything. The new username, token and auth
        // are written to the same preferences loadStartData reads, so the next launch logs in with
        // the refreshed values.
        Logger.info(logTag, "handlerLoginByAuth:" + (result != null && result.isStateOK()));
        if (result != null && result.isStateOK() && result.getData() != null) {
            UserInfoBean infoBean = result.getData();
            PreferenceStore store = new PreferenceStore(AppApplication.getContext(),
                    "BTGame_GeneralSettings");
            store.putString("lastUserName", infoBean.getUsername());
            store.putString("lastToken", infoBean.getToken());
            store.putString("lastAuth", infoBean.getAuth());
            UserManager.getInstance().setUserInfo(infoBean);
            isUserLoginByAuth = true;
        }
    }

    private void handleAppInitData(BaseBean<HideInfoBean> result) {
        Logger.info(logTag, "handleAppInitData:" + new Gson().toJson(result));
        // With an OK state, the global data is replaced even when it is null. Menu data is updated
        // only when it is present.
        if (result != null && result.isStateOK()) {
            AppGlobals.hideInfo = result.getData();
            if (result.getData() != null) {
                GameMenuManager.getInstance().setMenuData(result.getData().getMenu_data());
            }
        }
    }

    /**
     * Three outcomes. A failed or null result does nothing, so the subscriber schedules the timed
     * jump. OK with data shows the ad after one second and then counts down. OK without data
     * starts the countdown right away.
     */
    private void handleSplashData(BaseBean<SplashBean> result) {
        Logger.info(logTag, "handleSplashData:" + new Gson().toJson(result));
        if (result != null && result.isStateOK()) {
            if (result.getData() != null) {
                SplashBean resultBean = result.getData();
                splashScheduled = true;
                // Serialized once here and passed to MainActivity as action_json if the ad is
                // tapped.
                String resultStr = new Gson().toJson(resultBean);

                handler.postDelayed(() -> {
                    // The Handler outlives the activity, so a post that fires after onDestroy must
                    // not touch the views.
                    if (isDestroyed) {
                        return;
                    }
                    Glide.with(SplashActivity.this).load(resultBean.getPic()).into(img_welcome);
                    img_welcome.setOnClickListener(v -> {
                        // Tapping cancels the timed jump. If a market-hidden flag is set, the tap
                        // returns early, and the still-running countdown later ends in jumpToMain.
                        handler.removeCallbacks(jumpToMain);
                        if (isDestroyed) {
                            return;
                        }
                        if (AppGlobals.isMarketHidden() || AppGlobals.isMarketHiddenAlt()) {
                            return;
                        }
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra("action", "action_splash_jump");
                        intent.putExtra("action_json", resultStr);
                        intent.putExtra("isUserLoginByAuth", isUserLoginByAuth);
                        startActivity(intent);
                        finish();
                    });
                    // 展示广告之后再倒计时
                    countdownOrJump();
                }, 1000);

            } else {
                countdownOrJump();
            }
        }
    }

    private void handleHomePageIcons(BaseBean<HomePageInfoBean> result) {
        Logger.info(logTag, "handlerHomePageIcon:" + new Gson().toJson(result));
        // The whole response is cached as JSON under a fixed key in the external "menu" files
        // directory. Only then are the images it names downloaded.
        String resultStr = new Gson().toJson(result);
        if (result.isStateOK() && result.getData() != null) {
            HomePageInfoBean homePageInfoBean = result.getData();
            File dir = getExternalFilesDir("menu");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileCache fileCache = FileCache.forDir(dir);
            fileCache.put("HomePageIconsConfigs_Key", resultStr);
            downloadHomePageImages(dir, homePageInfoBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause finishes the splash, including the one that follows jumpToMain's own
        // startActivity. Removing both runnables stops a later jump from opening MainActivity
        // while the app is in the background.
        handler.removeCallbacks(jumpToMain);
        handler.removeCallbacks(countdownRunnable);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Set before the base teardown so delayed ad posts that still fire see the flag and
        // return.
        isDestroyed = true;
        super.onDestroy();
        handler.removeCallbacks(jumpToMain);
        handler.removeCallbacks(countdownRunnable);

        // Clears the action extra on the original intent only; launchIntent may point to a newer
        // one.
        getIntent().removeExtra("action");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void countdownOrJump() {
        // The label becomes visible before any tick runs, except for SDK launches.
        if (!isFromSdk) {
            mTvSkip.setVisibility(View.VISIBLE);
        }
        // Checks the current launchIntent, which onNewIntent may have replaced. SDK launches skip
        // the countdown and jump at once.
        if (launchIntent != null && launchIntent.getBooleanExtra("isFromSDK", false)) {
            handler.post(jumpToMain);
        } else {
            handler.post(countdownRunnable);
        }
    }

    /**
     * Logs in with the saved credentials, or otherwise jumps to the main page after the splash
     * duration and requests the AppInit as visitor.
     */
    private void loadSplashFromServer() {
        // Uses the same preferences and keys as loadStartData. Both values must be non-empty to
        // attempt login.
        PreferenceStore store = new PreferenceStore(AppApplication.getContext(),
                "BTGame_GeneralSettings");
        String username = store.getString("lastUserName");
        String auth = store.getString("lastAuth");

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(auth)) {
            // autologin with the auth
            loginWithCredentials(username, auth);
        } else {
            // visitor mode, which doesn't login
            handler.postDelayed(jumpToMain, splashDurationMs);
            requestAppInit();
        }
    }

    private void loginWithCredentials(String username, String auth) {
        // The result goes through the same handler as the zip path. Errors are only logged, and no
        // jump is scheduled here.
        addDisposable(GameApiService.getInstance().loginByAuth(username, auth)
                .subscribe((Consumer<BaseBean<UserInfoBean>>) userBean -> {
                    handleLoginByAuthResult(userBean);
                }, throwable -> {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
                    Logger.warn(throwable.getMessage());
                }));
    }

    /**
     * Request the AppInit separately while visitor mode
     */
    protected void requestAppInit() {
        // Gets the raw JSON through a callback, then applies the same rules as handleAppInitData.
        AccountApi.getInstance().appInit(null, new DataCallback() {
            @Override
            public void onData(String json) {
                // The anonymous TypeToken subclass keeps the full generic type, which Gson needs
                // to build BaseBean<HideInfoBean>.
                Type type = new TypeToken<BaseBean<HideInfoBean>>() {
                }.getType();
                BaseBean<HideInfoBean> baseBean = new Gson().fromJson(json, type);
                if (baseBean.isStateOK()) {
                    AppGlobals.hideInfo = baseBean.getData();
                    if (baseBean.getData() != null) {
                        GameMenuManager.getInstance().setMenuData(baseBean.getData().getMenu_data());
                    }
                }
            }
        });
    }

    private void loadHomePageIcons() {
        // Parses the callback JSON, then hands it to handleHomePageIcons for caching and
        // downloads.
        AccountApi.getInstance().extendsInfo(null, new DataCallback() {
            @Override
            public void onData(String json) {
                Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
                }.getType();
                BaseBean<HomePageInfoBean> baseBean = new Gson().fromJson(json, type);
                handleHomePageIcons(baseBean);
            }
        });
    }

    private void loadSplashCache() {
        String cachedJson = CacheManager.getInstance().getCachedJson(splashCacheKey);

        // Each fresh response is stored under splashCacheKey and then handled with isCache false,
        // so the tap-through and countdown are set up.
        AccountApi.getInstance().appShanping(null, new DataCallback() {
            @Override
            public void onData(String json) {
                CacheManager.getInstance().cacheJson(splashCacheKey, json);
                handleSplashResponse(false, json);
            }
        });
    }

    private void handleSplashResponse(boolean isCache, String cachedJson) {
        // An empty or null string does nothing, so no countdown starts from this path.
        if (TextUtils.isEmpty(cachedJson)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(cachedJson);
            String state = jsonObject.optString("state");
            String msg = jsonObject.optString("msg");
            // The raw "data" text, kept as a string so it can be forwarded unchanged as
            // action_json.
            String action_json = jsonObject.optString("data");
            // Only the exact state "ok" counts as success. Any other state shows the server's msg
            // as a toast.
            if (("ok").equals(state)) {
                if (!jsonObject.isNull("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String pic = data.optString("pic");

                    // The image loads after one second in both cache and fresh mode.
                    handler.postDelayed(() -> {
                        if (isDestroyed) {
                            return;
                        }
                        Glide.with(SplashActivity.this).load(pic).into(img_welcome);
                    }, 1000);

                    // Only a fresh response gets the tap-through and countdown, so cached data
                    // alone never starts navigation.
                    if (!isCache) {
                        handler.postDelayed(() -> {
                            img_welcome.setOnClickListener(v -> {
                                handler.removeCallbacks(jumpToMain);
                                if (isDestroyed) {
                                    return;
                                }
                                if (AppGlobals.isMarketHidden() || AppGlobals.isMarketHiddenAlt()) {
                                    return;
                                }
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.putExtra("action", "action_splash_jump");
                                intent.putExtra("action_json", action_json);
                                intent.putExtra("isUserLoginByAuth", isUserLoginByAuth);
                                startActivity(intent);
                                finish();
                            });

                            // 展示广告之后再倒计时
                            countdownOrJump();
                        }, 1000);
                    }
                } else {
                    countdownOrJump();
                }
            } else {
                ToastHelper.toUserMessage(msg);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no navigation follows from it.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void downloadHomePageImages(final File dir, HomePageInfoBean mDefaultConfig) {
        if (mDefaultConfig == null) {
            return;
        }
        // Each section is checked for null separately. Every URL it carries is saved under a fixed
        // file name in dir, for other screens to load.
        if (mDefaultConfig.getApp_header_info() != null) {
            downloadImage(mDefaultConfig.getApp_header_info().getHeader_bg(), dir.getPath(), "img_top_bg.png");
        }

        if (mDefaultConfig.getApp_bottom_info() != null) {
            downloadImage(mDefaultConfig.getApp_bottom_info().getIndex_button_default_icon(), dir.getPath(), "ic_main_tab_home.png");
            downloadImage(mDefaultConfig.getApp_bottom_info().getIndex_button_selecte_icon(), dir.getPath(), "ic_main_tab_home_in.png");

            downloadImage(mDefaultConfig.getApp_bottom_info().getServer_button_default_icon(), dir.getPath(), "ic_main_tab_message.png");
            downloadImage(mDefaultConfig.getApp_bottom_info().getServer_button_selected_icon(), dir.getPath(), "ic_main_tab_message_in.png");

            downloadImage(mDefaultConfig.getApp_bottom_info().getMessage_button_default_icon(), dir.getPath(), "ic_main_tab_new.png");
            downloadImage(mDefaultConfig.getApp_bottom_info().getMessage_button_selected_icon(), dir.getPath(), "ic_main_tab_new_in.png");

            downloadImage(mDefaultConfig.getApp_bottom_info().getMine_button_default_icon(), dir.getPath(), "ic_main_tab_user.png");
            downloadImage(mDefaultConfig.getApp_bottom_info().getMine_button_selected_icon(), dir.getPath(), "ic_main_tab_user_in.png");

            downloadImage(mDefaultConfig.getApp_bottom_info().getCenter_button_icon(), dir.getPath(), "ic_main_tab_game.png");
        }

        if (mDefaultConfig.getContainer_icon() != null) {
            downloadImage(mDefaultConfig.getContainer_icon().getIcon(), dir.getPath(), "button_game_list.png");
        }

        // The display switches are copied into static UiConstants fields. Any exception is caught,
        // so a bad config leaves the remaining fields unset and does not crash startup.
        try {
            UiConstants.bottomBarSwitch = mDefaultConfig.getApp_bottom_info_switch();
            UiConstants.headerSwitch = mDefaultConfig.getApp_header_info_switch();
            UiConstants.interstitialSwitch = mDefaultConfig.getInterstitial_switch();
            UiConstants.collectionMode = mDefaultConfig.getContainer_icon_switch();
            UiConstants.gameButtonColorSwitch = mDefaultConfig.getGame_button_color_switch();
            if (mDefaultConfig.getContainer_icon() != null) {
                UiConstants.collectionIconUrl = mDefaultConfig.getContainer_icon().getIcon();
            }
            if (mDefaultConfig.getGame_button_color() != null) {
                UiConstants.gameButtonColor = mDefaultConfig.getGame_button_color().getColor();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void downloadImage(String url, String path, String imageName) {
        // The download runs asynchronously. FileCallback writes the body to path/imageName, and
        // the success hook adds nothing beyond that.
        OkGo.get(url).execute(new FileCallback(path, imageName) {

            @Override
            public void onSuccess(File file, Call call, Response response) {
                handleDownloaded(file, call, response);
            }

            public void handleDownloaded(File file, Call call, Response response) {

            }
        });
    }

    //轮询Url
    Runnable pollingUrlRunnable = new Runnable() {
        @Override
        public void run() {
            // Tries each host in order with a blocking request and a 3 s connect timeout, so this
            // must run off the main thread. The first host whose ok.txt parses to a state of 1
            // becomes baseUrl, and the loop stops. IO or JSON failures move on to the next host,
            // and if none match, baseUrl keeps its value.
            String[] hosts = ApiUrls.hosts;
            for (int i = 0; i < hosts.length; i++) {
                try {
                    Response okResponse = OkGo.get(hosts[i] + "/ok.txt")
                            .connTimeOut(3000)
                            .execute();
                    String body = okResponse.body().string();
                    Logger.warn("pollingUrlRunnable result :" + body);
                    try {
                        JSONObject json = new JSONObject(body);
                        int statecode = json.optInt("state");
                        if (statecode == 1) {
                            ApiUrls.baseUrl = hosts[i] + ApiUrls.activePath;
                            break;
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    };
}
