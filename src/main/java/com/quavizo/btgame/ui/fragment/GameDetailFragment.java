/*
 * Shows one game's detail screen and drives its download button. bindView reads the game id and
 * flag from the arguments, looks up the views and builds the news list, then requests the game
 * info through AccountApi. The JSON reply is parsed with Gson and setGameDetailViews fills the
 * header, server grid, rebate banner, HTML perks, news and screenshots. It then matches the button
 * to the task DownloadService holds for the game's download URL. The fragment observes UserManager
 * and DownloadNotifier from bindView until onDestroy, and onDestroy also detaches the shared
 * downloadListener.
 */
package com.quavizo.btgame.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.adapter.ItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.quavizo.btgame.R;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.PresenterView;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.DownloadNotifier;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.record.RecordBean;
import com.quavizo.btgame.ui.holder.GameServerHolder;
import com.quavizo.btgame.ui.holder.NewsViewHolder;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 游戏详情页
 *
 */

public class GameDetailFragment extends BaseFragment<BasePresenter<PresenterView>> implements Observer {

    /**
     * showErrorPage and showCorrectPage flip this pair, so only one of the two is visible at a
     * time.
     */
    @BindView(R.id.fl_error_page)
    FrameLayout flErrorPage;
    @BindView(R.id.fl_correct_page)
    FrameLayout flCorrectPage;
    /**
     * The three tab panes; switchTab leaves exactly one of them VISIBLE and the others GONE.
     */
    @BindView(R.id.fl_bt)
    ViewGroup flBT;
    @BindView(R.id.fl_introduce)
    ViewGroup flIntroduce;
    @BindView(R.id.fl_top_up_activities)
    ViewGroup flTopUpActivity;

    //游戏相关
    private String gameid;
    /**
     * Read from the arguments in bindView; it only picks the first tab's label.
     */
    private boolean isBT;
    /**
     * Null until the first successful load; attend, download, setGameDownloadStatus and onDestroy
     * all return early or skip work while it is null.
     */
    GameInfoBean gameInfoBean;

    @BindView(R.id.tv_game_bt)
    TextView tvGameBT;
    @BindView(R.id.tv_game_activity)
    TextView tvGameActivity;//游戏活动
    @BindView(R.id.tv_game_info)
    TextView tvGameInfo;

    /**
     * Underlines under the three tabs, shown only for the selected tab.
     */
    @BindView(R.id.line_tab_1)
    View lineTab1;
    @BindView(R.id.line_tab_2)
    View lineTab2;
    @BindView(R.id.line_tab_3)
    View lineTab3;

    /**
     * Shown when DownloadNotifier reports status 1 and hidden on status 2, through update().
     */
    @BindView(R.id.view_download_tip)
    View viewDownloadTip;

    /**
     * These views are looked up by hand in initViews, so they are only usable after bindView has
     * called it.
     */
    private ImageView ivGameImage;
    private TextView tvGameName, tvGameType, tvGameSize, tvGameRate, tvGetGift;
    private FrameLayout flActivity;
    private TextView tvActivityContent;
    private TextView tvAttend;
    private WebView mWebView;

    /**
     * Screenshot views; imageListener maps each one to its index in mUrls.
     */
    private BaseImageView ivDes1;
    private BaseImageView ivDes2;
    private BaseImageView ivDes3;

    private TextView tvDes;

    /**
     * Gets a fresh layout manager and adapter on every successful load in setGameDetailViews.
     */
    @BindView(R.id.recyclerView_server)
    RecyclerView recyclerViewServer;
    BaseRecyclerAdapter mServerAdapter;

    /**
     * Its adapter is created once in initList and refilled on each load.
     */
    @BindView(R.id.recyclerView_activity)
    RecyclerView recyclerViewActivity;
    BaseRecyclerAdapter mActivityAdapter;

    //下载相关
    private FrameLayout flDownload;
    private ProgressBar downloadProgress;
    private ImageView ivDownload;
    private TextView tvDownload;



