/*
 * Settings screen offering node switching, cache clearing, update checks, payment-plugin
 * installation, a partner web page and the download manager. The version and cache labels and
 * three click rows are bound through ButterKnife annotations, while initViews wires the other rows
 * to onClick. An update check runs from getAppVersion to showUpdataDialog. That dialog either
 * installs an earlier finished download or calls showDownloadDialog, which starts downloadApk; its
 * callbacks drive the progress views and end in showInstallDialog. Download state persists across
 * runs through two keys, downLoadApkPath and isDownLoadApk, in the BTGame_GeneralSettings
 * preference store.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.account.AccountApi;
import com.quavizo.btgame.account.DataCallback;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.pay.wechat.ZqhySafePayPlugin;
import com.quavizo.btgame.rx.api.GameApiService;
import com.quavizo.btgame.ui.listener.ViewModeCallback;
import com.quavizo.btgame.util.CacheUtils;
import com.quavizo.btgame.util.DateUtils;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.AppUpdateUtil;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.FileUtil;
import com.quavizo.btgame.util.common.PreferenceStore;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.VersionBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.widget.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements View.OnClickListener so the payment-plugin, cooperation and download-manager rows
 * registered in initViews all end up in one switch in onClick.
 */
public class MoreSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned by MoreSettingFragment_ViewBinding, not by findViewById, so the field must stay
     * non-private for that class in the same package to write it.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    private LinearLayout mLlSwitchNode;
    private LinearLayout mLlClearCache;
    private TextView mTvCache;
    private LinearLayout mLlCheckUpdate;
    private TextView mTvVersion;
    private LinearLayout mLlWechatPaymentPlugin;
    private LinearLayout mLlBusinessCooperation;
    private LinearLayout mLlDownloadManager;
    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_more_setting;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("更多设置");
        initViews();
    }

    private void initViews() {
        mLlSwitchNode = (LinearLayout) findViewById(R.id.ll_switch_node);
        mLlClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        mLlCheckUpdate = (LinearLayout) findViewById(R.id.ll_check_update);
        mTvVersion = (TextView) findViewById(R.id.tv_version);

        // Shows the installed version name with a v prefix, for example v2.1.0 for the name 2.1.0.
        tvVersion.setText("v" + AppUpdateUtil.getInstance(_mActivity).getVersionName());

        // The cache size is measured once here; afterwards only clearCache changes the label, by
        // writing a fixed text.
        setCacheText();

        mLlWechatPaymentPlugin = (LinearLayout) findViewById(R.id.ll_wechat_payment_plugin);
        // Registering this fragment routes a click on this row to the switch in onClick.
        mLlWechatPaymentPlugin.setOnClickListener(this);
        mLlBusinessCooperation = (LinearLayout) findViewById(R.id.ll_business_cooperation);
        mLlBusinessCooperation.setOnClickListener(this);
        mLlDownloadManager = (LinearLayout) findViewById(R.id.ll_download_manager);
        mLlDownloadManager.setOnClickListener(this);
    }


    @OnClick(R.id.ll_switch_node)
    public void nodeCheck(){
        GameApiService.getInstance().setListener(new ViewModeCallback() {
            @Override
            public void start() {
                ToastHelper.toUserMessage("切换成功");
            }
            @Override
            public void stop() {
                ToastHelper.toUserMessage("网络异常，请稍后再试");
            }
        });
    }


    @OnClick(R.id.ll_check_update)
    public void updateCheck(){
        // The check is asynchronous; the outcome arrives in getAppVersion's callback.
        getAppVersion();
    }
    @OnClick(R.id.ll_clear_cache)
    public void clearCache(){
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否清除缓存")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CacheUtils.clearDataDir(_mActivity);
                        ToastHelper.toUserMessage("清理缓存成功");
                        tvCache.setText("0K");
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
    /**
     * 设置缓存显示的框
     */
    private void setCacheText() {
        try {

            // Measures the app cache directory and formats the byte count; any exception from
            // lookup or measurement is printed, and the label keeps its layout text.
            String cacheSize = CacheUtils.formatSize(CacheUtils.getFolderSize(CacheManager.getInstance().getAppCacheDir(_mActivity)));
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the server's version record, parses it with Gson and compares its vercode with the
     * installed version code; a failed state or null data produces no message at all.
     */
    private void getAppVersion() {
        AccountApi.getInstance().getAppVersion(this, new DataCallback() {
            @Override
            public void onData(String content) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // VersionBean for the data field rather than a plain map.
                Type type = new TypeToken<BaseBean<VersionBean>>() {
                }.getType();
                BaseBean<VersionBean> baseBean = new Gson().fromJson(content, type);

                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    int versionCode = AppUpdateUtil.getInstance(_mActivity).getVersionCode();
                    // Only a strictly higher code counts as new: server 12 against installed 12
                    // shows the up-to-date toast, while 13 opens the update dialog.
                    if (baseBean.getData().getVercode() > versionCode) {
                        //发现新版本，重置已下载标记
                        PreferenceStore preferenceStore = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
                        // Clearing the flag makes an APK left from an older download count as
                        // unfinished, so the update button downloads again instead of installing
                        // the stale file.
                        preferenceStore.put("isDownLoadApk", false);

                        try{
                            // Any exception while building or showing the dialog is printed and
                            // swallowed so it does not escape the network callback.
                            showUpdataDialog(baseBean.getData());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        ToastHelper.toUserMessage("已是最新版本");
                    }
                }
            }
        });
    }

    /**
     * Each dialog is built on first use and reused afterwards, so its listeners and the views it
     * captures are set up only once.
     */
    private CenterDialog updataDialog;
    private CenterDialog downloadDialog;

    /**
     * Builds the update dialog once, as wide as the screen minus 40 dp converted to pixels and not
     * cancelable; every call refreshes the message and shows it.
     */
    private void showUpdataDialog(VersionBean versionBean) {
        if (null == updataDialog) {
            updataDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_update, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 40.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            updataDialog.setCanceledOnTouchOutside(false);
            updataDialog.setCancelable(false);

            TextView btnCancel = (TextView) ButterKnife.findById(updataDialog, R.id.btn_cancel);
            btnCancel.setOnClickListener(view -> {
                if (null != updataDialog && updataDialog.isShowing()) {
                    updataDialog.dismiss();
                }
            });
            // A forced update (isforce 1) hides cancel, so together with the non-cancelable dialog
            // the user's only choice is update.
            btnCancel.setVisibility(versionBean.getIsforce() == 1 ? View.GONE : View.VISIBLE);
            ButterKnife.findById(updataDialog, R.id.btn_update).setOnClickListener(view -> {
                // Reads the stored path before deciding whether an earlier download can be reused.
                PreferenceStore preferenceStore = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
                String downLoadApkPath = preferenceStore.getString("downLoadApkPath");

                if (null != updataDialog && updataDialog.isShowing()) {
                    updataDialog.dismiss();
                }

                //已下载完成的apk直接安装，否则重新下载
                if (!TextUtils.isEmpty(downLoadApkPath)) {
                    File file = new File(downLoadApkPath);

                    if (preferenceStore.getBoolean("isDownLoadApk") && file.exists()) {
                        PackageUtils.installApk(_mActivity, file);
                        return;
                    }
                }

                showDownloadDialog(versionBean);
            });
        }

        ((TextView) ButterKnife.findById(updataDialog, R.id.tv_update_message)).setText(versionBean.getUpdateContent());
        updataDialog.show();
    }

    /**
     * Views inside the download dialog, captured once when it is built and written from the
     * download callbacks.
     */
    private TextView tvNetSpeed;
    private TextView count;
    private TextView textView;
    NumberProgressBar progressBar;

    /**
     * Builds the progress dialog once, then shows it and starts a new download on every call.
     */
    private void showDownloadDialog(VersionBean versionBean) {
        if (null == downloadDialog) {
            downloadDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_download, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtil.dip2px(_mActivity, 40.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            downloadDialog.setCanceledOnTouchOutside(false);
            // Only forced updates block back-key dismissal; touches outside never dismiss it.
            if (versionBean.getIsforce() == 1) {
                downloadDialog.setCancelable(false);
            }

            // Cancelling stops every OkGo request tagged with this fragment, which includes the
            // download started in downloadApk, then closes the dialog.
            ButterKnife.findById(downloadDialog, R.id.cancel).setOnClickListener(view -> {
                OkGo.delete(versionBean.getAppdir());
                OkGo.getInstance().cancelTag(this);
                downloadDialog.dismiss();
                versionBean.getIsforce();
            });
            tvNetSpeed = (TextView) ButterKnife.findById(downloadDialog, R.id.tvNetSpeed);
            count = (TextView) ButterKnife.findById(downloadDialog, R.id.count);
            textView = (TextView) ButterKnife.findById(downloadDialog, R.id.textview);
            // Placeholder until the first progress callback replaces it with current/total sizes.
            textView.setText("已完成：0.00M/0.00M");
            progressBar = (NumberProgressBar) ButterKnife.findById(downloadDialog, R.id.progress);
        }
        downloadDialog.show();
        downloadApk(versionBean);
    }

    /**
     * Downloads the APK from the version's appdir URL into the download directory, tagged with
     * this fragment so the dialog's cancel button can stop it.
     */
    private void downloadApk(VersionBean versionBean) {
        String appName = getResources().getString(R.string.app_name);
        final PreferenceStore preferenceStore = new PreferenceStore(_mActivity, "BTGame_GeneralSettings");
        // The name joins app name, version code and force flag: for app name Game, vercode 13 and
        // isforce 1 it is Game_v13_1, the same string later saved as the path in onBefore.
        final String fileName = appName + "_v" + versionBean.getVercode() + "_" + versionBean.getIsforce();
        GetRequest fileGetRequest = OkGo.get(versionBean.getAppdir()).tag(this);

        fileGetRequest.execute(new FileCallback(FileUtil.getDownloadDir(), fileName) {

            @Override
            public void onSuccess(File file, Call call, Response response) {
                onDownloaded(file, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                count.setText("正在下载...");
                // Path and a false flag are stored before any bytes arrive, so an interrupted
                // download leaves a known path that is not installed directly on the next update
                // click.
                preferenceStore.put("downLoadApkPath", FileUtil.getDownloadDir() + "/" + fileName);
                preferenceStore.put("isDownLoadApk", false);
            }

            // The flag becomes true only here, after the file is complete, which is what lets
            // showUpdataDialog install it directly next time.
            public void onDownloaded(File file, Call call, Response response) {
                count.setText("下载完成");
                preferenceStore.put("isDownLoadApk", true);
                showInstallDialog(file.getPath());
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                String currentSizeStr = Formatter.formatFileSize(_mActivity.getApplicationContext(), currentSize);
                String totalSizeStr = Formatter.formatFileSize(_mActivity.getApplicationContext(), totalSize);
                textView.setText(currentSizeStr + "/" + totalSizeStr);
                String networkSpeedStr = Formatter.formatFileSize(_mActivity.getApplicationContext(), networkSpeed);
                // Speed is formatted like a file size with a per-second suffix, for example 1.50
                // MB/S.
                tvNetSpeed.setText(networkSpeedStr + "/S");
                progressBar.setMax(100);
                // progress is a fraction, so 0.42 becomes 42 on the 0–100 bar.
                progressBar.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
                // Resetting the flag keeps a partial file from being installed by the next update
                // click.
                preferenceStore.put("isDownLoadApk", false);
                // The failure toast appears only while the dialog is showing, so an error that
                // arrives after the user cancelled stays silent.
                if (null != downloadDialog && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                    ToastHelper.toUserMessage("下载失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Neither the back key nor an outside touch dismisses this prompt. Declining leaves the file
     * and its true flag in place, so the next update click installs it without downloading.
     */
    private void showInstallDialog(String apkPath) {
        AlertDialog dialog = new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否安装新版本？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUpdateUtil.installApk(_mActivity, apkPath);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles only the rows registered in initViews; the other rows reach their methods
        // through the binding class.
        switch (v.getId()) {
            case R.id.ll_wechat_payment_plugin:
                // If the plugin package is already present, the user confirms before reinstalling;
                // otherwise installation starts at once.
                if (!DateUtils.isPackageInstalled(_mActivity, "com.quavizo.safepay")) {
                    installWechatPaymentPlugin();
                } else {
                    new AlertDialog.Builder(_mActivity)
                            .setTitle("提示")
                            .setMessage("您已安装星云收银台，是否覆盖安装？")
                            .setPositiveButton("是", (dialog, which) -> installWechatPaymentPlugin())
                            .setNegativeButton("否", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create().show();
                }

                break;
            case R.id.ll_business_cooperation:
                // Opens a fixed partner page in the in-app browser.
                String cooperationUrl = "http://wap.partner-site.example/index.php/gf/cooperate";
                BrowserActivity.openUrl(_mActivity, cooperationUrl);
                break;
            case R.id.ll_download_manager:
                // The download manager opens only when checkLogin returns true; otherwise nothing
                // further happens here.
                if (checkLogin()) {
                    start(new DownloadManagerFragment());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 安装微信支付插件
     */
    private void installWechatPaymentPlugin() {

        // installPlugin reports its outcome as a boolean, and only false produces the
        // contact-support toast.
        boolean flag = ZqhySafePayPlugin.create(_mActivity).installPlugin();

        if (!flag) {
            ToastHelper.toUserMessage("安装失败，请联系客服！");
        }
    }

    /**
     * 将apk从assets中copy到指定路径
     */
    private boolean copyApkFromAssets(Context context, String fileName, String destPath) {
        boolean copyIsFinish = false;
        try {
            File parentFile = new File(destPath);

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            File file = new File(destPath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            try (InputStream is = context.getAssets().open(fileName);
                 FileOutputStream fos = new FileOutputStream(file)) {
                byte[] temp = new byte[1024];
                int i = 0;
                // read returns -1 at end of stream, and the loop stops on any count that is not
                // positive.
                while ((i = is.read(temp)) > 0) {
                    fos.write(temp, 0, i);
                }
            }
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }
}
