/*
 * Drives a game detail screen that loads a game's data from the account API and lets the user
 * download, install or open that game and claim its gift codes. onCreate reads the game id and SDK
 * extras, finds the views and registers with three observable singletons, then starts the first
 * load; loadGameInfo parses the reply and bindGameInfo fills the screenshots, gift list and
 * download button. The download button follows the okserver DownloadManager task for
 * getDownloadUrl(): clicks go through onDownloadClick, and progress comes back through the shared
 * downloadListener into updateDownloadUi. Subclasses may override getDownloadUrl,
 * getDownloadLabel, setDownloadMoreEnabled and loadInitialInfo.
 */
package com.quavizo.btgame.ui.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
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
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.MyGiftFragment;
import com.quavizo.btgame.ui.fragment.PictureFragment;
import com.quavizo.btgame.ui.holder.GiftHolder;
import com.quavizo.btgame.ui.listener.Updatable;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.util.log.Logger;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the click listener for the download button and its progress bar, and as the Observer for
 * the user, download-notifier and game-menu singletons it registers in onCreate.
 */
public abstract class AbstractGameDownloadActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Set only in bindGameInfo from the loaded data; showCardDialog compares it with "1" to "4" to
     * choose a gift tab, and picClickListener passes it to PictureFragment.
     */
    protected String gameType;
    /**
     * Read from the "gameid" intent extra; when it is empty, loadGameInfo shows a toast and sends
     * no request.
     */
    protected String gameId;
    /**
     * When true, the gift-code dialog shows an extra action that launches sdkPackageName.
     */
    protected boolean fromSdk;
    protected String sdkPackageName;

    protected DownloadManager downloadManager;

    /**
     * Only read in addDownloadTask, where true appends a suffix to the cached record title.
     */
    protected boolean speedVersion = false;
    protected GameInfoBean gameInfo;
    /**
     * Rebuilt by each bindShots call with exactly three URLs in screenshot order, so
     * picClickListener's index 0 to 2 matches shotView1 to shotView3.
     */
    protected ArrayList<String> gameShots;

    protected BaseImageView shotView1, shotView2, shotView3;
    protected TextView descText;

    protected RecyclerView giftRecyclerView;
    protected ImageView noGiftImage;
    /**
     * Stays null when the gift views are missing from the layout; bindGiftList checks for that
     * before using it.
     */
    BaseRecyclerAdapter giftAdapter;

    protected View downloadTip;
    protected ImageView downloadManagerIcon;
    protected ImageView downloadIcon;
    protected FrameLayout downloadLayout;
    protected ProgressBar downloadProgress;
    protected TextView downloadText;
    protected ImageView shareIcon;

    private TextView giftText;
    private TextView cardCodeText;
    private TextView copyText;
    private TextView closeText;
    private View lineView;
    private TextView openGameText;

    /**
     * Created on first use in showGiftDetail and reused afterwards; the text views below are
     * looked up once, at creation.
     */
    CenterDialog giftDetailDialog;
    private TextView giftContentText;
    private TextView giftUsageText;
    private TextView giftTimeText;
    private TextView closeDetailText;

    /**
     * Created lazily by showBindPhoneTips and reused, with the two buttons below wired once, at
     * creation.
     */
    CenterDialog bindPhoneDialog;
    private Button cancelButton;
    private Button confirmButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The download manager and the intent extras are read before super.onCreate, so they are
        // already set when the base class and the init steps run.
        downloadManager = DownloadService.getDownloadManager();
        gameId = getIntent().getStringExtra("gameid");
        fromSdk = getIntent().getBooleanExtra("isFromSDK", false);
        sdkPackageName = getIntent().getStringExtra("SDKPackageName");
        super.onCreate(savedInstanceState);

        // Each init step looks its views up by id and copes when they are absent, so a layout may
        // leave out whole sections.
        initPlaceholder();
        initShots();
        initGiftList();
        initDownloadViews();
        initTopButtons();

        // Each registration here is undone in onDestroy; otherwise the singletons would keep a
        // reference to this activity and keep calling update on it.
        UserManager.getInstance().addObserver(this);
        DownloadNotifier.getInstance().addObserver(this);
        GameMenuManager.getInstance().addObserver(this);

        // The first load shows a loading dialog; applyFeatureVisibility then hides sections
        // according to the AppGlobals flags.
        loadInitialInfo();
        applyFeatureVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DownloadNotifier.getInstance().deleteObserver(this);
        UserManager.getInstance().deleteObserver(this);
        GameMenuManager.getInstance().deleteObserver(this);

        // Detaches the shared listener from every task that still points at it, so later callbacks
        // from the download manager stop reaching this screen's views; tasks with other listeners
        // are left alone.
        for (DownloadInfo downloadInfo : downloadManager.getAllTask()) {
            if (downloadInfo.getListener() == downloadListener) {
                downloadInfo.setListener(null);
            }
        }
    }

    /**
     * Runs three independent checks on arg. An Integer 1 shows the download tip and 2 hides it. A
     * null arg or a UserInfoBean reloads the game info without a dialog. An Integer equal to
     * MENU_CHANGED reapplies the feature visibility, so one Integer can satisfy both the first and
     * the last check.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && (arg instanceof Integer)) {
            int status = (int) arg;
            if (status == 1) {//downloading
                if (downloadTip != null) {
                    downloadTip.setVisibility(View.VISIBLE);
                }

            } else if (status == 2) {
                if (downloadTip != null) {
                    downloadTip.setVisibility(View.GONE);
                }
            }
        }
        if (arg == null || arg instanceof UserInfoBean) {
            // loadGameInfo is asynchronous, so this refresh uses the gameInfo already held; the
            // reloaded data is drawn later through bindGameInfo.
            loadGameInfo(false);
            refreshDownloadButton(gameInfo);
        }
        if (arg instanceof Integer) {
            Integer stateCode = (Integer) arg;
            if (stateCode == GameMenuManager.MENU_CHANGED) {
                applyFeatureVisibility();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the task state on return to the screen, because a download may have moved on or
        // the package may have been installed meanwhile. An installed package turns the label into
        // the open text.
        refreshDownloadButton(gameInfo);
    }

    private void initTopButtons() {
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        downloadManagerIcon = (ImageView) findViewById(R.id.iv_download_manager);
        downloadTip = findViewById(R.id.view_download_tip);

        if (shareIcon != null) {
            // When AppGlobals.isInviteTypeEnabled() is true, requestInviteInfo is called without a
            // login check; otherwise InviteFriendsFragment opens only after ensureLoggedIn passes.
            shareIcon.setOnClickListener(v -> {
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
            downloadManagerIcon.setOnClickListener(v -> {
                if (ensureLoggedIn()) {
                    FragmentHolderActivity.startFragment(this, new DownloadManagerFragment());
                }
            });
        }
    }

    private void initDownloadViews() {
        downloadLayout = (FrameLayout) findViewById(R.id.fl_download);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        downloadText = (TextView) findViewById(R.id.tv_download);

        if (downloadLayout != null) {
            // Both views route to onClick, which treats either id as a press on the download
            // button.
            downloadLayout.setOnClickListener(this);
            downloadProgress.setOnClickListener(this);
        }
    }

    private void initGiftList() {
        noGiftImage = (ImageView) findViewById(R.id.iv_no_data_gift);
        giftRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_gift);
        if (noGiftImage == null || giftRecyclerView == null) {
            return;
        }
        // Auto-measure together with disabled nested scrolling lets the list take its content
        // height and keeps it out of any parent's nested scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        giftRecyclerView.setLayoutManager(linearLayoutManager);
        giftRecyclerView.setHasFixedSize(true);
        giftRecyclerView.setNestedScrollingEnabled(false);

        ArrayList<GameInfoBean.CardlistBean> cardList = new ArrayList<>();
        // The adapter starts empty and bindGiftList fills it; the activity is attached under
        // R.id.tag_second.
        giftAdapter = new BaseRecyclerAdapter<>(cardList, R.layout.item_gift, GiftHolder.class)
                .setTag(R.id.tag_second, this);
        giftRecyclerView.setAdapter(giftAdapter);
    }

    private void initShots() {
        shotView1 = (BaseImageView) findViewById(R.id.iv_des_1);
        shotView2 = (BaseImageView) findViewById(R.id.iv_des_2);
        shotView3 = (BaseImageView) findViewById(R.id.iv_des_3);
        descText = (TextView) findViewById(R.id.tv_des);
    }

    /**
     * The info is stored before anything is bound, because getDownloadUrl reads this.gameInfo
     * rather than the argument passed around here.
     */
    protected void bindGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
        this.gameType = gameInfo.getGame_type();
        bindShots(gameInfo);
        bindGiftList(gameInfo);
        refreshDownloadButton(gameInfo);
    }

    protected void bindGiftList(GameInfoBean gameInfo) {
        if (noGiftImage == null || giftAdapter == null) {
            return;
        }
        // A null card list keeps whatever items are shown already, while an empty list clears
        // them.
        if (gameInfo.getCardlist() != null) {
            giftAdapter.clear();
            giftAdapter.addAll(gameInfo.getCardlist());
            giftAdapter.notifyDataSetChanged();
        }
        // With zero items, for example after an empty card list, the no-gift image is shown and
        // the list area shows nothing.
        noGiftImage.setVisibility(giftAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected void bindShots(GameInfoBean gameInfo) {
        if (shotView1 == null || shotView2 == null || shotView3 == null) {
            return;
        }
        int placeholderRes = R.mipmap.ic_placeholder_vertical;
        shotView1.loadImage(gameInfo.getGameshoot1(), placeholderRes);
        shotView2.loadImage(gameInfo.getGameshoot2(), placeholderRes);
        shotView3.loadImage(gameInfo.getGameshoot3(), placeholderRes);
        if (gameShots == null) {
            gameShots = new ArrayList<>();
        }
        gameShots.clear();
        gameShots.add(gameInfo.getGameshoot1());
        gameShots.add(gameInfo.getGameshoot2());
        gameShots.add(gameInfo.getGameshoot3());
        // The leading spaces indent the first line of the description.
        descText.setText("        " + gameInfo.getGamedes());
        shotView1.setOnClickListener(picClickListener);
        shotView2.setOnClickListener(picClickListener);
        shotView3.setOnClickListener(picClickListener);
    }

    /**
     * Returns without changing anything when there is no info yet, when a download view is missing
     * or when no user is logged in. Otherwise it draws the existing task's state or, when the URL
     * has no task, the idle download state.
     */
    protected void refreshDownloadButton(GameInfoBean gameInfo) {
        if (gameInfo == null) {
            return;
        }
        if (downloadProgress == null || downloadIcon == null || downloadText == null || downloadText == null) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        String downloadUrl = getDownloadUrl();
        Logger.d("downloadUrl:" + downloadUrl);
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        if (downloadInfo != null) {
            updateDownloadUi(downloadInfo);
            // Takes over the task's listener, so later progress on an existing task, such as one
            // started before this screen opened, updates this button.
            downloadInfo.setListener(downloadListener);
        } else {
            downloadProgress.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            // The idle text is the subclass label followed by the download word; with the default
            // empty label, only the download word appears.
            downloadText.setText(getDownloadLabel() + "下载");
            setDownloadMoreEnabled(true);
        }
    }

    /**
     * Override point for subclasses that download from another URL. It reads the field, so it
     * needs bindGameInfo to have run first.
     */
    protected String getDownloadUrl() {
        return this.gameInfo.getGame_download();
    }

    /**
     * Checks login, loaded info, the URL format and any server-side download error in that order,
     * then acts on the task state. With no task or a NONE, ERROR or PAUSE state it adds the task;
     * while DOWNLOADING it pauses; once FINISH it opens, installs or downloads again.
     */
    public void onDownloadClick() {
        if (!ensureLoggedIn()) {
            return;
        }
        if (gameInfo == null) {
            return;
        }
        final String downloadUrl = getDownloadUrl();
        if (!DateUtils.isUrlValid(downloadUrl)) {
            ToastHelper.toUserMessage("下载链接不合法");
            return;
        }
        String game_download_error = gameInfo.getGame_download_error();
        if (!TextUtils.isEmpty(game_download_error)) {
            ToastHelper.toUserMessage(game_download_error);
            return;
        }

        final DownloadInfo info = downloadManager.getDownloadInfo(downloadUrl);
        // Starting or resuming goes through runWithNetworkCheck, whose release callback adds the
        // task.
        if (info == null || info.getState() == DownloadManager.NONE || info.getState() == DownloadManager.ERROR || info.getState() == DownloadManager.PAUSE) {
            runWithNetworkCheck(new Updatable() {
                @Override
                public void release() {
                    addDownloadTask(downloadUrl, gameInfo.getGamename(), gameInfo);
                }
            });
        } else if (info.getState() == DownloadManager.DOWNLOADING) {
            downloadManager.pauseTask(downloadUrl);
        } else if (info.getState() == DownloadManager.FINISH) {
            // The record was cached under the task key by addDownloadTask, and its type field
            // holds the game's package name.
            RecordBean recordBean = CacheManager.getInstance().getCachedModel(info.getTaskKey());
            String packageName = null;
            if (recordBean != null) {
                packageName = recordBean.getType();
            }
            // An installed package is launched first. A finished APK that is still on disk is
            // installed. When the file is gone, the task is restarted and the listener reattached.
            if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(this, packageName)) {
                PackageUtils.launchApp(this, packageName);
            } else {
                File file = new File(info.getTargetPath());
                if (file.exists()) {
                    PackageUtils.installApk(this, file);
                } else {
                    runWithNetworkCheck(new Updatable() {
                        @Override
                        public void release() {
                            downloadManager.restartTask(info.getUrl());
                            info.setListener(downloadListener);
                        }
                    });
                }
            }
        }
        // info was read before the action above, so a first download (info null) draws nothing
        // here; from then on the listener updates the button as progress comes in.
        updateDownloadUi(info);
    }

    private void addDownloadTask(String downloadUrl, String gameName, GameInfoBean gameInfoBean) {
        // The request is tagged with its own URL, which matches the key used by getDownloadInfo.
        BaseRequest request = OkGo.get(downloadUrl).tag(downloadUrl);

        // The record stores the title, the icon URL in url, the download URL in content, the game
        // id, and the package name in type; the FINISH branches look up type to find the installed
        // app.
        RecordBean recordBean = new RecordBean();
        recordBean.setTitle(gameInfoBean.getGamename() + (speedVersion ? "加速版" : ""));
        recordBean.setUrl(gameInfoBean.getGameicon());
        recordBean.setContent(downloadUrl);
        recordBean.setId(gameInfoBean.getGameid());
        recordBean.setType(gameInfoBean.getPackagename());
        CacheManager.getInstance().cacheModel(recordBean);

        downloadManager.addTask(gameName, downloadUrl, request, downloadListener);
        // Status 1 reaches every observer; in update it makes the download tip visible.
        DownloadNotifier.getInstance().setStatus(1);
    }

    /**
     * Progress is a fraction from 0 to 1, scaled to a bar with maximum 100. For example 0.4567
     * gives a bar value of 45 and the text "45.67%" while downloading.
     */
    private void updateDownloadUi(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        float progress = 0.0f;
        // WAITING and DOWNLOADING share the final branch below; every other state is handled one
        // by one.
        if (downloadInfo.getState() != DownloadManager.DOWNLOADING && downloadInfo.getState() != DownloadManager.WAITING) {
            if (downloadInfo.getState() == DownloadManager.NONE) {
                progress = downloadInfo.getProgress();
                downloadProgress.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
                downloadProgress.setMax(100);
                downloadProgress.setProgress((int) (progress * 100));
                String btnText = getDownloadLabel();
                // When the subclass label equals this literal, it is dropped so that the resume
                // text doesn't repeat it.
                if ("立即".equals(btnText)) {
                    btnText = "";
                }
                downloadText.setText("继续下载" + btnText + "...");
                setDownloadMoreEnabled(true);
            } else if (downloadInfo.getState() == DownloadManager.PAUSE) {
                progress = downloadInfo.getProgress();
                downloadProgress.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
                downloadProgress.setMax(100);
                downloadProgress.setProgress((int) (progress * 100));
                downloadText.setText("暂停中...");
                setDownloadMoreEnabled(false);
            } else if (downloadInfo.getState() == DownloadManager.ERROR) {
                // The error state shows the bar without setting a value, so it keeps whatever
                // progress it last had.
                downloadProgress.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
                downloadText.setText("下载暂停，点击继续");
                setDownloadMoreEnabled(false);
            } else if (downloadInfo.getState() == DownloadManager.FINISH) {
                // The finished state hides the bar; the text becomes open when the package is
                // installed, install when the APK file exists, and download again otherwise.
                setDownloadMoreEnabled(true);
                RecordBean recordBean = CacheManager.getInstance().getCachedModel(downloadInfo.getTaskKey());
                String packageName = null;
                if (recordBean != null) {
                    packageName = recordBean.getType();
                }
                downloadProgress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(this, packageName)) {
                    downloadText.setText("打开" + getDownloadLabel());
                } else {
                    File file = new File(downloadInfo.getTargetPath());
                    if (file.exists()) {
                        downloadText.setText("安装" + getDownloadLabel());
                    } else {
                        // The download icon comes back only when the file is gone, which matches
                        // the restart path in onDownloadClick.
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadText.setText("下载" + getDownloadLabel());
                    }
                }
            }
        } else {
            progress = downloadInfo.getProgress();
            downloadProgress.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (progress * 100));
            // Two fixed decimals: a progress of 0.05 shows as "5.00%".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            downloadText.setText("已下载" + decimalFormat.format(progress * 100) + "%");
            setDownloadMoreEnabled(false);
        }
    }

    /**
     * A single listener instance is shared by every task this screen follows; onDestroy finds it
     * by identity.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo progress) {
            updateDownloadUi(progress);
            // Each progress event updates the button and also updates the system notification
            // keyed by gameId.
            DownloadNotificationHelper.getInstance().showDownloadProgress(AbstractGameDownloadActivity.this, gameId, gameInfo.getGamename(), progress);
        }

        @Override
        public void onFinish(DownloadInfo finishInfo) {
            File file = new File(finishInfo.getTargetPath());
            // Installation starts as soon as the download finishes, without a further tap.
            PackageUtils.installApk(AbstractGameDownloadActivity.this, file);
        }

        @Override
        public void onError(DownloadInfo errorInfo, String errorMsg, Exception e) {
            if (e != null) {
                ThrowableExtension.printStackTrace(e);
            }
            // On failure the progress notification for this game is removed and a toast is shown;
            // the button text is not changed here.
            DownloadNotificationHelper.getInstance().cancelNotification(gameId);
            Toast.makeText(AbstractGameDownloadActivity.this, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps the view id to a screenshot index: iv_des_2 gives 1, iv_des_3 gives 2, and any other
     * id, including iv_des_1, gives 0.
     */
    View.OnClickListener picClickListener = v -> {
        if (gameShots == null) {
            return;
        }
        int index = 0;
        switch (v.getId()) {
            case R.id.iv_des_2:
                index = 1;
                break;
            case R.id.iv_des_3:
                index = 2;
                break;
        }
        FragmentHolderActivity.startFragment(this, PictureFragment.newInstance(gameShots, index, gameType));
    };

    /**
     * Only ever sets views to GONE, so nothing here shows them again when a flag is later cleared
     * after MENU_CHANGED.
     */
    protected void applyFeatureVisibility() {
        FrameLayout outsideDownloadLayout = (FrameLayout) findViewById(R.id.fl_download_outside);
        if (AppGlobals.isDownloadHidden() && outsideDownloadLayout != null) {
            outsideDownloadLayout.setVisibility(View.GONE);
        }
        FrameLayout topDownloadLayout = (FrameLayout) findViewById(R.id.fl_top_download);
        if (AppGlobals.isDownloadHidden() && topDownloadLayout != null) {
            topDownloadLayout.setVisibility(View.GONE);
        }
        ImageView shareView = (ImageView) findViewById(R.id.iv_share);
        if (AppGlobals.isInviteHidden() && shareView != null) {
            shareView.setVisibility(View.GONE);
        }
        TextView giftTab = (TextView) findViewById(R.id.tv_game_gift);
        View giftTabLine = findViewById(R.id.line_tab_3);
        // The gift tab and its divider line are hidden together, and only when both views exist.
        if (giftTab != null && giftTabLine != null && AppGlobals.isGiftHidden()) {
            giftTab.setVisibility(View.GONE);
            giftTabLine.setVisibility(View.GONE);
        }
        FrameLayout giftLayout = (FrameLayout) findViewById(R.id.fl_game_gift);
        if (giftLayout != null && AppGlobals.isGiftHidden()) {
            giftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_download:
            case R.id.download_progress:
                onDownloadClick();
                break;
        }
    }

    /**
     * Override point for the first load, which by default shows the loading dialog.
     */
    protected void loadInitialInfo() {
        loadGameInfo(true);
    }

    protected void loadGameInfo(boolean showDialog) {
        if (TextUtils.isEmpty(gameId)) {
            ToastHelper.toUserMessage("未知gameid");
            return;
        }
        if (showDialog) {
            showDefaultLoading();
        }
        // The fixed "1" arguments are passed through unchanged; the result reaches the UI only
        // through bindGameInfo.
        AccountApi.getInstance().gameInfo(null, gameId, "1", "1", "1", new DataCallback() {
            @Override
            public void onData(String data) {
                dismissLoading();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // BaseBean holding a GameInfoBean rather than a raw map.
                Type tType = new TypeToken<BaseBean<GameInfoBean>>() {
                }.getType();
                BaseBean<GameInfoBean> baseBean = new Gson().fromJson(data, tType);
                // Success needs both an OK state and non-null data; anything else shows the
                // server's message as a toast.
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    bindGameInfo(baseBean.getData());
                } else {
                    ToastHelper.toUserMessage(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The loading dialog is dismissed on failure as well, so one shown by the first
                // load does not stay open.
                dismissLoading();
            }
        });
    }

    private void showCardDialog(String cardCode) {
        // A new dialog is built on every call. Its width is the screen width minus 24dp, for
        // example 1080px minus 72px at density 3, which gives 1008px.
        CenterDialog giftCodeDialog = new CenterDialog(this, LayoutInflaterHelper.getInflater(this).inflate(R.layout.layout_dialog_card, null),
                ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 24.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        giftCodeDialog.setCanceledOnTouchOutside(false);
        giftText = (TextView) giftCodeDialog.findViewById(R.id.tv_gift);
        cardCodeText = (TextView) giftCodeDialog.findViewById(R.id.card_code);
        copyText = (TextView) giftCodeDialog.findViewById(R.id.tv_copy);
        closeText = (TextView) giftCodeDialog.findViewById(R.id.tv_close);
        lineView = (View) giftCodeDialog.findViewById(R.id.view_line);
        openGameText = (TextView) giftCodeDialog.findViewById(R.id.tv_open_game);

        // The open-game action appears only when the screen was started from the SDK; any
        // exception from looking up or launching sdkPackageName is printed and the dialog stays
        // open.
        if (fromSdk) {
            lineView.setVisibility(View.VISIBLE);
            openGameText.setVisibility(View.VISIBLE);
            openGameText.setOnClickListener(v -> {
                try {
                    Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(sdkPackageName);
                    startActivity(launchIntentForPackage);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            });
        }

        cardCodeText.setText(cardCode);
        giftText.setOnClickListener(v -> {
            if (giftCodeDialog != null && giftCodeDialog.isShowing()) {
                giftCodeDialog.dismiss();
            }
            // Game types "1" to "4" each open a different tab of the user's gifts; any other value
            // only closes the dialog.
            if ("1".equals(gameType)) {
                FragmentHolderActivity.startFragment(this, new MyGiftFragment());
            } else if ("2".equals(gameType)) {
                FragmentHolderActivity.startFragment(this, MyGiftFragment.newInstance(MyGiftFragment.TAB_DISCOUNT_GIFT));
            } else if ("3".equals(gameType)) {
                FragmentHolderActivity.startFragment(this, MyGiftFragment.newInstance(MyGiftFragment.TAB_H5_GIFT));
            } else if ("4".equals(gameType)) {
                FragmentHolderActivity.startFragment(this, MyGiftFragment.newInstance(MyGiftFragment.TAB_SINGLE_GIFT));
            }
        });
        copyText.setOnClickListener(v -> {
            // The confirmation toast appears only when the copy reports success.
            boolean res = DateUtils.copyToClipboard(this, cardCode);
            if (res) {
                ToastHelper.toUserMessage("礼包码已复制");
            }
        });

        closeText.setOnClickListener(v -> {
            if (giftCodeDialog != null && giftCodeDialog.isShowing()) {
                giftCodeDialog.dismiss();
            }
        });
        giftCodeDialog.show();
    }

    /**
     * The dialog's views are reused, so each call overwrites all three texts; an empty usage or
     * validity falls back to a default text.
     */
    public void showGiftDetail(GameInfoBean.CardlistBean cardlistBean) {
        if (giftDetailDialog == null) {
            giftDetailDialog = new CenterDialog(this, LayoutInflaterHelper.getInflater(this).inflate(R.layout.layout_dialog_gift_detail, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 24.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            giftDetailDialog.setCanceledOnTouchOutside(false);
            giftContentText = (TextView) giftDetailDialog.findViewById(R.id.tv_gift_content);
            giftUsageText = (TextView) giftDetailDialog.findViewById(R.id.tv_gift_usage);
            giftTimeText = (TextView) giftDetailDialog.findViewById(R.id.tv_gift_time);
            closeDetailText = (TextView) giftDetailDialog.findViewById(R.id.tv_close);
            closeDetailText.setOnClickListener(v -> {
                if (giftDetailDialog != null && giftDetailDialog.isShowing()) {
                    giftDetailDialog.dismiss();
                }
            });
        }
        giftContentText.setText(cardlistBean.getCardcontent());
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
        giftDetailDialog.show();
    }

    /**
     * Requires login first. A user without a phone number gets the bind-phone prompt instead of a
     * request; otherwise the card is requested with the user's name and token, and the code is
     * shown in a dialog.
     */
    public void receiveGift(String cardId, int type) {
        if (ensureLoggedIn()) {
            UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
            if (TextUtils.isEmpty(userInfo.getMob())) {
                showBindPhoneTips();
            } else {
                AccountApi.getInstance().getCard(null, userInfo.getUsername(), userInfo.getToken(), cardId, gameId, new DataCallback() {
                    @Override
                    public void onData(String data) {
                        // Only the "card" field of the reply is read, into GiftCodeBean.
                        Type tType = new TypeToken<BaseBean<GiftCodeBean>>() {
                        }.getType();
                        BaseBean<GiftCodeBean> baseBean = new Gson().fromJson(data, tType);
                        if (baseBean.isStateOK() && baseBean.getData() != null) {
                            showCardDialog(baseBean.getData().getCardCode());
                        } else {
                            ToastHelper.toUserMessage(baseBean.getMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the gift-code reply; its one field is filled from the JSON key "card".
     */
    class GiftCodeBean {
        // JSON key of the card code as read by Gson
        @SerializedName("card")
        private String cardCode;

        public String getCardCode() {
            return cardCode;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }
    }

    /**
     * Both buttons dismiss the dialog; confirm then opens BindPhoneFragment.
     */
    public void showBindPhoneTips() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CenterDialog(this, LayoutInflaterHelper.getInflater(this).inflate(R.layout.layout_dialog_bind_phone_tips, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 24.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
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
                FragmentHolderActivity.startFragment(this, BindPhoneFragment.newInstance(false, ""));
            });
        }
        bindPhoneDialog.show();
    }

    private void initPlaceholder() {
    }

    /**
     * Default label is empty; subclasses return text that is combined with the download, install,
     * open and resume words in the button texts.
     */
    protected String getDownloadLabel() {
        return "";
    }

    /**
     * No-op hook. It receives true in the idle, NONE and FINISH states and false while paused,
     * failed, waiting or downloading.
     */
    protected void setDownloadMoreEnabled(boolean enabled) {
    }

}
