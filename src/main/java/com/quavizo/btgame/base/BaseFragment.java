package com.quavizo.btgame.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.quavizo.btgame.AppGlobals;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.holder.ResponseWrapper;
import com.quavizo.btgame.holder.ValueHolder;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.EventBusManager;
import com.quavizo.btgame.model.GameMenuManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.AppJumpInfoBean;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.integral.IntegralBean;
import com.quavizo.btgame.tinker.SampleApplicationLike;
import com.quavizo.btgame.ui.AppJumpAction;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.ActivityInfoFragment;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.LoginFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewBTGameDetailFragment;
import com.quavizo.btgame.ui.fragment.gamedetail.NewGameDetailFragment;
import com.quavizo.btgame.ui.fragment.kefu.CertificationFragment;
import com.quavizo.btgame.ui.fragment.kefu.NewKefuFragment;
import com.quavizo.btgame.ui.fragment.user.NewMineFragment;
import com.quavizo.btgame.ui.listener.Updatable;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.common.FileUtil;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.QrCodeUtils;
import com.quavizo.btgame.util.ResourceUtil;
import com.quavizo.btgame.util.RomUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.KeyboardUtils;
import com.quavizo.btgame.util.common.NetworkUtils;
import com.quavizo.btgame.util.common.PermissionUtils;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.CenterDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基类Fragment
 */
public abstract class BaseFragment<T extends BasePresenter<PresenterView>> extends SupportFragment implements BaseView {
    /**
     * Fixed request code open to subclasses; the requests started in this class pass their own
     * literal codes instead (1 and 2 for album and camera, 2000 for crop, 30583 for login).
     */
    protected static final int REQUEST_CODE = 17;
    /**
     * Kept after the view is destroyed, so a later onCreateView can detach this same view from its
     * old parent and reuse it instead of inflating again; getView also returns it.
     */
    protected View mRootView;
    /**
     * Set from the root view's context in onCreateView and set back to null in onDestroy, so it is
     * only usable while a view exists.
     */
    protected Context mContext;
    /**
     * Raw-typed presenter taken from getPresenter(); it is attached to this fragment only when the
     * subclass also implements PresenterView, and the same check governs detaching in onDestroy.
     */
    protected BasePresenter mPresenter;

    /**
     * Holds the most recent ButterKnife binding; each onCreateView binds again and overwrites it,
     * and onDestroyView releases it.
     */
    private Unbinder unbinder;

    //loadingView
    private ImageView mIvLoading;
    /**
     * Loading dialog state: initLoading builds a new ProgressDialog on every onCreateView and
     * resets loadingView, so loading() installs the custom layout again on the new dialog.
     */
    private TextView mTvLoadingMessage;
    private ProgressDialog progressDialog;
    private View loadingView;

    /**
     * First child of the activity content view, stored only once by the KitKat branch of
     * setStatusBarFullWindowMode.
     */
    private View mStatusView;
    /**
     * Screen density read in onCreate; subclasses use it to turn dp values into pixels.
     */
    protected float density;

    /**
     * 评论规则
     */
    private CenterDialog commentDialog;

    /**
     * The float popup and its text view are created together on the first showFloatView call and
     * reused afterwards.
     */
    TextView tvContent;
    PopupWindow floatPop;

    /**
     * Both containers are created lazily by addSubscribe and addDisposable and are torn down in
     * onDestroy, so work tied to this fragment stops when it is destroyed.
     */
    protected CompositeSubscription mCompositeSubscription;
    protected io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    /**
     * 提醒绑定手机号对话框
     */
    CenterDialog bindPhoneDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The Fragmentation base sets _mActivity in onAttach, which runs before onCreate, so the
        // activity is already available at this point.
        density = DateUtils.getDensity(_mActivity);

        // The presenter gets its view before super.onCreate, so it is attached by the time any
        // later lifecycle callback reaches it.
        mPresenter = getPresenter();
        if (mPresenter != null && this instanceof PresenterView) {
            mPresenter.setView((PresenterView) this);

        }
        super.onCreate(savedInstanceState);

