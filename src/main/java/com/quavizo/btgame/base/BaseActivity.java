/*
 * Base screen for the app's activities, built on the fragmentation library's SupportActivity.
 * onCreate attaches an optional presenter, inflates and binds the layout, and sets up a
 * transparent status bar with an optional fl_status_bar spacer. It also provides lazily built
 * dialogs for loading, lost network, cellular download, invite sharing, QR saving and comment
 * rules, plus login and user refresh through AccountApi, QQ, Qzone and WeChat invite sharing,
 * action bar helpers and Rx subscription cleanup. EventBus registration follows onStart and
 * onStop, so network-state events reach onEvent only while the screen is started.
 */
package com.quavizo.btgame.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.holder.StateValue;
import com.quavizo.btgame.holder.ValueHolder;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.util.common.NetworkUtils;
import com.quavizo.btgame.util.common.PermissionUtils;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.FileUtil;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.QrCodeUtils;
import com.quavizo.btgame.util.ResourceUtil;
import com.quavizo.btgame.util.RomUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.bean.AppJumpInfoBean;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.tinker.SampleApplicationLike;
import com.quavizo.btgame.tinker.TinkerChecks;
import com.quavizo.btgame.ui.AppJumpAction;
import com.quavizo.btgame.ui.SharePlatform;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.LoginFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewGameDetailFragment;
import com.quavizo.btgame.ui.listener.Updatable;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<T extends BasePresenter<BaseView>> extends SupportActivity implements UiDelegate {

    /**
     * One ProgressDialog created on first use and reused for the activity's lifetime; the next
     * three fields belong to its custom layout, which is inflated once.
     */
    private ProgressDialog loadingDialog;
    private TextView loadingMessage;
    private ImageView loadingIcon;
    private View loadingView;

    /**
     * Cached no-network dialog, built on the first -1 state event and reused after that.
     */
    private Dialog networkDialog;

    /**
     * Called by loginInternal only after the server returns an OK state with user data; failed
     * logins never invoke it.
     */
    public interface OnDoneCallback {

        void onDone();
    }

    /**
     * Set in onCreate from getPresenter() and set back to null in onDestroy after detachView.
     */
    protected BasePresenter presenter;

    /**
     * Both values are read before super.onCreate, so subclass code in initData and createView can
     * already use them.
     */
    protected float statusBarHeight;
    protected float density;

    /**
     * Root of the inflated layout. Every action bar helper and setStatusBarBackground searches
     * inside it, so they only work once onCreate has set it.
     */
    protected View contentView;

    private CenterDialog inviteDialog;

    /**
     * Filled either from the server in requestInviteInfo or locally by shareInvite; each share
     * method returns early while it is null.
     */
    protected InviteInfoBean inviteInfo;

    private CenterDialog wifiTipDialog;
    private TextView wifiCancelButton;
    private TextView wifiContinueButton;
    private CenterDialog saveQrDialog;

    /**
     * Created lazily by addSubscription and unsubscribed in onDestroy; the field is not reset to
     * null afterwards.
     */
    protected CompositeSubscription subscriptions;

    /**
     * Created lazily by addDisposable and disposed in onDestroy, in the same way as subscriptions.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        statusBarHeight = DateUtils.getStatusBarHeight(this);
        density = DateUtils.getDensity(this);
        super.onCreate(savedInstanceState);
        presenter = getPresenter();
        // The same instanceof check in onDestroy keeps attach and detach paired.
        if (presenter != null && this instanceof BaseView) {
            presenter.setView((BaseView) this);
        }
        // initData runs before any view exists, so it must not touch views or contentView.
        initData();
        // Window status bar flags are applied before setContentView.
        setupStatusBar();
        // Passing a null inflater and container makes createView fall back to LayoutInflaterHelper
        // and inflate without a parent.
        contentView = createView(null, null, savedInstanceState);
        setContentView(contentView);
        // Must follow setContentView because it uses findViewById and the content root's first
        // child.
        setupStatusBarLayout();
        // bindView runs last, after ButterKnife has bound this activity's annotated fields in
        // createView.
        bindView(savedInstanceState);
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            inflater = LayoutInflaterHelper.from(this);
        }
        // attachToRoot is false, so the layout root itself is returned and then installed by
        // setContentView in onCreate.
        View view = inflater.inflate(getContentLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View getView() {
        return contentView;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The hook's boolean result is discarded; on versions below KitKat the hook is not
            // called.
            isTransparentStatusBar();
        }
    }

    public void showLoadingById(int resId) {
        String message = getResources().getString(resId);
        showLoading(message);
    }

    public void showLoading(String message) {
        // The result of this check is not used, so an empty or null message still reaches setText
        // below.
        TextUtils.isEmpty(message);
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(BaseActivity.this, R.style.loadingDialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // When the dialog is already visible, the method returns before the text update, so a
        // second call with a different message leaves the old text on screen.
        if (loadingDialog.isShowing()) {
            return;
        }
        // ProgressDialog builds its own layout when it is first shown, so the custom view is set
        // after show() in order to replace it. The view is inflated only on the first call.
        loadingDialog.show();
        if (loadingView == null) {
            LayoutInflater flater = LayoutInflaterHelper.from(this);
            loadingView = flater.inflate(R.layout.layout_base_loading, null);
            loadingDialog.setContentView(loadingView);
            loadingIcon = (ImageView) loadingView.findViewById(R.id.iv_loading);
            loadingMessage = (TextView) loadingView.findViewById(R.id.tv_loading_message);
            ((Animatable) loadingIcon.getDrawable()).start();
        }
        if (loadingMessage != null) {
            loadingMessage.setText(message);
        }
    }

    public void showDefaultLoading() {
        showLoading("数据加载中...");
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so onEvent is delivered only between onStart and
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);

        // Enabled while the activity is resumed and disabled again in onPause.
        TinkerChecks.setCheckDisabled(false);

        TeaAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);

        TinkerChecks.setCheckDisabled(true);

        TeaAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null && this instanceof BaseView) {
            presenter.detachView();
            presenter = null;
        }
        // Rx subscriptions and disposables are released before super.onDestroy, so callbacks stop
        // before the framework teardown.
        unsubscribeAll();
        clearDisposables();
        // An Exception thrown by the superclass teardown is printed instead of propagated.
        try {
            super.onDestroy();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 设置状态栏高度，透明
     */
    protected void setupStatusBarLayout() {
        // A subclass that returns false skips both the window transparency and the spacer sizing.
        if (!shouldAdjustStatusBar()) {
            return;
        }
        applyTransparentStatusBar();
        // The id is resolved by name at runtime. A layout without fl_status_bar stops here, after
        // the window has already been made transparent.
        FrameLayout frameLayout = (FrameLayout) findViewById(ResourceUtil.getResourceId(this, "id", "fl_status_bar"));
        if (frameLayout == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // LinearLayout params are used here, so the spacer is expected to sit in a
            // LinearLayout. Its height becomes the status bar height in pixels; for example, a 72
            // px bar gives a 72 px spacer.
            LinearLayout.LayoutParams params = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = DateUtils.getStatusBarHeight(this);
            frameLayout.setLayoutParams(params);
        }
    }

    /**
     * 适配4.4以上设置透明状态栏
     */
    protected void applyTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Lollipop and newer can draw a transparent bar color directly. fitsSystemWindows is
            // turned off on the first content child, so the layout extends under the bar and the
            // spacer makes up the gap.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
            int statusHeight = DateUtils.getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A first child whose height equals the status bar height is taken to be the colored
            // bar view from setStatusBarColor. It is removed, and the next child becomes the
            // target.
            if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusHeight) {
                mContentView.removeView(mChildView);
                mChildView = mContentView.getChildAt(0);
            }
            if (mChildView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                // The margin is reduced only when it covers the bar. For a 72 px bar, a topMargin
                // of 72 becomes 0, while a topMargin of 40 is left as is.
                if (lp != null && lp.topMargin >= statusHeight) {
                    lp.topMargin -= statusHeight;
                    mChildView.setLayoutParams(lp);
                }
            }
        }
    }


    /**
     * 设置状态栏背景色
     *
     * @param statusBarColor
     */
    protected void setStatusBarColor(@ColorInt int statusBarColor) {
        ViewGroup mContentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On Lollipop and newer the window paints the color itself, so no extra view is added.
            window.setStatusBarColor(statusBarColor);
            mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = DateUtils.getStatusBarHeight(this);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                // The margin is added only when it is below the bar height and the child is not
                // itself a bar view. With a 72 px bar, the first call moves 0 to 72; a second call
                // sees 72 and skips, so margins do not stack.
                if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                    // 避免重复调用时多次padding
                    ViewCompat.setFitsSystemWindows(mChildView, false);
                    lp.topMargin += statusBarHeight;
                    mChildView.setLayoutParams(lp);
                }
            }
            // Child 0 is read again. If it already has the bar height it is an earlier bar view,
            // so it is only recolored and no second view is added.
            mChildView = mContentView.getChildAt(0);
            if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
                // 避免重复调用时多次添加 View
                mChildView.setBackgroundColor(statusBarColor);
                return;
            }
            // Otherwise a new full-width view of bar height is inserted at index 0 above the
            // content.
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackgroundColor(statusBarColor);
            mContentView.addView(statusBarView, 0, lp);
        }
    }

    /**
     * The spacer is colored only below API 23 and only on ROMs that are neither MIUI nor Flyme.
     * Those are exactly the cases where setStatusBarDarkMode and setStatusBarStyle skip
     * setDarkStatusIcon, so the spacer color stands in for dark icons there.
     */
    protected void setStatusBarBackground(int color) {
        View statusBar = contentView.findViewById(R.id.fl_status_bar);
        if (statusBar != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            if (RomUtils.isMiui() || RomUtils.isFlyme()) {
                return;
            }
            statusBar.setBackgroundColor(color);
        }
    }

    public void setStatusBarDarkMode(boolean darkMode) {
        // Uses a fixed light gray; setStatusBarStyle is the same sequence with a color chosen by
        // the caller.
        setStatusBarBackground(Color.LTGRAY);
        // The flags must be applied before the icon mode. applyStatusBarFlags replaces the system
        // UI visibility, and the dark icon branch replaces it again.
        applyStatusBarFlags();
        if (Build.VERSION.SDK_INT >= 23) {
            setDarkStatusIcon(darkMode);
        } else if (RomUtils.isMiui() || RomUtils.isFlyme()) {
            setDarkStatusIcon(darkMode);
        }
    }

    public void setStatusBarStyle(boolean darkMode, int color) {
        setStatusBarBackground(color);
        applyStatusBarFlags();
        if (Build.VERSION.SDK_INT >= 23) {
            setDarkStatusIcon(darkMode);
        } else if (RomUtils.isMiui() || RomUtils.isFlyme()) {
            setDarkStatusIcon(darkMode);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBarFlags() {
        // setSystemUiVisibility replaces all flags with LAYOUT_FULLSCREEN and LAYOUT_STABLE so
        // content draws under the bar. TRANSLUCENT_STATUS is cleared so that the transparent color
        // 0 set by setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The branches are not exclusive. A MIUI or Flyme device on API 23 or newer runs both its ROM
     * branch and the standard branch.
     */
    private void setDarkStatusIcon(boolean dark) {
        if (RomUtils.isMiui()) {// 小米
            try {
                Window window = getWindow();
                Class clazz = getWindow().getClass();
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method mth = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument is the same flag in both cases; the first argument is the
                // flag when dark and 0 otherwise.
                if (dark) {
                    mth.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    mth.invoke(window, 0, darkModeFlag);
                }
            } catch (NoSuchMethodException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (InvocationTargetException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (ClassNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (RomUtils.isFlyme()) {// 魅族
            try {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                // The bit is set or cleared in the meizuFlags value and written back through
                // setAttributes. For example, with value 0b0100 and bit 0b0001, dark gives 0b0101
                // and light gives 0b0100.
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0判断字体颜色
            if (dark) {
                // Replaces every system UI flag with LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, so
                // the LAYOUT_STABLE set by applyStatusBarFlags is dropped.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility | 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is passed to the superclass in every case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutside returns false for a null view, so v is dereferenced only when it is
            // non-null.
            if (isTouchOutside(v, event))
                if (isHideKeyboardOnTouch()) {
                    hideKeyboard(v.getWindowToken());
                }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. For example, an EditText at (100,300) sized 400x80 covers x 100 to 500 and y 300
     * to 380, so a touch at (50,320) counts as outside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if ((view != null)) {
            if (view instanceof EditText) {
                int[] l = {0, 0};
                view.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + view.getHeight(),
                        right = left + view.getWidth();
                // The comparisons are strict, so a touch exactly on an edge counts as outside and
                // hides the keyboard.
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击EditText范围内的非空白区域选中文字
                    return false;
                } else {
                    // 空白区域隐藏键盘
                    return true;
                }
            } else {
                // A focused view that is not an EditText is made focusable, and the method reports
                // the touch as inside.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null window token is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StateValue state) {
        // State -1 shows the dialog and state 1 dismisses it; any other value is ignored.
        if (state.getState() == -1) {
            if (networkDialog == null) {
                // The dialog is not cancelable, so only its two buttons close it. The positive
                // button opens the Wi-Fi settings screen.
                networkDialog = new AlertDialog.Builder(BaseActivity.this)
                        .setTitle("无网络连接")
                        .setMessage("去开启网络?")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setCancelable(false)
                        .create();
            }
            if (!networkDialog.isShowing()) {
                networkDialog.show();
            }
        } else if (state.getState() == 1) {
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
        }
    }


    /**
     * With no stored user, this starts LoginFragment for a result with the fixed request code
     * shown and returns false; callers such as requestInviteInfo stop at that point.
     */
    public boolean ensureLoggedIn() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            FragmentHolderActivity.startFragmentForResult(this, new LoginFragment(), 30583);
            return false;
        }
        return true;
    }

    protected void refreshUserInfo() {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        // Does nothing while logged out. Only an OK response with data updates UserManager; other
        // responses are ignored.
        if (userInfo != null) {
            String username = UserManager.getInstance().getUserInfo().getUsername();
            String token = UserManager.getInstance().getUserInfo().getToken();
            AccountApi.getInstance().getUserInfo(null, username, token, new DataCallback() {

                @Override
                public void onData(String result) {
                    // The anonymous TypeToken subclass captures the full generic type, so Gson
                    // parses data as UserInfoBean rather than a map.
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = new Gson().fromJson(result, type);
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        UserManager.getInstance().updateUserInfo(baseBean.getData());
                    }
                }
            });
        }
    }

    protected void login(String name, String token) {
        login(name, token, null);
    }

    protected void login(String name, String token, OnDoneCallback callback) {
        loginInternal(false, name, token, callback);
    }

    /**
     * switchMode only decides which success toast is shown; everything else is the same for login
     * and account switching.
     */
    protected void loginInternal(final boolean switchMode, final String name, final String token, final
    OnDoneCallback callback) {
        AccountApi.getInstance().getUserInfo(null, name, token, new DataCallback() {
            @Override
            public void onData(String result) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson(result, type);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    if (switchMode) {
                        ToastHelper.toUserMessage("切换账号成功");
                    } else {
                        ToastHelper.toUserMessage("登录成功");
                    }
                    UserInfoBean info = baseBean.getData();
                    // The last username and auth are stored from the response. The recent-name
                    // list gets the name argument instead, which may differ from the response's
                    // username.
                    PreferenceStore preferenceStore = new PreferenceStore(AppApplication.getContext(), "BTGame_GeneralSettings");
                    preferenceStore.putString("lastUserName", info.getUsername());
                    preferenceStore.putString("lastAuth", info.getAuth());
                    UserManager.getInstance().updateUserInfo(info);
                    UserManager.getInstance().saveRecentUserName(name);
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            }
        });
    }

    protected void fetchAppSwitch() {
        AccountApi.getInstance().cpsStatus(null, new DataCallback() {
            @Override
            public void onData(String result) {
                Type type = new TypeToken<BaseBean<AppSwitchBean>>() {
                }.getType();
                BaseBean<AppSwitchBean> baseBean = new Gson().fromJson(result, type);
                if (baseBean != null && baseBean.isStateOK() && baseBean.getData() != null) {
                    // A flag of 1 enables the setting and any other value disables it; for
                    // example, a flag of 0 posts secondValue. The global is set before the post,
                    // so subscribers that read AppGlobals see the new value.
                    AppGlobals.sCpsEnabled = baseBean.getData().getFlag() == 1;
                    EventBusManager.getInstance().post(new ValueHolder(AppGlobals.sCpsEnabled ? ValueHolder.firstValue : ValueHolder.secondValue));
                }
            }
        });
    }

    //qq分享监听
    protected IUiListener shareListener = new IUiListener() {
        // Completes with the same toast and onShareSuccess call as the inline listeners in
        // shareToQQ and shareToQzone.
        @Override
        public void onComplete(Object obj) {
            ToastHelper.toUserMessage("分享成功");
            onShareSuccess();
        }

        @Override
        public void onError(UiError arg0) {
            ToastHelper.toUserMessage("分享失败");
            Logger.log("errorCode=" + arg0.errorCode + "\n" + "errorMessage="
                    + arg0.errorMessage + "\n" + "errorDetail="
                    + arg0.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastHelper.toUserMessage("分享取消");
        }
    };

    public void shareInvite(SharePlatform type, String title, String content, String url, String icon) {
        if (inviteInfo == null) {
            inviteInfo = new InviteInfoBean();
        }
        // A new info object replaces any invite_info held before, and every platform field gets
        // the same title or content.
        InviteInfoBean.InviteDataInfoBean info = new InviteInfoBean.InviteDataInfoBean();
        info.setUrl(url);
        info.setIcon(icon);
        info.setCopy_description(content);
        info.setCopy_title(title);
        info.setDescription(content);
        info.setQq_description(content);
        info.setQq_title(title);
        info.setQqzone_description(content);
        info.setQqzone_title(title);
        info.setWx_title(title);
        info.setWx_group(content);
        info.setWx_description(content);

        inviteInfo.setInvite_info(info);
        // Platforms without a case do nothing, although inviteInfo has already been replaced.
        switch (type) {
            case QQ:
                shareToQQ();
                break;
            case QZONE:
                shareToQzone();
                break;
            case WEIXIN:
                shareToWeixin();
                break;
            case WEIXIN_CIRCLE:
                shareToWeixinCircle();
                break;
            default:
                break;
        }

    }

    /**
     * 显示邀请好友分享窗口
     *
     * @param activity
     */
    protected void showInviteDialog(final Activity activity) {
        // Does nothing until inviteInfo is set, either by requestInviteInfo or by shareInvite.
        if (inviteInfo == null) {
            return;
        }
        // The dialog, its click listeners and the QR image are built only on the first call; later
        // calls just show the cached dialog.
        if (inviteDialog == null) {
            View view = LayoutInflaterHelper.from(activity)
                    .inflate(R.layout.layout_dialog_invite_friend, null);
            inviteDialog = new CenterDialog(activity, view, ScreenUtils.getScreenWidth(activity), -2, Gravity.BOTTOM);

            //朋友圈
            View btnShareCircle = ButterKnife.findById(inviteDialog, R.id.btn_share_circle);
            btnShareCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWeixinCircle();
                    if (inviteDialog != null && inviteDialog.isShowing()) {
                        inviteDialog.dismiss();
                    }
                }
            });

            //微信
            View btnShareWechat = ButterKnife.findById(inviteDialog, R.id.btn_share_wechat);
            btnShareWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWeixin();
                    if (inviteDialog != null && inviteDialog.isShowing()) {
                        inviteDialog.dismiss();
                    }
                }
            });

            //qq
            View btnShareQQ = ButterKnife.findById(inviteDialog, R.id.btn_share_qq);
            btnShareQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToQQ();
                    if (inviteDialog != null && inviteDialog.isShowing()) {
                        inviteDialog.dismiss();
                    }
                }
            });

            //qq空间
            View btnShareQzone = ButterKnife.findById(inviteDialog, R.id.btn_share_qzone);
            btnShareQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToQzone();
                    if (inviteDialog != null && inviteDialog.isShowing()) {
                        inviteDialog.dismiss();
                    }
                }
            });

            //复制链接
            View btnShareCopy = ButterKnife.findById(inviteDialog, R.id.btn_share_copy);
            btnShareCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copied text is the title, the description on its own line when it is not
                    // empty, and then the URL. For example, title T, an empty description and URL
                    // u give "T\nu".
                    String tips = inviteInfo.getInvite_info().getCopy_title();
                    if (!TextUtils.isEmpty(inviteInfo.getInvite_info().getCopy_description())) {
                        tips += "\n" + inviteInfo.getInvite_info().getCopy_description();
                    }
                    tips += "\n" + inviteInfo.getInvite_info().getUrl();

                    // The toast is shown only when DateUtils.copyText reports success, but the
                    // dialog is dismissed either way.
                    if (DateUtils.copyText(activity, tips)) {
                        ToastHelper.toUserMessage("链接已复制");
                    }
                    if (inviteDialog != null && inviteDialog.isShowing()) {
                        inviteDialog.dismiss();
                    }
                }
            });

            // The one-element array lets the anonymous long-click listener reach the bitmap as an
            // effectively final variable.
            final Bitmap[] qrBitmap = {null};
            ImageView ivQrCode = ButterKnife.findById(inviteDialog, R.id.iv_qr_code);
            qrBitmap[0] = QrCodeUtils.createQrCode(activity, inviteInfo.getInvite_info().getUrl(), ivQrCode.getMeasuredWidth(),
                    ivQrCode.getMeasuredHeight());
            ivQrCode.setImageBitmap(qrBitmap[0]);
            ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveQrDialog(activity, qrBitmap[0]);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        inviteDialog.show();
    }

    protected void showSaveQrDialog(final Context context, final Bitmap qrBitmap) {
        // The bitmap is captured when the dialog is first built; later calls reuse that dialog
        // with that first bitmap.
        if (saveQrDialog == null) {
            View view = LayoutInflaterHelper.from(context)
                    .inflate(R.layout.layout_dialog_tip, null);
            saveQrDialog = new CenterDialog(context, view, ScreenUtils.getScreenWidth(context), -2, Gravity.BOTTOM);

            ButterKnife.findById(saveQrDialog, R.id.tv_save_pic)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String dir = CacheManager.getInstance().getImageDir().getPath();
                            String fileName = "btgame_share.png";
                            String path = FileUtil.saveBitmap(qrBitmap, dir, fileName);
                            // An empty or null path from saveBitmap counts as failure. On success
                            // the gallery is told about the file before the toast.
                            if (!TextUtils.isEmpty(path)) {
                                FileUtil.notifyGallery(context, path, fileName);
                                ToastHelper.toUserMessage("二维码保存成功");
                            } else {
                                ToastHelper.toUserMessage("保存失败");
                            }
                            if (saveQrDialog != null && saveQrDialog.isShowing()) {
                                saveQrDialog.dismiss();
                            }
                        }
                    });

            ButterKnife.findById(saveQrDialog, R.id.tv_cancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (saveQrDialog != null && saveQrDialog.isShowing()) {
                                saveQrDialog.dismiss();
                            }
                        }
                    });
        }
        saveQrDialog.show();
    }

    /**
     * 请求邀请数据
     *
     * @param activity
     */
    protected void requestInviteInfo(final Activity activity) {
        // Redirects to login and returns when no user is stored, so the getUserInfo call below has
        // a user to read.
        if (!ensureLoggedIn()) {
            return;
        }
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        AccountApi.getInstance().inviteData(null,
                userInfoBean.getUsername(),
                userInfoBean.getToken(),
                new DataCallback() {
                    @Override
                    public void onData(String result) {
                        Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                        }.getType();
                        BaseBean<InviteInfoBean> baseBean = new Gson().fromJson(result, type);
                        // On success the fetched data replaces inviteInfo and the dialog is shown;
                        // otherwise the server's message is shown as a toast.
                        if (baseBean.isStateOK() && baseBean.getData() != null) {
                            inviteInfo = baseBean.getData();
                            showInviteDialog(activity);
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                });
    }


    private void shareToQQ() {
        if (inviteInfo == null) {
            return;
        }
        try {
            InviteInfoBean.InviteDataInfoBean info = inviteInfo.getInvite_info();
            Bundle params = new Bundle();
            // The QQ title and description fields are used here; any exception while building or
            // sending is caught and printed.
            params.putInt("req_type", 1);
            params.putString("title", info.getQq_title());
            params.putString("summary", info.getQq_description());
            params.putString("targetUrl", info.getUrl());
            params.putString("imageUrl", info.getIcon());

            SampleApplicationLike.mTencent.shareToQQ(BaseActivity.this, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    Logger.log("shareToQQ------分享失败");
                    ToastHelper.toUserMessage("分享失败");
                    Logger.log("errorCode=" + e.errorCode + "\n" + "errorMessage="
                            + e.errorMessage + "\n" + "errorDetail="
                            + e.errorDetail);
                }

                @Override
                public void onComplete(Object response) {
                    Logger.log("shareToQQ------分享成功");
                    ToastHelper.toUserMessage("分享成功");
                    onShareSuccess();
                }

                @Override
                public void onCancel() {
                    Logger.log("shareToQQ------分享取消");
                    ToastHelper.toUserMessage("分享取消");
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void shareToQzone() {
        if (inviteInfo == null) {
            return;
        }
        try {
            InviteInfoBean.InviteDataInfoBean info = inviteInfo.getInvite_info();
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", info.getQqzone_title());
            params.putString("targetUrl", info.getUrl());
            params.putString("summary", info.getQqzone_description());
            params.putString("imageUrl", info.getIcon());
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(info.getIcon());
            // The list stored under the same imageUrl key replaces the string put above, so only
            // the list reaches shareToQzone.
            params.putStringArrayList("imageUrl", imageUrls);

            SampleApplicationLike.mTencent.shareToQzone(BaseActivity.this, params, new IUiListener() {
                @Override
                public void onError(UiError e) {
                    Logger.log("shareToQzone------分享失败");
                    ToastHelper.toUserMessage("分享失败");
                    Logger.log("errorCode=" + e.errorCode + "\n" + "errorMessage="
                            + e.errorMessage + "\n" + "errorDetail="
                            + e.errorDetail);
                }

                @Override
                public void onComplete(Object response) {
                    Logger.log("shareToQzone------分享成功");
                    ToastHelper.toUserMessage("分享成功");
                    onShareSuccess();
                }

                @Override
                public void onCancel() {
                    Logger.log("shareToQzone------分享取消");
                    ToastHelper.toUserMessage("分享取消");
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void shareToWeixin() {
        if (inviteInfo == null) {
            return;
        }
        // The WeChat API object must exist and the app must be installed; each missing condition
        // returns before anything is sent.
        if (SampleApplicationLike.api == null) {
            return;
        }
        try {
            if (!DateUtils.isWeixinInstalled(this)) {
                ToastHelper.toUserMessage("未安装微信");
                return;
            }
            InviteInfoBean.InviteDataInfoBean info = inviteInfo.getInvite_info();
            final WXWebpageObject webpage = new WXWebpageObject();
            // getWxShareUrl appends the from=wx marker: a URL ending in /invite becomes
            // /invite?from=wx, and a URL that already has a query gets &from=wx instead.
            webpage.webpageUrl = info.getWxShareUrl();

            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = info.getWx_title();
            msg.description = info.getWx_description();
            // The icon download is asynchronous, and the message is sent only inside onSuccess. A
            // failed download or a null bitmap sends nothing and shows no toast.
            OkGo.get(info.getIcon())
                    .execute(new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap, Call call, Response response) {
                            if (bitmap == null) {
                                return;
                            }
                            // The thumbnail bytes come from DateUtils.bitmapToBytes with the
                            // argument 32.
                            msg.thumbData = DateUtils.bitmapToBytes(bitmap, 32);
                            Logger.log("msg.thumbData.length = " + msg.thumbData.length);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds gives each request its own
                            // transaction string.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            // The session scene sends to a chat; shareToWeixinCircle uses the
                            // timeline scene instead.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            boolean result = SampleApplicationLike.api.sendReq(req);
                            Logger.log("result = " + result);
                        }
                    });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void shareToWeixinCircle() {
        if (inviteInfo == null) {
            return;
        }
        if (SampleApplicationLike.api == null) {
            return;
        }
        try {
            if (!DateUtils.isWeixinInstalled(this)) {
                ToastHelper.toUserMessage("未安装微信");
                return;
            }
            InviteInfoBean.InviteDataInfoBean info = inviteInfo.getInvite_info();
            final WXWebpageObject webpage = new WXWebpageObject();
            // Uses the same share URL as shareToWeixin.
            webpage.webpageUrl = info.getWxShareUrl();

            final WXMediaMessage msg = new WXMediaMessage(webpage);
            // wx_group is used for both the title and the description.
            msg.title = info.getWx_group();
            msg.description = info.getWx_group();
            OkGo.get(info.getIcon())
                    .execute(new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap, Call call, Response response) {
                            if (bitmap == null) {
                                return;
                            }
                            msg.thumbData = DateUtils.bitmapToBytes(bitmap, 32);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            boolean result = SampleApplicationLike.api.sendReq(req);
                            Logger.log("result = " + result);
                        }

                    });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 设置是否用沉浸状态栏
     *
     * @return
     */
    protected boolean shouldAdjustStatusBar() {
        // Read by setupStatusBarLayout during onCreate.
        return true;
    }

    /**
     * 修改状态栏样式可复写
     *
     * @param statusBarColor
     */
    protected void onStatusBarColorChange(@ColorInt int statusBarColor) {

    }

    protected void setActionBarTitleRes(int titleRes) {
        String title = getResources().getString(titleRes);
        showActionBarTitle(title);
    }

    protected void showActionBarTitle(String title) {
        setActionBar(title, true);
    }

    protected void setActionBar(String title, boolean backVisible) {
        setActionBarBackVisible(backVisible);
        setActionBarTitle(title);
    }

    protected void setActionBarRes(int titleRes, boolean backVisible) {
        String title = getResources().getString(titleRes);
        setActionBar(title, backVisible);
    }

    protected void setActionBarTitle(String title) {
        // The view id is resolved by name, and a missing view is skipped. contentView must already
        // be set, so calling this before onCreate inflates the layout throws NullPointerException.
        TextView tvTitle = (TextView) contentView.findViewById(ResourceUtil.getResourceId(this, "id", "ic_actionbar_title"));
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // The text goes to the layout's own title view; super.setTitle is not called.
        setActionBarTitle(getResources().getString(titleRes));
    }

    protected void setActionBarTitleColor(@ColorInt int color) {
        TextView tvTitle = (TextView) contentView.findViewById(ResourceUtil.getResourceId(this, "id", "ic_actionbar_title"));
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    protected void setActionBarBackVisible(boolean bl) {
        ImageView iv = (ImageView) contentView.findViewById(ResourceUtil.getResourceId(this, "id", "ic_actionbar_back"));
        if (iv != null) {
            // The back view finishes the activity and replaces any listener set earlier through
            // setActionBarBackListener, so a custom listener must be set after this call.
            iv.setOnClickListener((View v) -> {
                finish();
            });
            iv.setVisibility(bl ? View.VISIBLE : View.GONE);
        }
    }

    protected void setActionBarTitleVisible(boolean bl) {
        TextView tvTitle = (TextView) contentView.findViewById(ResourceUtil.getResourceId(this, "id", "ic_actionbar_title"));
        if (tvTitle != null) {
            // INVISIBLE keeps the title's space in the layout, whereas the back icon uses GONE.
            tvTitle.setVisibility(bl ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void setActionBarBackIcon(@DrawableRes int resId) {
        ImageView iv = (ImageView) contentView.findViewById(ResourceUtil.getResourceId(this, "id", "ic_actionbar_back"));

        if (iv != null) {
            iv.setImageResource(resId);
        }
    }

    protected void setActionBarBackListener(View.OnClickListener listener) {
        ImageView iv = (ImageView) contentView.findViewById(ResourceUtil.getResourceId(this, "id", "ic_actionbar_back"));

        if (iv != null) {
            iv.setOnClickListener(listener);
        }
    }

    public void unsubscribeAll() {
        if (subscriptions != null) {
            // The composite stays in place after unsubscribe, and RxJava unsubscribes anything
            // added to it later straight away.
            subscriptions.unsubscribe();
        }
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        if (disposables != null) {
            // A disposed CompositeDisposable likewise disposes any disposable added after this
            // call.
            disposables.dispose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils handles the results before the superclass forwards them to fragments.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs in onCreate before the view is inflated.
     */
    public void initData() {

    }

    /**
     * 点击事件监听，点击使输入法隐藏
     *
     * @return
     */
    protected boolean isHideKeyboardOnTouch() {
        return true;
    }

    public void runWithNetworkCheck(Updatable updatable) {
        int networkType = NetworkUtils.getNetworkType(this);
        // -1 means no network and only shows a toast. Type 1 calls release at once, types 2 to 5
        // ask for confirmation first, and any other type does nothing. For example, a type of 3
        // shows the dialog, and release runs only after the continue button is tapped.
        if (networkType != -1) {
            switch (networkType) {
                case 1:
                    if (updatable != null) {
                        updatable.release();
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    showWifiTipDialog(updatable);
                    break;
                default:
                    break;
            }
        } else {//无网络
            ToastHelper.toUserMessage("当前无网络链接，请先链接网络");
        }
    }

    protected void showWifiTipDialog(Updatable updatable) {
        if (wifiTipDialog == null) {
            LayoutInflater flater = LayoutInflaterHelper.from(this);
            View view = flater.inflate(R.layout.layout_dialog_download_wifi_tips, null);
            // The dialog and its cancel listener are created once.
            wifiTipDialog = new CenterDialog(BaseActivity.this, view, -1, -2, Gravity.CENTER);

            wifiCancelButton = (TextView) wifiTipDialog.findViewById(R.id.tv_cancel);
            wifiContinueButton = (TextView) wifiTipDialog.findViewById(R.id.tv_continue);

            wifiCancelButton.setOnClickListener((View v) -> {
                if (wifiTipDialog != null && wifiTipDialog.isShowing()) {
                    wifiTipDialog.dismiss();
                }
            });
        }
        // The continue listener is set again on every call, so it releases the updatable passed in
        // most recently.
        wifiContinueButton.setOnClickListener((View v) -> {
            if (wifiTipDialog != null && wifiTipDialog.isShowing()) {
                wifiTipDialog.dismiss();
            }
            if (updatable != null) {
                updatable.release();
            }
        });
        wifiTipDialog.show();
    }

    //跳转游戏详情
    public void openGameDetail(String gameId, String sdktype) {
        // A null sdktype makes this string switch throw NullPointerException; values outside 1 to
        // 4 open nothing.
        switch (sdktype) {
            case "1":
                FragmentHolderActivity.startFragment(this, NewBTGameDetailFragment.newInstance(gameId));
                break;
            case "2":
            case "3":
            case "4":
                FragmentHolderActivity.startFragment(this, NewGameDetailFragment.newInstance(gameId,sdktype));
                break;
        }
    }

    //评论提示
    private CenterDialog commentRuleDialog;

    public void showCommentRuleDialog() {
        if (commentRuleDialog == null) {
            LayoutInflater flater = LayoutInflaterHelper.from(this);
            View view = flater.inflate(R.layout.layout_dialog_comment_rule, null);
            // The width is the screen width minus 24 dp. On a 1080 px screen with density 3, that
            // is 1080 minus 72, giving 1008 px.
            commentRuleDialog = new CenterDialog(this, view, ScreenUtils.getScreenWidth(this) -
                    DensityUtil.dip2px(this, 24f), -2,
                    Gravity.CENTER);
            commentRuleDialog.findViewById(R.id.tv_confirm).setOnClickListener((View v) -> {
                if (commentRuleDialog != null && commentRuleDialog.isShowing()) {
                    commentRuleDialog.dismiss();
                }
            });
        }
        commentRuleDialog.show();
    }

    /**
     * 分享成功后回调
     */
    protected void onShareSuccess() {

    }

    /**
     * 打开AppJump内容
     *
     * @param json
     */
    protected void launchAppJumpJson(String json) {
        Logger.log("AppJumpAction Json = " + json);
        // A new AppJumpAction is created for each call, so no jump state is carried between calls.
        AppJumpAction appJumpAction = new AppJumpAction(this);
        appJumpAction.handleJson(json);
    }

    protected void handleAppJump(AppJumpInfoBean bean) {
        AppJumpAction appJumpAction = new AppJumpAction(this);
        appJumpAction.handle(bean);
    }


    // 4.4及以上启动时调用，返回值未使用
    protected boolean isTransparentStatusBar() {
        return true;
    }

    class AppSwitchBean {
        /**
         * Gson fills flag from the JSON key a; fetchAppSwitch reads it through getFlag.
         */
        @SerializedName("a")
        int flag;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