    /**
     * Defaults the flag to true, so the first tab reads "变态福利".
     */
    public static GameDetailFragment newInstance(String gameid) {
        return newInstance(gameid, true);
    }

    /**
     * The bundle keys "gameid" and "isBT" must match the ones bindView reads back.
     */
    public static GameDetailFragment newInstance(String gameid, boolean isBT) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        bundle.putBoolean("isBT", isBT);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "游戏内页";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; every screen action runs directly in this fragment.
        return null;
    }

    @OnClick(R.id.btn_share)
    public void share() {
        // Opens the invite screen only when checkLogin passes.
        if (checkLogin()) {
            start(new InviteFriendsFragment());
        }
    }


    @OnClick(R.id.tv_get_gift)
    public void getGift() {
        start(GameGiftFragment.newInstance(gameid));
    }

    @OnClick(R.id.btn_error)
    public void onClickErrorPage() {
        // The retry button on the error page simply repeats the info request.
        getGameInfo();
    }

    @OnClick(R.id.tv_attend)
    public void attend() {
        // Tapping before the info has loaded does nothing.
        if (gameInfoBean == null) {
            return;
        }
        // Passes the game header and the activity title, date and content as separate strings, so
        // the next screen needs no further lookup.
        Bundle bundle = new Bundle();
        bundle.putString("gamename", gameInfoBean.getGamename());
        bundle.putString("gameicon", gameInfoBean.getGameicon());
        bundle.putString("gametype", gameInfoBean.getGenre_name());
        bundle.putString("gamesize", gameInfoBean.getApksize());
        bundle.putString("gamerate", gameInfoBean.getPayrate());
        bundle.putString("title", gameInfoBean.getHd_biaoti());
        bundle.putString("time", gameInfoBean.getHd_riqi());
        bundle.putString("content", gameInfoBean.getHd_neirong());
        bundle.putString("gamecategory", gameInfoBean.getIs_btgame01());
        start(GameActivitiesFragment.newInstance(bundle));
    }

    @OnClick(R.id.tv_openpage)
    public void goToDownloadManager() {
        if (checkLogin()) {
            start(new DownloadManagerFragment());
        }
    }

    @OnClick({R.id.tv_game_bt, R.id.tv_game_activity, R.id.tv_game_info})
    public void switchTab(View v) {
        // Resets every tab first, so each call ends with only the tapped tab coloured, underlined
        // and showing its pane.
        this.restoreTabs();
        switch (v.getId()) {
            case R.id.tv_game_bt:
                tvGameBT.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                lineTab1.setVisibility(View.VISIBLE);

                flBT.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_game_activity:
                tvGameActivity.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                lineTab2.setVisibility(View.VISIBLE);

                flTopUpActivity.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_game_info:
                tvGameInfo.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
                lineTab3.setVisibility(View.VISIBLE);

                flIntroduce.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Underlines become INVISIBLE, keeping their space, while panes become GONE and collapse.
     */
    private void restoreTabs() {
        tvGameBT.setTextColor(Color.parseColor("#1B1B1B"));
        tvGameActivity.setTextColor(Color.parseColor("#1B1B1B"));
        tvGameInfo.setTextColor(Color.parseColor("#1B1B1B"));

        lineTab1.setVisibility(View.INVISIBLE);
        lineTab2.setVisibility(View.INVISIBLE);
        lineTab3.setVisibility(View.INVISIBLE);

        flBT.setVisibility(View.GONE);
        flTopUpActivity.setVisibility(View.GONE);
        flIntroduce.setVisibility(View.GONE);
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("游戏详情");

        flCorrectPage.setVisibility(View.VISIBLE);
        flErrorPage.setVisibility(View.GONE);

        // Without arguments, gameid stays null and isBT is false, so the first tab reads "专属福利".
        if (getArguments() != null) {
            gameid = getArguments().getString("gameid");
            isBT = getArguments().getBoolean("isBT");
        }
        // initViews and initList must run before initData, because setGameDetailViews writes to
        // these views and to mActivityAdapter.
        initViews();
        initList();

        // Selects the first tab by default.
        switchTab(tvGameBT);
        initData();

        //用户信息变更
        UserManager.getInstance().addObserver(this);
        //下载状态变更
        DownloadNotifier.getInstance().addObserver(this);


        tvGameBT.setText(isBT ? "变态福利" : "专属福利");

    }

    @Override
    public void onDestroy() {
        // Removing both observers keeps the singletons from holding a destroyed fragment.
        super.onDestroy();
        //下载状态变更
        DownloadNotifier.getInstance().deleteObserver(this);

        UserManager.getInstance().deleteObserver(this);
        if (gameInfoBean != null) {
            DownloadInfo downloadInfo = DownloadService.getDownloadManager().getDownloadInfo(gameInfoBean.getGame_download());
            // The listener is cleared only if it is still ours, so a listener set by another
            // screen on the same task is left alone.
            if (downloadInfo != null && downloadInfo.getListener() == downloadListener) {
                downloadInfo.setListener(null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the button is re-synced, because the task may have
        // changed while it was hidden.
        if (!hidden) {
            this.setGameDownloadStatus(gameInfoBean);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Integer arguments come from DownloadNotifier: 1 shows the tip, 2 hides it, and other
        // values are ignored.
        if (arg != null && arg instanceof Integer) {
            Integer downloadStatus = (Integer) arg;
            if (downloadStatus == 1) {
                viewDownloadTip.setVisibility(View.VISIBLE);
            } else if (downloadStatus == 2) {
                viewDownloadTip.setVisibility(View.GONE);
            }
        }

        //用户信息变更
        if (arg != null && arg instanceof UserInfoBean) {
            // A UserInfoBean means the login changed, and the button depends on login in
            // setGameDownloadStatus.
            this.setGameDownloadStatus(gameInfoBean);
        }
    }

    private void showCorrectPage() {
        flErrorPage.setVisibility(View.GONE);
        flCorrectPage.setVisibility(View.VISIBLE);
    }

    private void showErrorPage() {
        flErrorPage.setVisibility(View.VISIBLE);
        flCorrectPage.setVisibility(View.GONE);
    }

    private void initData() {
        getGameInfo();
    }

    private void initList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerViewActivity.setLayoutManager(layoutManager);

        List<GameInfoBean.NewslistBean> mData = new ArrayList<>();
        // Starts with an empty list; setGameDetailViews fills it later.
        mActivityAdapter = new BaseRecyclerAdapter<>(mData, R.layout.item_game_news, NewsViewHolder.class);
        recyclerViewActivity.setAdapter(mActivityAdapter);
        mActivityAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // Ignores clicks whose item is not a news entry and opens the article by its id
                // otherwise.
                if (object == null || !(object instanceof GameInfoBean.NewslistBean)) {
                    return;
                }
                start(ActivityInfoFragment.newInstance(((GameInfoBean.NewslistBean) object).getId()));
            }
        });
    }

    private void initViews() {
        ivGameImage = findViewById(R.id.iv_game_image);
        tvGameName = findViewById(R.id.tv_game_name);
        tvGameType = findViewById(R.id.tv_game_type);
        tvGameSize = findViewById(R.id.tv_game_size);
        tvGameRate = findViewById(R.id.tv_game_rate);
        tvGetGift = findViewById(R.id.tv_get_gift);

        flActivity = findViewById(R.id.fl_activity);
        tvActivityContent = findViewById(R.id.tv_activity_content);
        tvAttend = findViewById(R.id.tv_attend);

        mWebView = findViewById(R.id.webView);

        ivDes1 = findViewById(R.id.iv_des_1);
        ivDes2 = findViewById(R.id.iv_des_2);
        ivDes3 = findViewById(R.id.iv_des_3);
        tvDes = findViewById(R.id.tv_des);

        flDownload = findViewById(R.id.fl_download);
        downloadProgress = findViewById(R.id.download_progress);
        ivDownload = findViewById(R.id.iv_download);
        tvDownload = findViewById(R.id.tv_download);

        // All three screenshots share one listener, which tells them apart by view id.
        ivDes1.setOnClickListener(imageListener);
        ivDes2.setOnClickListener(imageListener);
        ivDes3.setOnClickListener(imageListener);

    }

    /**
     * Does nothing before the first load fills mUrls. For example, tapping iv_des_2 opens
     * PictureFragment on the three URLs starting at index 1.
     */
    View.OnClickListener imageListener = view -> {
        if (this.mUrls == null) {
            return;
        }
        int currentIndex = 0;
        switch (view.getId()) {
            case R.id.iv_des_1:
                currentIndex = 0;
                break;
            case R.id.iv_des_2:
                currentIndex = 1;
                break;
            case R.id.iv_des_3:
                currentIndex = 2;
                break;
            default:
                break;
        }
        start(PictureFragment.newInstance(this.mUrls, currentIndex));
    };

    /**
     * Filled in the order of gameshoot1 to gameshoot3, so the list indices match the positions
     * chosen in imageListener.
     */
    protected ArrayList<String> mUrls;

    private void setGameDetailViews(GameInfoBean gameInfoBean) {
        if (gameInfoBean == null) {
            return;
        }
        // Kept for later handlers such as attend, download and onHiddenChanged.
        this.gameInfoBean = gameInfoBean;

        GlideHelper.getInstance().loadUrlSized(gameInfoBean.getGameicon(), ivGameImage);
        tvGameName.setText(gameInfoBean.getGamename());
        tvGameType.setText(gameInfoBean.getGenre_name());
        // For example, a payrate of "10" is shown as "1:10" and an apksize of "35" as "35M".
        tvGameSize.setText(gameInfoBean.getApksize() + "M");
        tvGameRate.setText("1:" + gameInfoBean.getPayrate());

        if (gameInfoBean.getServerlist() != null) {
            List<GameInfoBean.ServerlistBean> mData = new ArrayList<>();
            // Keeps at most two servers: a list of five shows the first two, a list of two or
            // fewer is shown whole. The span count equals the item count, so all of them fit on
            // one row.
            if(gameInfoBean.getServerlist().size()>2){
                mData.add(gameInfoBean.getServerlist().get(0));
                mData.add(gameInfoBean.getServerlist().get(1));
            }else{
                mData.addAll(gameInfoBean.getServerlist());
            }
            // GridLayoutManager needs at least one span
            GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, Math.max(1, mData.size()));
            recyclerViewServer.setLayoutManager(gridLayoutManager);
            mServerAdapter = new BaseRecyclerAdapter<>(mData, R.layout.item_game_server, GameServerHolder.class);
            recyclerViewServer.setAdapter(mServerAdapter);
        }

        //充值返利处理
        if (Integer.parseInt(gameInfoBean.getFl_zuigaobili()) > 0) {
            flActivity.setVisibility(View.VISIBLE);
            tvActivityContent.setText(Html.fromHtml(_mActivity.getString(R.string.activity_content, gameInfoBean.getFl_zuigaobili_text())));
        } else {
            flActivity.setVisibility(View.GONE);
        }

        this.showHtmlPage(gameInfoBean.getBt_tequan());

        // Replaces the previous news instead of appending, so reloading does not duplicate
        // entries.
        if (gameInfoBean.getNewslist() != null) {
            mActivityAdapter.clear();
            mActivityAdapter.addAll(gameInfoBean.getNewslist());
            mActivityAdapter.notifyDataSetChanged();
        }

        // Each view shows the placeholder until its image loads.
        ivDes1.loadImage(gameInfoBean.getGameshoot1(), R.mipmap.ic_placeholder_vertical);
        ivDes2.loadImage(gameInfoBean.getGameshoot2(), R.mipmap.ic_placeholder_vertical);
        ivDes3.loadImage(gameInfoBean.getGameshoot3(), R.mipmap.ic_placeholder_vertical);

        // The list is reused and cleared, so it always holds exactly the three screenshot URLs
        // from the latest load.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mUrls.clear();
        mUrls.add(gameInfoBean.getGameshoot1());
        mUrls.add(gameInfoBean.getGameshoot2());
        mUrls.add(gameInfoBean.getGameshoot3());

        // The leading spaces indent the first line of the description.
        tvDes.setText("        " + gameInfoBean.getGamedes());

        this.setGameDownloadStatus(gameInfoBean);
    }

    /**
     * Leaves the button untouched when nothing is loaded or nobody is logged in. If a task exists
     * for the URL, it redraws the button and attaches downloadListener so later progress reaches
     * this fragment. Otherwise it shows the fresh "立即下载" state.
     */
    private void setGameDownloadStatus(GameInfoBean gameInfoBean) {
        if (gameInfoBean == null) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        String downloadUrl = gameInfoBean.getGame_download();
        Logger.log("downloadUrl:" + downloadUrl);

        DownloadInfo downloadInfo = DownloadService.getDownloadManager().getDownloadInfo(downloadUrl);
        if (downloadInfo != null) {

            this.refresh(downloadInfo);
            downloadInfo.setListener(downloadListener);

        } else {
            downloadProgress.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            tvDownload.setText("立即下载");
        }
    }

    /**
     * download start Event
     */
    @OnClick({R.id.fl_download, R.id.tv_download})
    public void download() {

        // Checks run in order: login, loaded data, URL validity, then any error text from the
        // server. Each failure stops before the download manager is touched.
        if (!checkLogin()) return;

        if (gameInfoBean == null) return;

        String downloadUrl = gameInfoBean.getGame_download();
        if (!DateUtils.isValidUrl(downloadUrl)) {
            ToastHelper.toUserMessage("下载链接不合法");
            return;
        }
        // A non-empty error message from the server blocks the download and is shown to the user
        // as is.
        String gameDownloadError = gameInfoBean.getGame_download_error();
        if (!TextUtils.isEmpty(gameDownloadError)) {
            ToastHelper.toUserMessage(gameDownloadError);
            return;
        }

        DownloadManager mDownloadManager = DownloadService.getDownloadManager();
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(downloadUrl);

        // With no task, downloadInfo is null and refresh returns at once; the button then updates
        // through downloadListener. Any state not listed here, such as 1, only redraws the button.
        if (downloadInfo == null || downloadInfo.getState() == 0 || downloadInfo.getState() == 3 || downloadInfo.getState() == 5) {
            /*开始下载*/
            this.fileDownload(downloadUrl, gameInfoBean.getGamename(), gameInfoBean);
        } else if (downloadInfo.getState() == 2) {
            /*暂停下载*/
            mDownloadManager.pauseTask(downloadUrl);
        } else if (downloadInfo.getState() == 4) {
            /*已下载完成，安装或打开*/
            RecordBean cachedModel = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());

            // fileDownload stores the package name in the cached RecordBean's type field; here it
            // is looked up by the task key.
            String packageName = null;
            if (cachedModel != null) {
                packageName = cachedModel.getType();
            }
            // Launches the game if it is installed, otherwise installs the downloaded APK if the
            // file is still there, otherwise restarts the download.
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(_mActivity, packageName)) {
                PackageUtils.launchApp(_mActivity, packageName);
            } else {
                File file = new File(downloadInfo.getTargetPath());
                if (file.exists()) {
                    PackageUtils.installApk(mContext, file);
                } else {
                    //重新下载
                    mDownloadManager.restartTask(downloadInfo.getUrl());
                    // A restarted task needs the listener again so its progress reaches this
                    // screen.
                    downloadInfo.setListener(downloadListener);
                }
            }
        }
        //刷新下载按钮状态
        refresh(downloadInfo);
    }

    private void showHtmlPage(String html) {
        // Renders the perks HTML from the bean with JavaScript off, no zoom and single-column
        // layout.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");//设置字符编码
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // A null base URL means relative links in the HTML have no base to resolve against.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Get game info
     */
    public void getGameInfo() {
        // The reply is parsed as BaseBean<GameInfoBean>. A good state with data shows the page and
        // fills it; anything else shows the error page and toasts the server's message.
        AccountApi.getInstance().gameInfo(this, gameid, "1", "1", null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<GameInfoBean>>() {
                }.getType();
                BaseBean<GameInfoBean> bean = new Gson().fromJson(data, type);
                if (bean.isStateOK() && bean.getData() != null) {
                    showCorrectPage();
                    setGameDetailViews(bean.getData());
                } else {
                    showErrorPage();
                    ToastHelper.toUserMessage(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request also leads to the error page, whose retry button calls this
                // method again.
                super.onError(e);
                showErrorPage();
            }
        });
    }

    /**
     * Caches a RecordBean before queueing the task, holding the name, icon, download URL, game id
     * and package name in its type field. At finish, download() and refresh() read the package
     * name back from it to choose between open and install.
     */
    private void fileDownload(String url, String name, GameInfoBean bean) {
        DownloadManager mDownloadManager = DownloadService.getDownloadManager();
        // The request is tagged with its URL, the same key the download manager uses for
        // getDownloadInfo, pauseTask and restartTask.
        BaseRequest request = OkGo.get(url).tag(url);

        RecordBean recordBean = new RecordBean();
        recordBean.setTitle(bean.getGamename());
        recordBean.setUrl(bean.getGameicon());
        recordBean.setContent(url);
        recordBean.setId(bean.getGameid());
        recordBean.setType(bean.getPackagename());

        CacheManager.getInstance().cacheModel(recordBean);
        mDownloadManager.addTask(name, url, request, downloadListener);
        // Status 1 makes every observer, this fragment included, show the download tip in
        // update().
        DownloadNotifier.getInstance().setStatus(1);
    }

    /**
     * One listener instance is attached in setGameDownloadStatus, download and fileDownload.
     * Comparing against it in onDestroy tells whether the task still reports to this fragment.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // Each progress callback redraws the button.
            refresh(downloadInfo);
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {


            // Starts installing as soon as the file is finished, with no tap needed.
            File file = new File(downloadInfo.getTargetPath());
            PackageUtils.installApk(mContext, file);
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            e.printStackTrace();
            // Only a short toast is shown; the button keeps whatever refresh last drew.
            Toast.makeText(mContext, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 刷新下载按钮状态
     */
    private void refresh(DownloadInfo downloadInfo) {
        // Treats getProgress() as a fraction from 0 to 1. For example, 0.4567 gives a bar value of
        // 45, since the cast truncates, and the text "已下载45.67%". States not handled here leave
        // the button unchanged.
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getState() == 2 || downloadInfo.getState() == 1) {

            float progress = downloadInfo.getProgress();

            downloadProgress.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (progress * 100));
            // Always prints two decimals, so a progress of 0.5 shows as "50.00%".
            DecimalFormat fnum = new DecimalFormat("#0.00");
            tvDownload.setText("已下载" + fnum.format(progress * 100) + "%");

        } else if (downloadInfo.getState() == 0) {

            float progress = downloadInfo.getProgress();

            downloadProgress.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (progress * 100));
            tvDownload.setText("继续下载...");
        } else if (downloadInfo.getState() == 3) {

            // The bar keeps the progress reached so far while the text shows the paused label.
            float progress = downloadInfo.getProgress();

            downloadProgress.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (progress * 100));
            tvDownload.setText("暂停中...");
        } else if (downloadInfo.getState() == 5) {
            // The bar stays visible at whatever value it last had.
            downloadProgress.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            tvDownload.setText("下载错误");
        } else if (downloadInfo.getState() == 4) {
            // Follows the same open, install or re-download choice as download(), so the label
            // matches what a tap will do.
            RecordBean cachedModel = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());
            String packageName = null;
            if (cachedModel != null) {
                packageName = cachedModel.getType();
            }

            downloadProgress.setVisibility(View.GONE);
            ivDownload.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(_mActivity, packageName)) {
                tvDownload.setText("打开");
            } else {
                File file = new File(downloadInfo.getTargetPath());
                if (file.exists()) {
                    tvDownload.setText("安装");
                } else {
                    ivDownload.setVisibility(View.VISIBLE);
                    tvDownload.setText("下载");
                }
            }
        }
    }
}
