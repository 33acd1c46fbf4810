/*
 * Shows a full-screen welcome image while start-up data loads, then opens MainActivity. bindView
 * registers a callback with GameApiService, and its start() runs loadStartData. That method zips
 * four requests (saved-auth login, app init, splash ad, home page info), applies each result to
 * shared settings and globals, and then schedules jumpToMainTask. A returned splash ad is shown
 * after one second with a skip countdown, and tapping it opens MainActivity with the ad's JSON.
 * Every timed step runs on one Handler. onPause and onDestroy remove the pending jump and
 * countdown tasks, and the destroyed flag stops delayed image steps that run later.
 */
package com.quavizo.app.core.view.splash;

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
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.img_welcome)
    BaseImageView img_welcome;
    @BindView(R.id.fl_welcome)
    FrameLayout flWelcome;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    /**
     * Minimum time, measured from when loadStartData starts, before the plain jump when no splash
     * ad took over. Data arriving after 1200 ms gives a delay of 1800 ms; data arriving after 3500
     * ms gives a delay of 0.
     */
    private final int splashDurationMs = 3000;
    private final int skipDurationMs = 3000;
    private final int countdownIntervalMs = 1000;
    private final String splashCacheKey = "splashCache";

    /**
     * Read once from the launching intent in onCreate and false when the extra is absent. When
     * true, countdownOrJump does not reveal the skip label.
     */
    private boolean isFromSdk = false;
    /**
     * The latest launch intent. onNewIntent replaces it, and jumpToMainTask copies all of its
     * extras into the MainActivity launch.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent and flag are stored before super.onCreate, so they are already set during the
        // base class setup.
        intent = getIntent();
        isFromSdk = intent.getBooleanExtra("isFromSDK", isFromSdk);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only this field is updated, not getIntent(). So the removeExtra call in onDestroy still
        // acts on the first intent.
        this.intent = intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean shouldAdjustStatusBar() {
        return false;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Starting at 3, countdownTask shows 3, 2, 1 and 0 one second apart. On the tick that
        // shows 0 the counter drops to -1 and the jump is posted.
        skipCountdown = 3;
        // The welcome frame stays visible, while the skip label and pager stay hidden until a
        // countdown begins.
        mTvSkip.setVisibility(View.GONE);
        flWelcome.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        // Loading starts only when GameApiService calls start(). stop() only shows a network error
        // toast and schedules no jump.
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

    //依次检测各个域名，可用时切换接口地址
    Runnable pollingUrlTask = new Runnable() {

        // Tries each host in order by requesting host + "/ok.txt" with a 3 s connect timeout. The
        // first host whose JSON has state 1 becomes ApiUrls.baseUrl (host + activePath), and the
        // loop stops there. I/O or JSON failures move on to the next host, so if none answers,
        // baseUrl is unchanged. The call blocks, so this task must run off the main thread.
        @Override
        public void run() {
            String[] temp_hosts = ApiUrls.hosts;
            for (int i = 0; i < temp_hosts.length; i++) {
                String currentHost = temp_hosts[i];
                try {
                    String url = currentHost + "/ok.txt";
                    Response response = OkGo.get(url).connTimeOut(3000).execute();
                    String result = response.body().string();

                    Logger.debug("pollingUrlRunnable result :" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when "state" is missing, so such a reply counts as
                        // unavailable.
                        if (jsonObject.optInt("state") == 1) {
                            ApiUrls.baseUrl = currentHost + ApiUrls.activePath;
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

    /**
     * zip emits only after each of the four observables has produced an item, and any single
     * failure sends the stream to the error consumer instead. The combiner applies the results in
     * a fixed order, and its return value 1 is only a signal. On success the plain jump is posted
     * only if handleSplashData did not set splashScheduled, because the splash path drives its own
     * countdown.
     */
    private void loadStartData() {
        startTime = System.currentTimeMillis();
        PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
        // These keys are the ones handleLoginResponse writes after a successful login, so each
        // start reuses the previous auth.
        String username = preferenceStore.getString("lastUserName");
        String auth = preferenceStore.getString("lastAuth");
        addDisposable(Observable.zip(
                GameApiService.getInstance().loginByAuth(username, auth),
                GameApiService.getInstance().getAppInit(),
                GameApiService.getInstance().getSplashAd(),
                GameApiService.getInstance().getHomePageInfo(),
                (userInfoBeanBaseBean, hideInfoBeanBaseBean, splashBeanBaseBean, homePageInfoBeanBaseBean) -> {
                    handleLoginResponse(userInfoBeanBaseBean);

                    handleAppInitData(hideInfoBeanBaseBean);

                    handleSplashData(splashBeanBaseBean);

                    handleHomePageIcon(homePageInfoBeanBaseBean);

                    return 1;
                })
                .subscribe(integer -> {

                    long endTime = System.currentTimeMillis();
                    long last = endTime - startTime;

                    long pollTime = splashDurationMs - last;

                    // Clamped to zero so a slow load jumps at once rather than with a negative
                    // delay.
                    long delay = pollTime > 0 ? pollTime : 0;
                    if (!splashScheduled) {
                        handler.postDelayed(jumpToMainTask, delay);
                    }
                }, new ErrorConsumer() {
                    @Override
                    protected void reportError(Throwable throwable) {
                        super.reportError(throwable);
                        // Any error posts the jump from this handler.
                        handler.post(jumpToMainTask);
                    }
                }));
    }

    private void handleLoginResponse(BaseBean<UserInfoBean> response) {
        // Both a null response and a failed state leave the stored credentials and the login flag
        // unchanged.
        Logger.info(TAG, "handlerLoginByAuth:" + (response != null && response.isStateOK()));
        if (null != response && response.isStateOK() && null != response.getData()) {
            UserInfoBean userInfoBean = response.getData();
            PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
            // The saved name and auth are what loadStartData reads on the next start.
            preferenceStore.putString("lastUserName", userInfoBean.getUsername());
            preferenceStore.putString("lastToken", userInfoBean.getToken());
            preferenceStore.putString("lastAuth", userInfoBean.getAuth());
            UserManager.getInstance().setUserInfo(userInfoBean);
            // Sent to MainActivity as the "isUserLoginByAuth" extra by every launch path in this
            // class.
            userLoggedInByAuth = true;
        }
    }

    private void handleAppInitData(BaseBean<HideInfoBean> response) {
        Logger.info(TAG, "handleAppInitData:" + new Gson().toJson(response));
        // hideInfo is assigned whenever the state is OK, even when the data is null. The withdraw
        // flags and menu are set only when data exists.
        if (null != response && response.isStateOK()) {
            AppGlobals.hideInfo = response.getData();
            if (response.getData() != null) {
                // Withdraw is disabled only for 0 and the alert shows only for 1. A value such as
                // 2 leaves withdraw enabled and the alert hidden.
                AppGlobals.sWithdrawDisabled = response.getData().getIs_can_withdraw() == 0;
                AppGlobals.sShowWithdrawAlert = response.getData().getIs_show_withdraw_alert() == 1;

                GameMenuManager.getInstance().setMenuData(response.getData().getMenu_data());
            }
        }
    }

    private void handleSplashData(BaseBean<SplashBean> splashResult) {
        Logger.info(TAG, "handleSplashData:" + new Gson().toJson(splashResult));
        // If the response is null or its state is not OK, nothing is scheduled here, so the
        // success handler in loadStartData posts the plain jump.
        if (null != splashResult && splashResult.isStateOK()) {
            if (splashResult.getData() != null) {
                SplashBean data = splashResult.getData();
                // Set inside the zip combiner, which runs before the subscriber checks the flag,
                // so the plain delayed jump is skipped.
                splashScheduled = true;
                // Serialized now so the click handler forwards the ad as JSON in "action_json".
                final String json = new Gson().toJson(data);
                handler.postDelayed(() -> {
                    // onDestroy does not remove this delayed lambda, so the flag is what stops it
                    // from touching views after destruction.
                    if (destroyed) {
                        return;
                    }
                    Glide.with(SplashActivity.this).load(data.getPic()).into(img_welcome);

                    img_welcome.setOnClickListener(v -> {
                        // A tap cancels a pending plain jump. When either market-hidden flag is
                        // set, the tap does nothing more and the running countdown still leads to
                        // the plain jump.
                        handler.removeCallbacks(jumpToMainTask);
                        if (destroyed) {
                            return;
                        }
                        if (AppGlobals.isMarketHidden() || AppGlobals.isMarketHiddenAlt()) {
                            return;
                        }
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra("action", "action_splash_jump");
                        intent.putExtra("action_json", json);
                        intent.putExtra("isUserLoginByAuth", userLoggedInByAuth);
                        startActivity(intent);
                        finish();
                    });
                    countdownOrJump();
                }, 1000);
            } else {
                // State OK with no ad data skips the image and starts the countdown right away.
                countdownOrJump();
            }
        }
    }

    private void handleHomePageIcon(BaseBean<HomePageInfoBean> response) {
        Logger.info(TAG, "handlerHomePageIcon:" + new Gson().toJson(response));
        // The whole response, including its state, is cached as JSON, not just the data.
        String result = new Gson().toJson(response);
        if (response.isStateOK() && null != response.getData()) {
            HomePageInfoBean data = response.getData();
            // Icons and the cached config live in the app's external "menu" directory, which is
            // created if missing.
            File dir = getExternalFilesDir("menu");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileCache.forDir(dir).cacheJson("HomePageIconsConfigs_Key", result);
            //下面是下载图片了
            saveHomePageIcons(dir, data);
        }
    }


    /**
     * Set only by a successful handleLoginResponse and read when MainActivity is launched.
     */
    private boolean userLoggedInByAuth;

    /**
     * Set once a splash ad with data arrives; it suppresses the plain delayed jump in
     * loadStartData.
     */
    private boolean splashScheduled;

    private long startTime;

    /**
     * Created with the activity, so every posted task runs on the main thread, where view updates
     * and activity launches are allowed.
     */
    private Handler handler = new Handler();

    @OnClick(R.id.tv_skip)
    public void skip() {
        // Any countdown still pending is removed by onPause once the new activity covers this one.
        handler.post(jumpToMainTask);
    }

    private Runnable jumpToMainTask = () -> {
        // All extras of the stored launch intent, including the logged "json" extra, are copied
        // into the MainActivity intent before the login flag is added.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        if (SplashActivity.this.intent != null) {
            String json = SplashActivity.this.intent.getStringExtra("json");
            Logger.debug("SDK_TAG", "SplashActivity---------json:" + json);
            intent.putExtras(SplashActivity.this.intent);
        }

        intent.putExtra("isUserLoginByAuth", userLoggedInByAuth);

        startActivity(intent);
        SplashActivity.this.finish();
    };

    private boolean destroyed = false;

    /**
     * Finishing in onPause means leaving the screen ends it, and it is never resumed. Delayed
     * image lambdas are not removed here; they rely on the destroyed flag instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(jumpToMainTask);
        handler.removeCallbacks(countdownTask);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so any delayed lambda that runs afterwards returns early.
        destroyed = true;
        super.onDestroy();
        handler.removeCallbacks(jumpToMainTask);
        handler.removeCallbacks(countdownTask);
        getIntent().removeExtra("action");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键
            // Only the press is consumed, so back cannot leave the splash. Other keys, and the
            // back key's up event, go to the base class.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * If the current intent carries isFromSDK, the app jumps at once without a countdown.
     * Otherwise countdownTask starts.
     */
    private void countdownOrJump() {
        if (!isFromSdk) {
            mTvSkip.setVisibility(View.VISIBLE);
        }

        // This reads the current intent, which onNewIntent may have replaced, while isFromSdk
        // keeps the value of the first launch.
        if (intent != null && intent.getBooleanExtra("isFromSDK", false)) {
            handler.post(jumpToMainTask);
            return;
        }

        handler.post(countdownTask);
    }

    private int skipCountdown = 0;
    /**
     * Each tick that keeps counting removes jumpToMainTask. A plain jump posted meanwhile is
     * therefore cancelled, and only the final tick leads to MainActivity.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            mTvSkip.setVisibility(View.VISIBLE);
            mTvSkip.setText("跳过 " + skipCountdown + "s");
            skipCountdown--;
            if (skipCountdown < 0) {
                handler.post(jumpToMainTask);
                // Removes any other queued copy of this task so the countdown cannot tick on after
                // the jump is posted.
                handler.removeCallbacks(this);
            } else {
                handler.removeCallbacks(jumpToMainTask);
                handler.postDelayed(this, countdownIntervalMs);
            }
        }
    };

    /**
     * With both a saved name and auth present, it logs in and schedules nothing. Otherwise it
     * posts the jump after 3 s and loads app init in parallel.
     */
    private void loginWithSavedAuthOrJump() {
        PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
        String username = preferenceStore.getString("lastUserName");
        String auth = preferenceStore.getString("lastAuth");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(auth)) {
            loginWithAuth(username, auth);
        } else {
            handler.postDelayed(jumpToMainTask, 3000);
            requestAppInit();
        }
    }

    private void loginWithAuth(String username, String auth) {

        // Success goes through handleLoginResponse. Errors are only printed and logged, and no
        // jump is posted on this path.
        addDisposable(GameApiService.getInstance().loginByAuth(username, auth)
                .subscribe(userInfoBeanBaseBean -> {
                    handleLoginResponse(userInfoBeanBaseBean);
                }, e -> {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    Logger.debug(e.getMessage());
                }));
    }


    /**
     * Sets only hideInfo and the menu. sWithdrawDisabled and sShowWithdrawAlert are not updated here, unlike in
     * handleAppInitData.
     */
    protected void requestAppInit() {
        AccountApi.getInstance().appInit(null, new DataCallback() {
            @Override
            public void onData(String data) {
                // TypeToken keeps the generic type, so Gson builds a HideInfoBean for data instead
                // of a generic map.
                Type type = new TypeToken<BaseBean<HideInfoBean>>() {
                }.getType();
                BaseBean<HideInfoBean> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    AppGlobals.hideInfo = bean.getData();
                    if (bean.getData() != null) {
                        GameMenuManager.getInstance().setMenuData(bean.getData().getMenu_data());
                    }
                }
            }
        });
    }

    private void fetchHomePageInfo() {
        AccountApi.getInstance().extendsInfo(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
                }.getType();
                // The parsed bean goes through the same caching and icon download as the zipped
                // request.
                BaseBean<HomePageInfoBean> bean = new Gson().fromJson(data, type);
                handleHomePageIcon(bean);
            }
        });
    }

    private void fetchSplashAd() {
        CacheManager.getInstance().getCachedJson(splashCacheKey);
        AccountApi.getInstance().appShanping(null, new DataCallback() {
            @Override
            public void onData(String data) {
                // The raw response is stored under splashCacheKey before it is handled as a fresh
                // result (fromCache false).
                CacheManager.getInstance().cacheJson(splashCacheKey, data);
                handleSplashResponse(false, data);
            }
        });
    }

    private void handleSplashResponse(boolean fromCache, String response) {
        // An empty response returns without scheduling a countdown or a jump.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            String state = object.optString("state");
            String msg = object.optString("msg");
            // For an object value, optString returns its JSON text. For example, data {"pic":"a"}
            // gives the string {"pic":"a"}, which becomes "action_json".
            String json = object.optString("data");
            // This compares the raw string "ok", unlike the isStateOK check on the bean path. Any
            // other state shows msg as a toast and schedules nothing.
            if ("ok".equals(state)) {
                if (!object.isNull("data")) {
                    JSONObject dataObj = object.getJSONObject("data");
                    String pic = dataObj.optString("pic");
                    handler.postDelayed(() -> {
                        if (destroyed) {
                            return;
                        }
                        Glide.with(SplashActivity.this).load(pic).into(img_welcome);
                    }, 1000);
                    // A cached response only shows the image. The click target and countdown come
                    // only from a fresh response.
                    if (!fromCache) {
                        handler.postDelayed(() -> {
                            img_welcome.setOnClickListener(v -> {
                                handler.removeCallbacks(jumpToMainTask);
                                if (destroyed) {
                                    return;
                                }
                                if (AppGlobals.isMarketHidden() || AppGlobals.isMarketHiddenAlt()) {
                                    return;
                                }
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.putExtra("action", "action_splash_jump");
                                intent.putExtra("action_json", json);
                                intent.putExtra("isUserLoginByAuth", userLoggedInByAuth);
                                startActivity(intent);
                                finish();
                            });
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
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each configured icon is downloaded under a fixed file name, so a later start overwrites it.
     * The downloads run asynchronously, so the files may not exist yet when the switches below are
     * set.
     */
    private void saveHomePageIcons(File dir, HomePageInfoBean data) {
        if (data == null) {
            return;
        }
        if (data.getApp_header_info() != null) {
            downloadFile(data.getApp_header_info().getHeader_bg(), dir.getPath(), "img_top_bg.png");
        }
        if (data.getApp_bottom_info() != null) {
            downloadFile(data.getApp_bottom_info().getIndex_button_default_icon(), dir.getPath(), "ic_main_tab_home.png");
            downloadFile(data.getApp_bottom_info().getIndex_button_selecte_icon(), dir.getPath(), "ic_main_tab_home_in.png");

            downloadFile(data.getApp_bottom_info().getServer_button_default_icon(), dir.getPath(), "ic_main_tab_message.png");
            downloadFile(data.getApp_bottom_info().getServer_button_selected_icon(), dir.getPath(), "ic_main_tab_message_in.png");

            downloadFile(data.getApp_bottom_info().getMessage_button_default_icon(), dir.getPath(), "ic_main_tab_new.png");
            downloadFile(data.getApp_bottom_info().getMessage_button_selected_icon(), dir.getPath(), "ic_main_tab_new_in.png");

            downloadFile(data.getApp_bottom_info().getMine_button_default_icon(), dir.getPath(), "ic_main_tab_user.png");
            downloadFile(data.getApp_bottom_info().getMine_button_selected_icon(), dir.getPath(), "ic_main_tab_user_in.png");

            downloadFile(data.getApp_bottom_info().getCenter_button_icon(), dir.getPath(), "ic_main_tab_game.png");
        }

        if (data.getContainer_icon() != null) {
            downloadFile(data.getContainer_icon().getIcon(), dir.getPath(), "button_game_list.png");
        }

        // A getter that throws stops the remaining assignments, which can leave UiConstants partly
        // updated.
        try {
            UiConstants.bottomBarSwitch = data.getApp_bottom_info_switch();//底部
            UiConstants.headerSwitch = data.getApp_header_info_switch();//顶部
            UiConstants.interstitialSwitch = data.getInterstitial_switch();
            UiConstants.collectionMode = data.getContainer_icon_switch();
            UiConstants.gameButtonColorSwitch = data.getGame_button_color_switch();

            if (data.getContainer_icon() != null) {
                UiConstants.collectionIconUrl = data.getContainer_icon().getIcon();
            }
            if (data.getGame_button_color() != null) {
                UiConstants.gameButtonColor = data.getGame_button_color().getColor();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    private void downloadFile(String url, String path, String fileName) {
        // FileCallback writes the body to path/fileName asynchronously. onSuccess does nothing,
        // and failures are not handled here.
        OkGo.get(url).execute(new FileCallback(path, fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
            }
        });
    }
}