        // EventBus rejects registration of a class that has no @Subscribe method; the empty
        // onEvent below makes sure every subclass has one.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDetach() {
        // Unregistering in onDetach pairs with registering in onCreate, so the fragment keeps
        // receiving events while it is on the back stack with its view destroyed.
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse path: a root kept from an earlier onCreateView still belongs to its old parent,
        // and a view cannot be added to a second parent, so it is removed first.
        if (mRootView != null) {
            final ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            unbinder = ButterKnife.bind(this, mRootView);
        } else {
            // ButterKnife is bound in createView on the first inflation; a reused root skips
            // createView and is bound again above.
            mRootView = createView(inflater, container, savedInstanceState);
        }
        // The order matters: the context and root must be set before initStatusBar and initLoading
        // look up views and create the dialog, and bindView runs last so subclasses see a fully
        // prepared view.
        mContext = mRootView.getContext();
        initStatusBar();
        initLoading();
        bindView(savedInstanceState);
        return mRootView;
    }

    private void initLoading() {
        // A new dialog is created each time the view is created, with the app's loading style;
        // resetting loadingView makes the next loading() call inflate and install the custom
        // layout on this new dialog.
        progressDialog = new ProgressDialog(getActivity(), R.style.loadingDialog);
        loadingView = null;
        // Touches outside the dialog do not close it, but the back key does (cancelable is true).
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    /**
     * 绑定RootView
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout id that the subclass supplies with attachToRoot false, because the
        // fragment manager adds the returned view to the container itself.
        final View view = inflater.inflate(getContentLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where no binding was ever made.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 获取根布局View
     *
     * @return
     */
    @Nullable
    @Override
    public View getView() {
        // Returns the cached root instead of the framework's view, so it stays non-null after
        // onDestroyView until the fragment is garbage collected.
        return mRootView;
    }

    /**
     * 重写findViewById
     *
     * @param id 视图id
     * @return
     */
    protected <V extends View> V findViewById(int id) {
        // Returns null before the view exists, so callers such as initStatusBar must handle a
        // missing view.
        if (mRootView != null) {
            return mRootView.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * 预留方法返回唯一标识Tag
     *
     * @return String
     */
    protected abstract String getBaseFragmentTag();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * @return 是否要透明状态栏
     */
    protected boolean isStatusBar() {
        // Subclasses return false to skip the status bar placeholder sizing in initStatusBar.
        return true;
    }

    /**
     * <p>初始化StatusBar沉浸栏</p>
     */
    private void initStatusBar() {
        // The placeholder id is looked up by name through ResourceUtil, so layouts without an
        // fl_status_bar view simply skip this step.
        if (!isStatusBar()) return;
        final FrameLayout mStatusBar = (FrameLayout) findViewById(ResourceUtil.getResId(_mActivity, "id", "fl_status_bar"));
        if (mStatusBar == null) {
            return;
        }
        // The placeholder is given the system status bar height, so content below it starts under
        // the bar; the LinearLayout params assume the placeholder's parent is a LinearLayout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            statusBarParams.height = DateUtils.getStatusBarHeight(_mActivity);
            mStatusBar.setLayoutParams(statusBarParams);
        }
    }

    /**
     * 设置状态栏沉浸式
     */
    protected void setStatusBarFullWindowMode() {
        // On Lollipop and later the window draws a transparent status bar and the first content
        // child stops fitting system windows, so the layout extends under the bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = _mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            ViewGroup mContentView = (ViewGroup) _mActivity.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = _mActivity.getWindow();
            ViewGroup mContentView = (ViewGroup) _mActivity.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
            if (mStatusView == null) {
                mStatusView = mChildView;
            }
            final int statusBarHeight = DateUtils.getStatusBarHeight(_mActivity);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mChildView != null) {
                // A first child exactly as tall as the status bar is treated as a leftover bar
                // view from an earlier non-immersive mode; it is removed and the next child takes
                // its place.
                if (mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
                    //避免非沉浸式全屏再切至沉浸式全屏不能去除状态栏问题
                    mContentView.removeView(mChildView);
                    mChildView = mContentView.getChildAt(0);
                }
                if (mChildView != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                    // A top margin that already reserves the status bar is reduced by its height;
                    // for example, with a 72px bar a margin of 72 becomes 0 and a margin of 100
                    // becomes 28, while a margin of 50 is left as it is.
                    if (lp != null && lp.topMargin >= statusBarHeight) {
                        lp.topMargin -= statusBarHeight;
                        mChildView.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    /**
     * Empty hook called by full(); subclasses may override it to tint the status bar.
     */
    protected void setStatusBarTintRes(int colorRes) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the subclass's tag, so onPageStart here and onPageEnd in onPause must
        // report the same name for each visit.
        MobclickAgent.onPageStart(getBaseFragmentTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getBaseFragmentTag());
    }

    @Override
    public void onDestroy() {
        // The presenter is detached only under the same PresenterView check used when it was
        // attached in onCreate.
        if (mPresenter != null && this instanceof PresenterView) {
            mPresenter.detachView();
            mPresenter = null;
        }
        mContext = null;
        // Ends every RxJava 1 subscription and RxJava 2 disposable added through this class, so
        // their callbacks stop reaching a destroyed fragment.
        unSubscribe();
        dispose();
        super.onDestroy();
    }


    /**
     * 防止空指针，当前fragment是栈底fragment且栈中只有一个时，按返回键直接退出
     */
    @Override
    public void pop() {
        // The keyboard is hidden before navigating so it does not stay open over the previous
        // screen.
        KeyboardUtils.hideKeyboard(_mActivity);
        // With no fragment below this one in the stack, the whole activity is finished instead of
        // popping to an empty container.
        if (getPreFragment() == null) {
            _mActivity.finish();
        } else {
            super.pop();
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    protected void initActionBackBarAndTitle(String title) {
        // The one-argument forms show the back button by default.
        initActionBackBarAndTitle(title, true);
    }

    protected void initActionBackBarAndTitle(String title, boolean isBack) {
        // setActionBack runs before setTitle; both look up views in mRootView, so they can only be
        // called after onCreateView.
        setActionBack(isBack);
        setTitle(title);

    }

    protected void initActionBackBarAndTitle(int titleStrId) {
        // String resource variants resolve the text through the activity's resources and then
        // delegate to the string versions.
        String titleStr = getActivity().getResources().getString(titleStrId);
        initActionBackBarAndTitle(titleStr);
    }

    protected void initActionBackBarAndTitle(int titleStrId, boolean isBack) {
        String titleStr = getActivity().getResources().getString(titleStrId);
        initActionBackBarAndTitle(titleStr, isBack);
    }

    protected void setTitle(String title) {
        // Unlike the findViewById helper, this reads mRootView directly, so it must not be called
        // before the view is created.
        TextView tv = mRootView.findViewById(ResourceUtil.getResId(_mActivity, "id", "ic_actionbar_title"));
        if (tv != null) {
            tv.setText(title);
        }
    }


    /**
     * Resolves the resource string and reuses the string overload.
     */
    protected void setTitle(int titleStrId) {
        String titleStr = getActivity().getResources().getString(titleStrId);
        setTitle(titleStr);
    }


    protected void setTitleColor(int colorId) {
        TextView tv = mRootView.findViewById(ResourceUtil.getResId(_mActivity, "id", "ic_actionbar_title"));
        if (tv != null) {
            // The argument goes straight to setTextColor, so it must be a color value, not a color
            // resource id.
            tv.setTextColor(colorId);
        }
    }

    protected void setActionBackBar(int imgResId) {
        // Changes only the back icon's image; visibility and the click action are set by
        // setActionBack.
        ImageView iv = mRootView.findViewById(ResourceUtil.getResId(_mActivity, "id", "ic_actionbar_back"));
        if (iv != null) {
            iv.setImageResource(imgResId);
        }
    }

    /**
     * 设置CustomActionBarBack
     *
     * @param isShow 是否显示
     */
    protected void setActionBack(boolean isShow) {
        ImageView iv = mRootView.findViewById(ResourceUtil.getResId(_mActivity, "id", "ic_actionbar_back"));
        if (iv != null) {
            // The click listener is set even when the button is hidden, so showing the view later
            // makes it work at once.
            iv.setOnClickListener(v -> pop());
            if (isShow) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    protected void setKefu(boolean isShow) {
        // Looked up by name like the other action bar views; layouts without iv_kefu are left
        // unchanged.
        ImageView iv = mRootView.findViewById(ResourceUtil.getResId(_mActivity, "id", "iv_kefu"));
        if (iv != null) {
            if (isShow) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 菊花Loading正在
     *
     * @param messageStrId messageStrId
     */
    public void loading(int messageStrId) {
        // Resolves the resource text and delegates to loading(String).
        String message = getResources().getString(messageStrId);
        loading(message);
    }

    public void loading(String message) {
        if (TextUtils.isEmpty(message)) {

        }
        // Repeated calls while the dialog is visible are ignored, so the message is not updated
        // until the dialog has been dismissed.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();

        // The custom layout is installed only after show(), because ProgressDialog builds its own
        // content when it is first shown and would replace a layout set earlier. It is inflated
        // once per dialog and reused by every later call.
        if (loadingView == null) {
            // The layout is inflated with no parent and then handed to the dialog as its content
            // view.
            loadingView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_base_loading, null);
            progressDialog.setContentView(loadingView);

            mIvLoading = loadingView.findViewById(R.id.iv_loading);
            mTvLoadingMessage = loadingView.findViewById(R.id.tv_loading_message);

            // The image's drawable must be Animatable, such as an animated vector or
            // animation-list, or this cast throws.
            Animatable animatable = (Animatable) mIvLoading.getDrawable();
            animatable.start();
        }
        // Runs on every call that gets past the showing check, so a reused dialog shows the newest
        // message.
        if (mTvLoadingMessage != null) {
            mTvLoadingMessage.setText(message);
        }
    }

    /**
     * 菊花Loading正在
     */
    public void loading() {
        // An empty message leaves the loading text blank.
        String message = "";
        loading(message);
    }

    /**
     * 菊花Loading完成
     */
    public void loadingComplete() {
        // Dismissing only when showing makes loadingComplete safe to call more than once or
        // without an earlier loading().
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * 检测用户是否已经登录
     *
     * @return true 登录 false 未登录
     */
    public boolean checkLogin() {
        // A null stored user counts as logged out; the login screen is opened in a way that fits
        // the host and false is returned at once, so callers must stop their action.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            // From MainActivity, login opens in a separate holder activity with request code
            // 30583; inside a child fragment, the parent starts it with request code 2 so it
            // replaces the parent; otherwise this fragment starts it with request code 2.
            if (_mActivity instanceof MainActivity) {
                FragmentHolderActivity.startFragmentForResult(_mActivity, new LoginFragment(), 30583);
            } else if (getParentFragment() != null) {
                ((SupportFragment) getParentFragment()).start(new LoginFragment(), 2);
            } else {
                start(new LoginFragment(), 2);
            }
            return false;
        }
        return true;
    }

    /**
     * 检测用户是否已经实名认证
     */
    public boolean checkUserHasRealName() {
        // Not logged in means false, and checkLogin has already opened the login screen.
        if (checkLogin()) {
            boolean isRel = false;
            UserInfoBean tempUserInfo = UserManager.getInstance().getUserInfo();
            String mSfzname = tempUserInfo.getSfzname();
            String mSfzid = tempUserInfo.getSfzid();
            // Real-name status needs both the ID name and the ID number; either one empty counts
            // as not verified.
            if (!TextUtils.isEmpty(mSfzname) && !TextUtils.isEmpty(mSfzid)) {
                isRel = true;
            } else {
                isRel = false;
            }
            if (!isRel) {
                // An unverified user is sent to the certification screen with a tip string, and
                // false is returned so the caller stops.
                startFragment(CertificationFragment.newInstance(_mActivity.getResources().getString(R.string.string_certification_tip_2)));
            }
            return isRel;
        }

        return false;

    }

    /**
     * 获取用户信息
     */
    protected void getUserInfo() {
        // Fire-and-forget refresh with no callback.
        getUserInfo(null);
    }

    /**
     * 获取用户信息
     *
     * @param callback callback
     */
    protected void getUserInfo(UserInfoCallback callback) {
        // Does nothing, and calls no callback, when no user is stored, because the request needs
        // the stored username and token.
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String username = UserManager.getInstance().getUserInfo().getUsername();
        String token = UserManager.getInstance().getUserInfo().getToken();
        // Passes this fragment to AccountApi together with the stored credentials; the callback
        // methods below receive the raw JSON text.
        AccountApi.getInstance().getUserInfo(BaseFragment.this, username, token, new DataCallback() {
            @Override
            public void onData(String data) {
                // An anonymous TypeToken subclass keeps the generic type BaseBean<UserInfoBean> at
                // runtime, which Gson needs to fill getData() with a UserInfoBean.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> userInfo = new Gson().fromJson(data, type);
                // The global flag is cleared whenever a response arrives, before the state is
                // checked, so it is reset even when the server reports failure.
                AppGlobals.sUserReplacedSinceInfoAnswer = false;
                // The stored user is replaced only on an OK state with data; onUserInfoReceived
                // still fires for a failed state.
                if (userInfo.isStateOK() && userInfo.getData() != null) {
                    UserManager.getInstance().updateUserInfo(userInfo.getData());
                }
                if (callback != null) {
                    callback.onUserInfoReceived();
                }
            }

            @Override
            public void onAfter() {
                // onAfterRequest is forwarded after the base callback's own onAfter, so callers
                // can, for example, hide loading views here.
                super.onAfter();
                if (callback != null) {
                    callback.onAfterRequest();
                }
            }
        });
    }


    /**
     * Callback for getUserInfo: onUserInfoReceived runs for every parsed response, onAfterRequest
     * when DataCallback reaches onAfter.
     */
    public interface UserInfoCallback {
        void onUserInfoReceived();

        void onAfterRequest();
    }

    protected void getCpsStatus() {
        // Queries the status without a completion callback.
        getCpsStatus(null);
    }

    protected void getCpsStatus(CpsCallback callback) {
        // Passes null instead of this fragment, so the request is not tied to this fragment.
        AccountApi.getInstance().cpsStatus(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<CpsStatus>>() {
                }.getType();
                BaseBean<CpsStatus> cpsStatus = new Gson().fromJson(data, type);
                // A missing, failed or empty response leaves AppGlobals.sCpsEnabled and the posted
                // events unchanged.
                if (cpsStatus != null && cpsStatus.isStateOK() && cpsStatus.getData() != null) {
                    CpsStatus status = cpsStatus.getData();
                    // Only a status of exactly 1 turns the feature on; any other value, such as 0
                    // or 2, turns it off.
                    AppGlobals.sCpsEnabled = status.getStatus() == 1;
                    // The result is broadcast as a ValueHolder with firstValue for enabled and
                    // secondValue for disabled, so other screens can react without polling the
                    // global.
                    EventBusManager.getInstance().post(
                            new ValueHolder(
                                    AppGlobals.sCpsEnabled ?
                                            ValueHolder.firstValue : ValueHolder.secondValue));
                }
                // onFinish is called on both the data and error paths, so a caller can end its
                // waiting state either way.
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 获取游戏Tab状态
     */
    protected void getGameTabStatus() {
        // Requests the menu setup with no completion callback.
        getGameTabStatus(null);
    }

    protected void getGameTabStatus(GameTabCallback callback) {
        AccountApi.getInstance().menuInit(null, new DataCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GameMenuBean>>() {
                }.getType();
                BaseBean<GameMenuBean> menuBeanBaseBean = new Gson().fromJson(data, type);
                if (menuBeanBaseBean != null && menuBeanBaseBean.isStateOK() && menuBeanBaseBean.getData() != null) {
                    GameMenuBean menuBean = menuBeanBaseBean.getData();
                    // "bt" maps to menu type 1 and "normal" to 2; any other value leaves the menu
                    // type as it was.
                    switch (menuBean.getIndex_page()) {
                        case "bt":
                            GameMenuManager.getInstance().setMenuType(1);
                            break;
                        case "normal":
                            GameMenuManager.getInstance().setMenuType(2);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Gson target for the status data; the field is filled from JSON key "a" per its annotation
     * and read by getCpsStatus.
     */
    class CpsStatus {
        // Gson 按字段名 "a" 解析
        @SerializedName("a")
        int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * The popup is built once and reused; later calls only replace the text and show it below the
     * new anchor.
     */
    public void showFloatView(String msg, View anchorView) {
        if (floatPop == null) {
            View floatView = LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_pop_float, null);
            tvContent = floatView.findViewById(R.id.tv_content);
            // focusable is true, so the popup takes touch focus, and with outside touches off it
            // is not dismissed by tapping around it.
            floatPop = new PopupWindow(floatView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            floatPop.setOutsideTouchable(false);
            // A transparent background drawable is set so only the inflated layout is visible.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            floatPop.setBackgroundDrawable(dw);
        }
        tvContent.setText(msg);
        floatPop.showAsDropDown(anchorView);
    }

    /**
     * Built on the first showShareDialog call and reused; its buttons and QR image are set up only
     * then.
     */
    private CenterDialog shareDialog;
    /**
     * 邀请好友信息
     */
    protected InviteInfoBean inviteInfoBean;

    protected void showShareDialog() {
        // Without invite data nothing is shown, because every button and the QR code depend on it.
        if (inviteInfoBean == null) return;
        if (shareDialog == null) {
            // The dialog spans the full screen width and sits at the bottom edge.
            shareDialog = new CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_invite_friend, null),
                    ScreenUtils.getScreenWidth(_mActivity),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            View mBtnShareCircle = ButterKnife.findById(shareDialog, R.id.btn_share_circle);
            View mBtnShareWeiChat = ButterKnife.findById(shareDialog, R.id.btn_share_wechat);
            View mBtnShareQq = ButterKnife.findById(shareDialog, R.id.btn_share_qq);
            View mBtnShareQzone = ButterKnife.findById(shareDialog, R.id.btn_share_qzone);
            View mBtnCopy = ButterKnife.findById(shareDialog, R.id.btn_share_copy);

            // Each share button starts its share and then closes the dialog; the isShowing check
            // avoids dismissing a dialog that is already gone.
            mBtnShareCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWxCircle();
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            });

            mBtnShareWeiChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWx();
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

            });

            mBtnShareQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToQQ();
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            });

            mBtnShareQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToQzone();
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            });

            mBtnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copied text is built at click time from the current inviteInfoBean:
                    // title, then description if present, then URL, each on its own line; for
                    // example "T", "" and "U" give "T\nU".
                    String copy_title = inviteInfoBean.getInvite_info().getCopy_title();
                    String shareContent = "";
                    if (!TextUtils.isEmpty(inviteInfoBean.getInvite_info().getCopy_description())) {
                        shareContent = copy_title + "\n" + inviteInfoBean.getInvite_info().getCopy_description();
                    } else {
                        shareContent = copy_title;
                    }
                    shareContent += "\n" + inviteInfoBean.getInvite_info().getUrl();

                    // The confirmation toast appears only when DateUtils reports that the copy
                    // succeeded; the dialog closes either way.
                    if (DateUtils.copyToClipboard(_mActivity, shareContent)) {
                        ToastHelper.toUserMessage("链接已复制");
                    }
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            });

            ImageView mIvQr = ButterKnife.findById(shareDialog, R.id.iv_qr_code);
            // The QR bitmap is created only when the dialog is built, from the invite URL and the
            // image's measured size at that time, so later calls keep the first QR code.
            Bitmap qrBitmap = QrCodeUtils.createQrCode(_mActivity, inviteInfoBean.getInvite_info().getUrl(),
                    mIvQr.getMeasuredWidth(), mIvQr.getMeasuredHeight());
            mIvQr.setImageBitmap(qrBitmap);

            mIvQr.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long-press unconsumed, so other click handling
                    // can still run.
                    showSave(qrBitmap);
                    return false;
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Built once on the first showSave call; its save listener keeps the bitmap from that first
     * call.
     */
    private CenterDialog saveDialog;

    protected void showSave(Bitmap bitmap) {
        // Because of this null check, a later call with a different bitmap reuses the old dialog
        // and saves the first bitmap.
        if (saveDialog == null) {
            saveDialog = new CenterDialog(_mActivity, LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_tip, null),
                    ScreenUtils.getScreenWidth(_mActivity),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            View mBtnSavePic = ButterKnife.findById(saveDialog, R.id.tv_save_pic);
            View mBtnCancel = ButterKnife.findById(saveDialog, R.id.tv_cancel);

            mBtnSavePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String filePath = CacheManager.getInstance().getImageDir().getPath();
                    // The image always goes to the same file name in the cache image directory, so
                    // a new save replaces the previous one.
                    String resultPath = FileUtil.saveBitmap(bitmap, filePath, "btgame_share.png");
                    // An empty path means the save failed; a successful save is scanned so
                    // galleries can list the file.
                    if (!TextUtils.isEmpty(resultPath)) {
                        FileUtil.scanFile(_mActivity, resultPath, "btgame_share.png");
                        ToastHelper.toUserMessage("二维码保存成功");
                    } else {
                        ToastHelper.toUserMessage("保存失败");
                    }
                    if (saveDialog != null && saveDialog.isShowing()) {
                        saveDialog.dismiss();
                    }
                }
            });

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveDialog != null && saveDialog.isShowing()) {
                        saveDialog.dismiss();
                    }
                }
            });
        }

        saveDialog.show();
    }

    public void justShowShareDialog() {
        // Only logged-in users fetch invite data; otherwise checkLogin has already opened the
        // login screen.
        if (checkLogin()) {
            UserInfoBean tempUserInfo = UserManager.getInstance().getUserInfo();
            AccountApi.getInstance().inviteData(this, tempUserInfo.getUsername(), tempUserInfo.getToken(), new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                    }.getType();
                    BaseBean<InviteInfoBean> inviteInfoBeanBaseBean = new Gson().fromJson(data, type);
                    // On success the invite data is stored in the shared field and the dialog is
                    // shown; otherwise the server's message is shown as a toast.
                    if (inviteInfoBeanBaseBean.isStateOK() && inviteInfoBeanBaseBean.getData() != null) {
                        inviteInfoBean = inviteInfoBeanBaseBean.getData();
                        showShareDialog();
                    } else {
                        ToastHelper.toUserMessage(inviteInfoBeanBaseBean.getMsg());
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEvent(ResponseWrapper event) {
    }

    /**
     * RxJava 取消注册，以避免内存泄露
     */
    public void unSubscribe() {
        // unsubscribe() leaves the CompositeSubscription unusable, and a new one is created only
        // when the field is null, so subscriptions added after onDestroy are ended at once.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Creates the container on first use, so fragments that never subscribe allocate nothing.
     */
    public void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Same lazy creation for RxJava 2 disposables.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        this.mCompositeDisposable.add(disposable);
    }

    protected void dispose() {
        // dispose() makes the container reject later additions by disposing them at once.
        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.dispose();
        }
    }

    /**
     * enable=true adds the fullscreen flag through the window attributes and lets the layout
     * extend beyond the screen decorations; false clears both flags and calls the tint hook with
     * the primary color.
     */
    public void full(boolean enable) {
        if (enable) {
            setStatusBarTintRes(R.color.transparent);
            WindowManager.LayoutParams lp = _mActivity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            _mActivity.getWindow().setAttributes(lp);
            _mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            setStatusBarTintRes(R.color.colorPrimary);
            WindowManager.LayoutParams attr = _mActivity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            _mActivity.getWindow().setAttributes(attr);
            _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * Target MediaStore row for the camera picture; onActivityResult reads it back under request
     * code 2.
     */
    private Uri photoUri;

    /**
     * 调用系统	照相机
     */
    public void camera() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An empty MediaStore row is inserted first so the camera writes the full-size picture
        // into it.
        photoUri = _mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The request goes through the activity, so the result reaches this fragment's
        // onActivityResult only if the activity passes it on.
        _mActivity.startActivityForResult(cameraintent, 2);
    }

    /**
     * 调用系统	相册
     */
    public void album() {
        // On KitKat and later the gallery is picked from MediaStore; older versions use a
        // GET_CONTENT chooser and first check that some app can handle it.
        boolean useKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
        try {
            Intent pickIntent;
            if (useKitKat) {
                pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");

                if (pickIntent.resolveActivity(getActivity().getPackageManager()) == null) {
                    ToastHelper.toUserMessage("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
                    return;
                }
            }
            // Request code 1 is matched by the album branch in onActivityResult.
            _mActivity.startActivityForResult(pickIntent, 1);
        } catch (Exception e) {
            // Any failure to start the picker is reported to the user as an unsupported gallery.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            ToastHelper.toUserMessage("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
        }

    }

    /**
     * 打开系统裁剪
     *
     * @param selimage
     */
    private void crop(String selimage, File file) {
        // Nothing happens when no target file has been set with setFileAvatar.
        final File cropfile = new File(selimage);
        if (file != null) {
            // Crops to 512 by 512 pixels and uses request code 2000, which onActivityResult does
            // not handle here.
            cropImageByUri(_mActivity, Uri.fromFile(cropfile), Uri.fromFile(file), 512, 512, 2000);
        }
    }

    public void cropImageByUri(Activity ctx, Uri oldUri, Uri newUri, int outputX, int outputY, int code) {
        // Uses the camera app's crop action, which is not part of the public platform API, so
        // devices without such an app cannot crop.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(oldUri, "image/*");
        cropIntent.putExtra("crop", true);
        // Aspect 1:1 and return-data false make the cropper write a square image to the output URI
        // instead of returning a bitmap in the intent.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", outputX);
        cropIntent.putExtra("outputY", outputY);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("output", newUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        ctx.startActivityForResult(cropIntent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String filePath = "";
        // 0 is RESULT_CANCELED and -1 is RESULT_OK; any other result code is ignored.
        if (resultCode == 0) {
            return;
        } else if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    Cursor cursor = null;
                    // Album result: the picked URI is queried for its DATA column to get a file
                    // path.
                    final Uri originalUri = data.getData();
                    final String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = _mActivity.getContentResolver().query(originalUri, null, null, null, null);
                    try {
                        cursor.moveToFirst();
                        // If the cursor lookup fails, the URI's own path is used instead.
                        filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        filePath = originalUri.getPath();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The picked path becomes the crop source and the avatar file the crop output.
                    crop(filePath, getFileAvatar());
                    break;
                case 2:
                    // Camera result: the row inserted in camera() is queried; if no row was
                    // inserted, nothing is cropped.
                    final Cursor cameracursor = photoUri == null ? null : _mActivity.getContentResolver().query(photoUri, null, null, null, null);
                    if (cameracursor != null) {
                        cameracursor.moveToFirst();
                        // The path is read from column index 1 by position, not by column name.
                        filePath = cameracursor.getString(1);
                        cameracursor.close();
                        crop(filePath, getFileAvatar());
                    }
                    break;
            }
        }
    }

    /**
     * 临时存放头像拍摄图片文件
     */
    private File fileAvatar = null;

    protected void setFileAvatar(File file) {
        this.fileAvatar = file;
    }

    protected File getFileAvatar() {
        return this.fileAvatar;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to PermissionUtils first, so its pending requests are settled before
        // the framework handling.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 广告位跳转
     *
     * @param bean
     */

    public void IndexAdBeanJump(IndexAdBean bean) {
        // Targets are checked in a fixed order: a game id other than empty or "0" wins, then a
        // news id, then a URL; for example gameid "0" with newsid "12" opens news 12.
        if (bean == null) return;
        if (!TextUtils.isEmpty(bean.getGameid()) && !"0".equals(bean.getGameid())) {
            //跳转到游戏详情
            goGameDetail(bean.getGameid(), bean.getGame_type());
            return;
        }

        // News opens in the holder activity, while games go through goGameDetail and its type
        // checks.
        if (!TextUtils.isEmpty(bean.getNewsid()) && !"0".equals(bean.getNewsid())) {
            //跳转资讯详情
            FragmentHolderActivity.startFragment(_mActivity, ActivityInfoFragment.newInstance(bean.getNewsid()));
            return;
        }

        // With no usable id or URL the tap does nothing.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            //跳转到H5 webview
            BrowserActivity.startBrowser(_mActivity, bean.getUrl());
            return;
        }
    }

    /**
     * Only page type and param are copied from the slider bean; gameId is not used here.
     */
    protected void onBannerItemClick(SliderInfoBean bean, String gameId) {

        if (bean == null) {
            return;
        }

        AppJumpInfoBean appJumpInfoBean = new AppJumpInfoBean();

        appJumpInfoBean.setPage_type(bean.getPage_type());
        appJumpInfoBean.setParam(bean.getParam());

        AppJumpAction(appJumpInfoBean);

    }

    private CenterDialog wifiDownloadTipsDialog;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private TextView mTvCancel;
    private TextView mTvContinue;

    public void checkWiFiType(final Updatable updatable) {
        // Wi-Fi releases the pending action at once, mobile networks ask first, and any other
        // value besides -1 does nothing.
        int netWorkType = NetworkUtils.getNetworkType(_mActivity);
        // -1: 无网络; 1: WiFi; 2~5: 移动网络
        if (netWorkType == -1) {
            ToastHelper.toUserMessage("当前无网络链接，请先链接网络");
            return;
        }
        switch (netWorkType) {
            case 1:
                if (updatable != null) {
                    updatable.release();
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                showWifiDownloadTipsDialog(updatable);
                break;
        }
    }

    protected void showWifiDownloadTipsDialog(final Updatable updatable) {
        // The dialog and its cancel action are built once; only the continue action is replaced on
        // each call.
        if (wifiDownloadTipsDialog == null) {
            wifiDownloadTipsDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_download_wifi_tips, null),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            mTvCancel = (TextView) wifiDownloadTipsDialog.findViewById(R.id.tv_cancel);
            mTvContinue = (TextView) wifiDownloadTipsDialog.findViewById(R.id.tv_continue);
            mTvCancel.setOnClickListener(v -> {
                if (wifiDownloadTipsDialog != null && wifiDownloadTipsDialog.isShowing()) {
                    wifiDownloadTipsDialog.dismiss();
                }
            });
        }
        // Set again on every call so the listener releases the updatable passed this time, not the
        // first one.
        mTvContinue.setOnClickListener(v -> {
            if (wifiDownloadTipsDialog != null && wifiDownloadTipsDialog.isShowing()) {
                wifiDownloadTipsDialog.dismiss();
            }
            if (updatable != null) {
                updatable.release();
            }
        });
        wifiDownloadTipsDialog.show();
    }

    protected void selectItem(LinearLayoutManager layoutManager, ImageView mFloatView) {
        // Uses a threshold of 3.
        selectItem(layoutManager, mFloatView, 3);
    }

    protected void selectItem(LinearLayoutManager layoutManager, ImageView mFloatView, int threshold) {
        // The view is shown once the first visible item's position is above the threshold; with 3,
        // position 4 shows it and position 3 hides it.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition > threshold) {
            mFloatView.setVisibility(View.VISIBLE);
        } else {
            mFloatView.setVisibility(View.GONE);
        }
    }


    protected void actionSearchView(LinearLayoutManager layoutManager, ImageView mSearchView) {

        int firstPosiotion = layoutManager.findFirstVisibleItemPosition();
        // 58dp converted to pixels; for example with density 3.0 this is 174px.
        int mSearchViewHeight = (int) (58 * DateUtils.getDensity(_mActivity));

        // Near the top, the view is hidden until the list has scrolled past the search bar's
        // height; for example a first item top of -100 gives a distance of 100, below 174, so it
        // stays hidden.
        if (firstPosiotion <= 1) {
            View firstView = layoutManager.findViewByPosition(firstPosiotion);
            // If the first item's view is not laid out yet, visibility is left as it was.
            if (firstView != null) {
                int firstTop = firstView.getTop();
                int distance = 0 - firstTop;
                if (mSearchViewHeight > distance) {
                    //滑动距离小于搜索栏高度
                    mSearchView.setVisibility(View.GONE);
                } else {
                    mSearchView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mSearchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置带限制的沉浸式状态栏
     *
     * @param darkMode
     */
    protected void setImmersiveStatusBar(boolean darkMode) {
        // Uses light gray as the placeholder color.
        setImmersiveStatusBar(darkMode, Color.LTGRAY);
    }

    /**
     * 设置带限制的沉浸式状态栏
     *
     * @param darkMode
     * @param color
     */
    protected void setImmersiveStatusBar(boolean darkMode, int color) {
        setStatusBar(color);
        // Dark mode is applied only when the host is a BaseActivity.
        if (_mActivity instanceof BaseActivity) {
            ((BaseActivity) _mActivity).setStatusBarDarkMode(darkMode);
        }
    }

    /**
     * 设置StatusBar颜色
     *
     * @param color
     */
    protected void setStatusBar(int color) {
        View statusBarV = findViewById(R.id.fl_status_bar);
        if (statusBarV != null) {

            // The placeholder is colored only below API 23 and only on ROMs that RomUtils reports
            // as neither MIUI nor EMUI; everywhere else it keeps its layout color.
            if (Build.VERSION.SDK_INT < 23) {
                if (!RomUtils.isMiui() && !RomUtils.isEmui()) {
                    statusBarV.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * 设置不带限制的沉浸式状态栏
     *
     * @param darkMode
     */
    protected void setImmersiveStatusBarNoLimit(boolean darkMode, int color) {
        // Colors the placeholder on every version and ROM, then passes both mode and color to the
        // BaseActivity.
        setStatusBarNoLimit(color);
        if (_mActivity instanceof BaseActivity) {
            ((BaseActivity) _mActivity).setStatusBarStyle(darkMode, color);
        }
    }

    /**
     * 设置StatusBar颜色
     *
     * @param color
     */
    protected void setStatusBarNoLimit(int color) {
        // Skips layouts without the status bar placeholder.
        View statusBarV = findViewById(R.id.fl_status_bar);
        if (statusBarV != null) {
            statusBarV.setBackgroundColor(color);
        }
    }

    public void goGameDetail(String mGameId, String mGameType) {
        // An empty type shows a toast and opens nothing.
        if (TextUtils.isEmpty(mGameType)) {
            ToastHelper.toUserMessage("未知游戏类型");
            return;
        } else {
            // Type "1" opens the BT detail screen and types "2" to "4" open the normal detail
            // screen with the type; other values open nothing.
            switch (mGameType) {
                case "1":
                    //BT游戏
                    NewBTGameDetailFragment btGameDetailFragment = NewBTGameDetailFragment.newInstance(mGameId);

                    // From MainActivity or a child fragment the detail opens in a new holder
                    // activity; a top-level fragment in another activity pushes it onto its own
                    // stack.
                    if (_mActivity instanceof MainActivity) {
                        FragmentHolderActivity.startFragment(_mActivity, btGameDetailFragment);
                    } else {
                        if (getParentFragment() == null) {
                            start(btGameDetailFragment);
                        } else {

                            FragmentHolderActivity.startFragment(_mActivity, btGameDetailFragment);
                        }
                    }

                    break;
                case "2":
                case "3":
                case "4":
                    //普游
                    NewGameDetailFragment gameDetailFragment = NewGameDetailFragment.newInstance(mGameId, mGameType);

                    if (_mActivity instanceof MainActivity) {
                        FragmentHolderActivity.startFragment(_mActivity, gameDetailFragment);
                    } else {
                        if (getParentFragment() == null) {
                            start(gameDetailFragment);
                        } else {
                            FragmentHolderActivity.startFragment(_mActivity, gameDetailFragment);
                        }
                    }

                    break;
            }
        }
    }

    public void showCommentRuleDialog() {

        // Built once and reused; its width is the screen width minus 24dp.
        if (commentDialog == null) {
            commentDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_comment_rule, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24f),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            commentDialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.dismiss();
                }
            });
        }
        commentDialog.show();
    }

    public void showCommentRule() {
        // Opens the comment rules page in the in-app browser.
        BrowserActivity.startBrowser(_mActivity, "http://wap.portal.example/index.php/gf/comment");
    }

    /**
     * 检测用户是否绑定手机号码
     *
     * @return
     */
    protected boolean checkUserBindPhone() {
        // Empty title and message are passed, so the dialog shows blank texts unless it was given
        // other texts.
        return checkUserBindPhone("", "");
    }

    /**
     * 检测用户是否绑定手机号码
     *
     * @return
     */
    protected boolean checkUserBindPhone(String title, String message) {
        if (checkLogin()) {
            // An empty phone number shows the binding prompt and returns false; a missing login
            // returns false after checkLogin has opened the login screen.
            String mob = UserManager.getInstance().getUserInfo().getMob();
            if (TextUtils.isEmpty(mob)) {
                showBindPhoneDialogTips(title, message);
                return false;
            }
            return true;
        }
        return false;

    }

    /**
     * 检测用户是否绑定手机号码
     *
     * @return
     */
    protected boolean checkUserBindPhoneTips1() {
        // Same check with a preset title and message.
        return checkUserBindPhone("温馨提示", "请先绑定手机号码哦！");
    }

    private TextView mTvTitle;
    private TextView mTvMessage;

    public void showBindPhoneDialogTips() {
        // Preset texts used when the dialog is shown directly.
        showBindPhoneDialogTips("领取提示", "绑定手机后\n即可领取海量礼包福利！");
    }

    public void showBindPhoneDialogTips(String title, String message) {

        // The dialog and its buttons are built once; title and message are set again on each call.
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_bind_phone_tips, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 24f),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mBtnCancel = (Button) bindPhoneDialog.findViewById(R.id.btn_cancel);
            mBtnConfirm = (Button) bindPhoneDialog.findViewById(R.id.btn_confirm);
            mTvTitle = (TextView) bindPhoneDialog.findViewById(R.id.tv_title);
            mTvMessage = (TextView) bindPhoneDialog.findViewById(R.id.tv_message);
            mBtnCancel.setOnClickListener(v -> {
                if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
            });

            mBtnConfirm.setOnClickListener(v -> {
                if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
                // Confirm closes the dialog and pushes the phone binding screen onto this
                // fragment's stack.
                start(BindPhoneFragment.newInstance(false, ""));
            });
        }

        mTvTitle.setText(title);
        mTvMessage.setText(message);
        bindPhoneDialog.show();

    }

    /**
     * 回收ImageView   防止列表重复复制bitmap
     *
     * @param view
     */
    protected void recycleImageView(View view) {
        // Only an ImageView holding a BitmapDrawable with a live bitmap is changed; other views
        // are ignored.
        if (view == null) return;

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDra = (BitmapDrawable) drawable;
                Bitmap bmp = bmpDra.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    // The image is cleared before recycling so the view never draws a recycled
                    // bitmap.
                    imageView.setImageBitmap(null);
                    bmp.recycle();
                }
            }
        }
    }


    protected void setBlurImage(Context context, ImageView imageView, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // Hidden image views are skipped, so no work is done for views that are not shown.
        if (imageView.getVisibility() == View.VISIBLE) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bitmap is encoded as PNG and decoded again with inSampleSize 4, which shrinks
            // each side by 4 before blurring; for example 1080x720 becomes 270x180.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            BitmapFactory.Options o = new BitmapFactory.Options();
            final int size = 4;
            o.inSampleSize = size;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap compressedBitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), o);
            // A box blur with radius 20 is applied to the reduced bitmap, and CENTER_CROP scales
            // the small result up to fill the view.
            int radius = 20;
            Bitmap blurBitmap = net.robinx.lib.blurview.processor.JavaBoxBlurProcessor.INSTANCE.process(compressedBitmap, radius);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(blurBitmap);
        }
    }

    protected void setBlurImage(Context context, ImageView imageView, String imageUrl, BlurBitmapListener blurBitmapListener) {

        // Loads the URL as a bitmap through Glide; the listener gets the unblurred bitmap first,
        // then the view gets the blurred one.
        com.bumptech.glide.Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        if (resource != null) {
                            if (blurBitmapListener != null) {
                                blurBitmapListener.onBitmapLoaded(resource);
                            }

                            if (imageView != null) {
                                // Uses _mActivity rather than the given context; the context
                                // argument is not read by the bitmap overload.
                                setBlurImage(_mActivity, imageView, resource);
                            }
                        }


                    }
                });

    }

    /**
     * Receives the loaded, unblurred bitmap from setBlurImage.
     */
    public interface BlurBitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Listener that turns share results into toasts and calls onShareSuccess on completion; errors
     * are also logged with their code, message and detail.
     */
    protected IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastHelper.toUserMessage("分享成功");
            onShareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            ToastHelper.toUserMessage("分享失败");
            Logger.log("errorCode=" + uiError.errorCode
                    + "\nerrorMessage=" + uiError.errorMessage
                    + "\nerrorDetail=" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastHelper.toUserMessage("分享取消");
        }
    };

    private void shareToQQ() {
        // Without invite data nothing is shared.
        if (inviteInfoBean == null) return;
        try {
            InviteInfoBean.InviteDataInfoBean inviteDataInfoBean = inviteInfoBean.getInvite_info();
            Bundle params = new Bundle();
            // req_type 1 is passed to the Tencent SDK together with the QQ title, summary, target
            // URL and icon URL taken from the invite data.
            params.putInt("req_type", 1);
            params.putString("title", inviteDataInfoBean.getQq_title());
            params.putString("summary", inviteDataInfoBean.getQq_description());
            params.putString("targetUrl", inviteDataInfoBean.getUrl());
            params.putString("imageUrl", inviteDataInfoBean.getIcon());
            // Uses the app-wide Tencent instance; any exception, such as one from missing invite
            // fields, is caught and only printed.
            SampleApplicationLike.mTencent.shareToQQ(_mActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Logger.log("shareToQQ------分享成功");
                    ToastHelper.toUserMessage("分享成功");
                    onShareSuccess();
                }

                @Override
                public void onError(UiError uiError) {
                    Logger.log("shareToQQ------分享失败");
                    ToastHelper.toUserMessage("分享失败");
                    Logger.log("errorCode=" + uiError.errorCode
                            + "\nerrorMessage=" + uiError.errorMessage
                            + "\nerrorDetail=" + uiError.errorDetail);
                }

                @Override
                public void onCancel() {
                    Logger.log("shareToQQ------分享取消");
                    ToastHelper.toUserMessage("分享取消");
                }
            });
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void shareToQzone() {
        if (inviteInfoBean == null) return;
        try {
            InviteInfoBean.InviteDataInfoBean inviteDataInfoBean = inviteInfoBean.getInvite_info();
            Bundle params = new Bundle();
            //分享类型
            params.putInt("req_type", 1);
            params.putString("title", inviteDataInfoBean.getQqzone_title());
            params.putString("targetUrl", inviteDataInfoBean.getUrl());
            params.putString("summary", inviteDataInfoBean.getQqzone_description());
            params.putString("imageUrl", inviteDataInfoBean.getIcon());
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(inviteDataInfoBean.getIcon());
            // Bundle keys are unique, so this list replaces the string stored under "imageUrl"
            // above; the request carries a one-element list with the icon URL.
            params.putStringArrayList("imageUrl", imgUrls);
            SampleApplicationLike.mTencent.shareToQzone(_mActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Logger.log("shareToQzone------分享成功");
                    ToastHelper.toUserMessage("分享成功");
                    onShareSuccess();
                }

                @Override
                public void onError(UiError uiError) {
                    Logger.log("shareToQzone------分享失败");
                    ToastHelper.toUserMessage("分享失败");
                    Logger.log("errorCode=" + uiError.errorCode
                            + "\nerrorMessage=" + uiError.errorMessage
                            + "\nerrorDetail=" + uiError.errorDetail);
                }

                @Override
                public void onCancel() {
                    Logger.log("shareToQzone------分享取消");
                    ToastHelper.toUserMessage("分享取消");
                }
            });
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void shareToWx() {
        if (inviteInfoBean == null) return;
        // Without a registered WX API object nothing is sent.
        if (SampleApplicationLike.api == null) {
            return;
        }
        try {
            if (DateUtils.isWxInstalled(_mActivity)) {
                InviteInfoBean.InviteDataInfoBean inviteDataInfoBean = inviteInfoBean.getInvite_info();
                WXWebpageObject webpageObject = new WXWebpageObject();
                // "?from=wx" is appended, or "&from=wx" when the URL already has a query; for example
                // "U" becomes "U?from=wx" and "U?a=1" becomes "U?a=1&from=wx".
                webpageObject.webpageUrl = inviteDataInfoBean.getWxShareUrl();
                final WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = inviteDataInfoBean.getWx_title();
                mediaMessage.description = inviteDataInfoBean.getWx_description();
                String shareIcon = inviteDataInfoBean.getIcon();
                // The icon is downloaded first because the message needs thumbnail bytes; the
                // request is sent only when the download succeeds, so a failed download sends
                // nothing.
                OkGo.get(shareIcon).execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        mediaMessage.thumbData = DateUtils.bitmapToBytes(bitmap, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds is used as the transaction id to tell
                        // requests apart.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = mediaMessage;

                        // WXSceneSession sends to a chat.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        SampleApplicationLike.api.sendReq(req);
                    }
                });
            } else {
                ToastHelper.toUserMessage("未安装微信");
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void shareToWxCircle() {
        if (inviteInfoBean == null) return;
        if (SampleApplicationLike.api == null) {
            return;
        }
        try {
            if (DateUtils.isWxInstalled(_mActivity)) {
                InviteInfoBean.InviteDataInfoBean inviteDataInfoBean = inviteInfoBean.getInvite_info();
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = inviteDataInfoBean.getWxShareUrl();
                final WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                // Title and description both use the group text from the invite data.
                mediaMessage.title = inviteDataInfoBean.getWx_group();
                mediaMessage.description = inviteDataInfoBean.getWx_group();
                String shareIcon = inviteDataInfoBean.getIcon();
                OkGo.get(shareIcon).execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        mediaMessage.thumbData = DateUtils.bitmapToBytes(bitmap, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = mediaMessage;
                        // WXSceneTimeline posts to the timeline rather than a chat.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        SampleApplicationLike.api.sendReq(req);
                    }
                });
            } else {
                ToastHelper.toUserMessage("未安装微信");
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Empty hook that subclasses override to react to a completed QQ or Qzone share.
     */
    protected void onShareSuccess() {

    }

    /**
     * Empty hook for subclasses.
     */
    protected void search() {

    }


    /**
     * 分享图片
     * @param activity
     * @param type  1好友 2朋友圈
     * @param mBitmap
     */
    protected void sharePicOnly(Activity activity, int type, Bitmap mBitmap) {
        // Both a missing WX API object and a null bitmap are logged and nothing is sent.
        if (SampleApplicationLike.api == null) {
            Logger.log("SampleApplicationLike.api == null");
            return;
        }
        if (mBitmap == null) {
            Logger.log("mBitmap == null");
            return;
        }
        try {
            if(DateUtils.isWxInstalled(activity)) {
                WXImageObject imageObj = new WXImageObject(mBitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObj;
                // A 96 by 96 thumbnail is made for the message and then the source bitmap is
                // recycled, so callers must not use the bitmap they passed in after this call.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap, THUMB_SIZE, THUMB_SIZE, true);
                mBitmap.recycle();
                msg.thumbData = DateUtils.bitmapToBytes(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Type 1 sends to a chat and 2 to the timeline; any other type keeps the request's
                // default scene.
                switch (type) {
                    case 1:
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        break;
                    case 2:
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        break;
                }
                SampleApplicationLike.api.sendReq(req);
            }else {
                ToastHelper.toUserMessage("未安装微信");
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * Side length in pixels of the thumbnail used by sharePicOnly.
     */
    private final int THUMB_SIZE = 96;

    public void showTransactionRule() {
        // Opens the trade rules page in the in-app browser.
        BrowserActivity.startBrowser(_mActivity, "http://wap.portal.example/index.php/gf/trade");
    }

    public void showHeadPortraitRule() {
        // Opens the avatar rules page in the in-app browser.
        BrowserActivity.startBrowser(_mActivity, "http://wap.portal.example/index.php/gf/icon");
    }

    protected void getUnEnableGames() {
        // The tip text comes from a string resource and is shown in a full-screen dialog.
        String message = _mActivity.getResources().getString(R.string.string_un_limit_game_tips);
        showUnEnableGamesDialog(message);
    }

    /**
     * <p>显示 异常弹窗</p>
     *
     * @param tips 弹窗显示的内容
     */
    private void showUnEnableGamesDialog(String tips) {
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_un_enable_games, null);
        // A new dialog is built on every call and not kept in a field, so each call shows a
        // separate dialog.
        CenterDialog unEnableGamesDialog = new CenterDialog(_mActivity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ImageView ivClose = (ImageView) unEnableGamesDialog.findViewById(R.id.iv_close);
        TextView tvTxt = (TextView) unEnableGamesDialog.findViewById(R.id.tv_txt);
        ivClose.setOnClickListener(v -> {
            if (unEnableGamesDialog != null && unEnableGamesDialog.isShowing()) {
                unEnableGamesDialog.dismiss();
            }
        });
        tvTxt.setText(tips);
        unEnableGamesDialog.show();
    }

    protected interface GameTabCallback {
        void onFinish();
    }

    protected interface CpsCallback {
        void onFinish();
    }

    /**
     * 根据等级返回对应的icon
     *
     * @param level
     * @return
     */
    protected int getUserPayLevelRes(int level) {
        // Levels 1 to 9 map to their own icons; 0, negatives and values above 9 fall back to the
        // level 0 icon.
        int resourceId;
        switch (level) {
            case 1:
                resourceId = R.drawable.hao_1;
                break;
            case 2:
                resourceId = R.drawable.hao_2;
                break;
            case 3:
                resourceId = R.drawable.hao_3;
                break;
            case 4:
                resourceId = R.drawable.hao_4;
                break;
            case 5:
                resourceId = R.drawable.hao_5;
                break;
            case 6:
                resourceId = R.drawable.hao_6;
                break;
            case 7:
                resourceId = R.drawable.hao_7;
                break;
            case 8:
                resourceId = R.drawable.hao_8;
                break;
            case 9:
                resourceId = R.drawable.hao_9;
                break;
            default:
                resourceId = R.drawable.hao_0;
                break;
        }
        return resourceId;
    }

    /**
     * 根据等级返回对应的icon
     *
     * @param level
     * @return
     */
    protected int getUserCommentLevelRes(int level) {
        // Same mapping as the pay level icons: 1 to 9 have icons, all other values use the level 0
        // icon.
        int resourceId;
        switch (level) {
            case 1:
                resourceId = R.drawable.ping_1;
                break;
            case 2:
                resourceId = R.drawable.ping_2;
                break;
            case 3:
                resourceId = R.drawable.ping_3;
                break;
            case 4:
                resourceId = R.drawable.ping_4;
                break;
            case 5:
                resourceId = R.drawable.ping_5;
                break;
            case 6:
                resourceId = R.drawable.ping_6;
                break;
            case 7:
                resourceId = R.drawable.ping_7;
                break;
            case 8:
                resourceId = R.drawable.ping_8;
                break;
            case 9:
                resourceId = R.drawable.ping_9;
                break;
            default:
                resourceId = R.drawable.ping_0;
                break;
        }
        return resourceId;
    }

    /**
     * 根据等级返回对应的icon
     *
     * @param level
     * @return
     */
    protected int getUserSignLevelRes(int level) {
        // 0 and every value outside 1 to 9 share the default icon.
        int resourceId;
        switch (level) {
            case 1:
                resourceId = R.drawable.qian_1;
                break;
            case 2:
                resourceId = R.drawable.qian_2;
                break;
            case 3:
                resourceId = R.drawable.qian_3;
                break;
            case 4:
                resourceId = R.drawable.qian_4;
                break;
            case 5:
                resourceId = R.drawable.qian_5;
                break;
            case 6:
                resourceId = R.drawable.qian_6;
                break;
            case 7:
                resourceId = R.drawable.qian_7;
                break;
            case 8:
                resourceId = R.drawable.qian_8;
                break;
            case 9:
                resourceId = R.drawable.qian_9;
                break;
            case 0:
            default:
                resourceId = R.drawable.qian_0;
                break;
        }
        return resourceId;
    }


    /**
     * 根据回答等级显示不同的icon
     *
     * @param level
     * @return
     */
    protected int getUserAnswerLevelRes(int level) {
        // Same fallback rule: levels outside 1 to 9 use the level 0 icon.
        int resourceId;
        switch (level) {
            case 1:
                resourceId = R.drawable.zhu_1;
                break;
            case 2:
                resourceId = R.drawable.zhu_2;
                break;
            case 3:
                resourceId = R.drawable.zhu_3;
                break;
            case 4:
                resourceId = R.drawable.zhu_4;
                break;
            case 5:
                resourceId = R.drawable.zhu_5;
                break;
            case 6:
                resourceId = R.drawable.zhu_6;
                break;
            case 7:
                resourceId = R.drawable.zhu_7;
                break;
            case 8:
                resourceId = R.drawable.zhu_8;
                break;
            case 9:
                resourceId = R.drawable.zhu_9;
                break;
            case 0:
            default:
                resourceId = R.drawable.zhu_0;
                break;
        }
        return resourceId;
    }

    protected String getUserLevelTxt(int level) {
        String levelTxt = "";
        // Levels 1 to 5 have their own names; every other value, 0 included, gets the level 1
        // name.
        switch (level) {
            case 1:
                levelTxt = "青铜";
                break;
            case 2:
                levelTxt = "白银";
                break;
            case 3:
                levelTxt = "黄金";
                break;
            case 4:
                levelTxt = "白金";
                break;
            case 5:
                levelTxt = "钻石";
                break;
            default:
                levelTxt = "青铜";
                break;
        }
        return levelTxt;
    }


    /**
     * Inside a holder activity the fragment is pushed onto this stack; from any other host a new
     * holder activity is opened.
     */
    private void startFragment(BaseFragment toFragment) {
        if (_mActivity instanceof FragmentHolderActivity) {
            start(toFragment);
        } else {
            FragmentHolderActivity.startFragment(_mActivity, toFragment);
        }
    }

    /**
     * 显示相册
     */
    public void ShowOnePicDetail(int position, String fileUrl){
        // An empty URL opens nothing; the position argument is stored through setType, and the
        // preview opens at index 0 of the one-item list.
        if(TextUtils.isEmpty(fileUrl)) return;
        ArrayList<Image> images = new ArrayList<>();
        Image imageBean = new Image();
        imageBean.setType(position);
        imageBean.setPath(fileUrl);
        images.add(imageBean);
        //预览界面
        PreviewActivity.openActivity(_mActivity,
                images,
                true,
                0, true);
    }

    public void showPicListDetail(ArrayList<Image> picList, int position) {
        // Opens the preview on the given list starting at position, which must be a valid index
        // into picList.
        PreviewActivity.openActivity(_mActivity,
                picList,
                true,
                position, true);
    }

    /**
     * 显示排行榜规则
     */
    protected void showRankingRuleDialog() {
        // Like the answer rules dialog below, a new dialog is built on each call and closed by its
        // confirm text.
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_user_ranking_rule, null);
        CenterDialog centerDialog = new CenterDialog(_mActivity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView tv = (TextView) centerDialog.findViewById(R.id.tv_confirm);
        tv.setOnClickListener(v -> {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }

    /**
     * 显示问答规则
     */
    protected void showAnswerRuleDialog() {
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_question_answer_rule, null);
        CenterDialog centerDialog = new CenterDialog(_mActivity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView tv = (TextView) centerDialog.findViewById(R.id.tv_confirm);
        tv.setOnClickListener(v -> {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }

    protected void showAnswerRule() {
        // Opens the Q&A rules page in the in-app browser.
        BrowserActivity.startBrowser(_mActivity, "http://wap.portal.example/index.php/gf/qa");
    }

    /**
     * 跳转至个人中心页
     *
     * @param uid 用户id
     */
    public void goToUserMinePage(String uid) {
        // Pushes the user page onto this fragment's own stack.
        start(NewMineFragment.newInstance(uid));
    }

    /**
     * 判断用户id是否是本地账户的id
     *
     * @param otherUid
     * @return
     */
    public boolean isLoginedUid(String otherUid) {
        // Empty ids never match, and when logged out the local id is "", so the result is false.
        if (TextUtils.isEmpty(otherUid)) {
            return false;
        }
        String uid = "";
        if (UserManager.getInstance().isLoggedIn()) {
            uid = UserManager.getInstance().getUserInfo().getUid();
        }
        return uid.equals(otherUid);
    }

    public void toMainPage() {
        toMainPage(1);
    }

    /**
     * 跳转到MainActivity  并指定跳转到对应fragment
     *
     * @param mainPageType
     */
    public void toMainPage(int mainPageType) {
        // The page type goes to MainActivity under the "mainpage_type" extra; the no-argument form
        // passes 1.
        Intent intent = new Intent();
        intent.setClass(_mActivity, MainActivity.class);
        intent.putExtra("mainpage_type", mainPageType);
        _mActivity.startActivity(intent);
    }

    public interface IntegralCallback {
        void onIntegralLoaded(int integral);
    }

    /**
     * The callback fires only for a parsed, OK response with data; on failure it is never called.
     */
    protected void getUserIntegral(IntegralCallback callback) {
        AccountApi.getInstance().intergralFlush(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<IntegralBean>>() {
                }.getType();
                BaseBean<IntegralBean> responseData = new Gson().fromJson(data, type);
                if (responseData != null && responseData.isStateOK() && responseData.getData() != null) {
                    if (callback != null) {
                        callback.onIntegralLoaded(responseData.getData().getIntergral());
                    }
                }
            }
        });
    }

    /**
     * 将dp转换为与之相等的px
     */
    public int dip2Px(float dipValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        final float scale = _mActivity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取 ViewGroup  bitmap
     *
     * @param viewGroup
     * @return
     */
    public Bitmap getViewGroupBitmap(ViewGroup viewGroup) {
        // The height is the sum of the children's heights and the width is the group's width,
        // which fits a vertical stack of children; for example children of 300 and 500 px give an
        // 800 px tall bitmap.
        int height = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            height += viewGroup.getChildAt(i).getHeight();
        }
        // createBitmap throws IllegalArgumentException when the width or the summed height is 0,
        // for example before layout.
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewGroup.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the view group and saves it, returning the saved path or null.
     */
    public String getShootBitmapPath(ViewGroup viewGroup) {
        Bitmap shootBitmap = getViewGroupBitmap(viewGroup);
        return saveShootBitmap(shootBitmap);
    }

    private String saveShootBitmap(Bitmap shootBitmap) {
        String path;
        if (shootBitmap != null) {
            try {
                // Writes to the external storage root with a fixed file name, so each call
                // replaces the last screenshot; any exception gives a null path.
                File fileDir = Environment.getExternalStorageDirectory();
                path = FileUtil.saveBitmap(shootBitmap, fileDir.getPath(), "screenshot.png");
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                path = null;
            }
        } else {
            path = null;
        }
        return path;
    }

    protected void goToNewKefu() {
        // Pushes the customer service screen onto this fragment's own stack.
        start(new NewKefuFragment());
    }

    protected void AppJumpAction(String json) {
        // The JSON is logged and then handed to a new AppJumpAction bound to the host activity.
        Logger.log("AppJumpAction Json = " + json);
        AppJumpAction appJumpAction = new AppJumpAction(_mActivity);
        appJumpAction.handleJson(json);
    }

    protected void AppJumpAction(AppJumpInfoBean appJumpInfoBean) {
        // Same dispatch for a bean that has already been parsed.
        AppJumpAction appJumpAction = new AppJumpAction(_mActivity);
        appJumpAction.handle(appJumpInfoBean);
    }

    /**
     * 获取系统提示框的TextView
     *
     * @param alertDialog
     * @return
     */
    protected TextView getSystemDialogTitleView(AlertDialog alertDialog) {
        // Reads the dialog's private mAlert controller and then its mTitleView by reflection; null
        // is returned if either field cannot be found or read.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            return mTitleView;
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (NoSuchFieldException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 获取系统提示框的MessageView
     *
     * @param alertDialog
     * @return
     */
    protected TextView getSystemDialogMessageView(AlertDialog alertDialog) {
        // Same reflection path as the title lookup, but reads mMessageView.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mTitleView = mAlertController.getClass().getDeclaredField("mMessageView");
            mTitleView.setAccessible(true);
            TextView temView = (TextView) mTitleView.get(mAlertController);
            return temView;
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (NoSuchFieldException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * The size goes to setTextSize(float), which uses sp; a null view from reflection is skipped.
     */
    protected void setSystemDialogTitleSize(AlertDialog alertDialog, int size) {
        TextView mTitleView = this.getSystemDialogTitleView(alertDialog);
        if (mTitleView != null) {
            mTitleView.setTextSize(size);
        }
    }

    protected void setSystemDialogMessageSize(AlertDialog alertDialog, int size) {
        TextView mTitleView = this.getSystemDialogMessageView(alertDialog);
        if (mTitleView != null) {
            mTitleView.setTextSize(size);
        }
    }

    protected void setDefaultSystemDialogTextSize(AlertDialog alertDialog) {
        // Default sizes: 16sp for the title and 14sp for the message.
        this.setSystemDialogTitleSize(alertDialog, 16);
        this.setSystemDialogMessageSize(alertDialog, 14);
    }

    protected void showToolbar() {
        // The toolbar is shown or hidden only when the host is MainActivity; other hosts are left
        // unchanged.
        if (_mActivity instanceof MainActivity) {
            ((MainActivity) _mActivity).showToolbar();
        }
    }

    protected void hideToolbar() {
        if (_mActivity instanceof MainActivity) {
            ((MainActivity) _mActivity).hideToolbar();
        }
    }

    /**
     * 检查是否没登录的状态
     * @param baseBean
     * @return true 未登录
     */
    protected boolean checkBaseBeanNoLogin(BaseBean baseBean){
        // A null bean is not treated as logged out; only a state exactly equal to "no_login"
        // returns true.
        if(baseBean==null){
            return false;
        }

        if("no_login".equals(baseBean.getState())){
            return true;
        }else{
            return false;
        }
    }



}
