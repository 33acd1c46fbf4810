/*
 * Gates a payment on WeChat being installed and then delegates to a SafePayPlugin, either a new
 * ZqhySafePayPlugin or one the caller supplies. isSafePayReady separately checks that
 * com.quavizo.safepay is installed and not older than the bundled ZqhySafePay.apk. If it is not,
 * the method copies that asset into private storage and opens the installer. The public methods
 * store the application context in a shared field that prepareApkFile reads, so one of them must
 * run before any copy. getInstance creates a single shared instance on first use.
 */
package com.quavizo.btgame.pay.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *  微信支付入口，通过安全收银台(com.quavizo.safepay)调起支付
 *
 *  使用方式：
 *      1、调用isSafePayReady()方法，判断安全收银台是否已安装且为最新版本，否则启动安装。
 *      2、调用startPay()或startPayWithPlugin()方法开始调起支付功能。
 */
public class WechatPayHelper {
    private static WechatPayHelper instance;

    private WechatPayHelper() {
    }

    public static WechatPayHelper getInstance() {
        if (instance == null) {
            instance = new WechatPayHelper();
        }
        return instance;
    }

    /**
     * Matches the name exactly against every installed package name; a null list means not
     * installed.
     */
    private boolean isPackageInstalled(Context context, String packagenName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                pName.add(pkgList.get(i).packageName);
            }
        }
        return pName.contains(packagenName);
    }

    /**
     * 开始支付
     *
     * @param activity
     * @param wxUrl    微信支付链接
     */
    public void startPay(Activity activity, String outTradeNo, String wxUrl) {
        // Stored for prepareApkFile. startPay itself only reads the activity.
        this.context = activity.getApplicationContext();
        //检查是否安装微信
        if (!isWechatInstalled(activity)) {
            Toast.makeText(activity, "您还未安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        //调起安全支付
        ZqhySafePayPlugin.create(activity).startPay(outTradeNo, wxUrl);
    }

    /**
     * 开始支付
     *
     * @param activity
     * @param payPlugin 安全支付插件实例
     * @param wxUrl     微信支付链接
     */
    public void startPayWithPlugin(Activity activity, SafePayPlugin payPlugin, String outTradeNo, String wxUrl) {
        this.context = activity.getApplicationContext();
        //检查是否安装微信
        if (!isWechatInstalled(activity)) {
            Toast.makeText(activity, "您还未安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        //调起安全支付
        if (payPlugin == null) return;
        payPlugin.startPay(outTradeNo, wxUrl);
    }


    /**
     * 判断安全收银台
     *
     * @param context
     * @return
     */
    public boolean isSafePayReady(Activity context) {
        this.context = context.getApplicationContext();
        final String packageName = "com.quavizo.safepay";
        // The && short-circuits, so the version check is skipped when the package is missing.
        // Example: not installed gives false and starts the install; installed at 3 with a bundle
        // at 4 also gives false and starts the install.
        boolean isPayReady = isPackageInstalled(context, packageName) &&
                !isNewerVersionAvailable(context, packageName);
        if (!isPayReady) {
            installSafePay(context);
        }
        // False means the installer was started or a toast was shown, so the caller should check
        // again after installation.
        return isPayReady;
    }

    private void installSafePay(final Activity activity) {
        try {
            // prepareApkFile sets saveDir, which openSafePayApk reads, so it has to run first.
            if (prepareApkFile()) {
                openSafePayApk(activity);
            } else {
                Logger.log("saveApkZq() = false");
                Toast.makeText(activity, "请安装星辰安全收银台", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "请安装星辰安全收银台", Toast.LENGTH_SHORT).show();
        }
    }

    // 安装安全支付插件
    private void openSafePayApk(Activity activity) {
        // The path comes from the saveDir field, and there is no existence check before
        // installApk.
        File apkFile = new File(saveDir + "/ZqhySafePay.apk");
        PackageUtils.installApk(activity, apkFile);
    }

    // 判断是否存在更新的插件包
    private boolean isNewerVersionAvailable(Context context, String packagenName) {
        try {
            //获取应用私有目录，别的应用换不掉其中的apk
            String storageRoot = context.getFilesDir().getAbsolutePath();
            // Recomputes the path in locals. The fallback copy below writes to the same place
            // because prepareApkFile builds an identical path, and it needs the context field
            // already set.
            String saveDir = storageRoot + "/zqhy_wx/saveApk";
            File file = new File(saveDir, "ZqhySafePay.apk");
            if (!file.exists()) prepareApkFile();

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            // A missing or unparseable archive counts as version 0.
            int apkFileVersionCode = pi != null ? pi.versionCode : 0;

            int apkInstallVersionCode = 0;
            List<PackageInfo> pList = pm.getInstalledPackages(0);
            if (pList != null) {
                for (int i = 0; i < pList.size(); i++) {
                    // Substring test, and the first hit wins. With no match the installed version
                    // stays 0, so any parseable bundle with a positive code counts as newer.
                    if (pList.get(i).packageName.contains(packagenName)) {
                        apkInstallVersionCode = pList.get(i).versionCode;
                        break;
                    }
                }
            }
            return apkFileVersionCode > apkInstallVersionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // ------------------------------------检查更新并复制apk------------------------------------------------------

    // 准备安全支付apk文件
    private boolean prepareApkFile() throws Exception {
        //获取应用私有目录，别的应用换不掉其中的apk
        storageRoot = context.getFilesDir().getAbsolutePath();
        saveDir = storageRoot + "/zqhy_wx/saveApk";
        // Each call overwrites the stored copy, because FileOutputStream truncates the file.
        return copyAssetToSaveDir(context, "ZqhySafePay.apk", saveDir);// 将安全支付apk从assets目录中复制到本地
    }

    /**
     * 将安全支付apk从assets目录中复制到本地
     *
     * @param context
     * @param plugInFileName apk文件名
     * @param saveDir        保存apk的目录名
     * @return 是否复制成功
     */
    private boolean copyAssetToSaveDir(Context context, String plugInFileName, String saveDir) {
        try {
            // Reads the saveDir field rather than the parameter; on the prepareApkFile route both
            // hold the same path.
            File saveDirFile = new File(this.saveDir);
            if (!saveDirFile.exists()) {
                saveDirFile.mkdirs();
            }
            File plugInFile = new File(this.saveDir, "ZqhySafePay.apk");
            if (!plugInFile.exists()) {
                plugInFile.createNewFile();
            }
            try (InputStream is = context.getAssets().open(plugInFileName);
                 FileOutputStream fos = new FileOutputStream(plugInFile)) {
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // Copies in 1024-byte chunks until read returns -1.
                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
            }
            return true;
        } catch (IOException e) {
            // Any I/O failure, such as a missing asset or an unwritable directory, is reported as
            // false.
            return false;
        }
    }

    // ------------------------------------  查询安装并安装apk ------------------------------------------------------

    String storageRoot;// 应用私有目录绝对路径
    String saveDir;// APK存放的目录

    /**
     * Application context shared between the public methods and prepareApkFile. It stays null
     * until startPay, startPayWithPlugin or isSafePayReady runs.
     */
    Context context;

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public boolean isWechatInstalled(Context context) {
        List<PackageInfo> pList = context.getPackageManager().getInstalledPackages(0);
        if (pList != null) {
            for (int i = 0; i < pList.size(); i++) {
                // Exact match on WeChat's package name, stopping at the first hit.
                if (pList.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
