/*
 * Runs a payment through a separate cashier app whose APK ships in assets. The APK is copied into
 * the app's private files directory and handed to the system installer when that package is
 * missing or older than the bundled copy. startPay calls prepareSafePay, and only when the copy,
 * the install check and the version check all pass does it send an explicit intent with the trade
 * number and payment string to the cashier's PayActivity. Subclasses supply the package name
 * through the constructor and the asset name through getPluginFileName. prepareSaveDir fills
 * saveDir before every openInstaller call.
 */
package com.quavizo.btgame.pay.wechat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
 * 安全支付插件
 * 使用的时候需要先实例化，然后调用startPay方法
 */
public abstract class SafePayPlugin {
    private Activity activity;
    private String plugInFileName;//安装包名
    protected String packageName;//包名

    String storageRoot;// 应用私有目录绝对路径
    String saveDir;// APK存放的目录


    /**
     * 构造函数
     * @param activity
     * @param packageName 安装包包名
     */
    public SafePayPlugin(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
        // getPluginFileName runs inside the superclass constructor, before any subclass field is
        // initialised, so an override must not read instance state; both shown subclasses return
        // literals.
        this.plugInFileName = getPluginFileName();
        Logger.log("packageName :" + packageName);
        Logger.log("plugInFileName :" + plugInFileName);
    }

    /**
     * 获取插件名称
     * 子类必须实现
     * @return
     */
    abstract String getPluginFileName();

    /**
     * 开启支付
     *
     * @param outTradeNo 唯一标识
     * @param wxUrl 支付串,微信支付调起参数
     */
    public void startPay(final String outTradeNo, final String wxUrl) {
        //判断安全支付
        if (prepareSafePay()) {
            // Reached only when the cashier app is installed and not older than the bundle. An
            // ActivityNotFoundException means the explicit component did not resolve, and it is
            // reported with a conflict toast instead of crashing.
            try {
                launchWechatPay(outTradeNo, wxUrl);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "支付冲突！如有安装多个乐嗨嗨APP，请保留其一", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The installer may already be open at this point, but nothing retries the payment, so
            // the caller has to call startPay again after installation.
            Logger.log("saveApkZq() = false");
        }
    }


    /**
     * 安全支付处理
     *
     * @return
     */
    public boolean prepareSafePay() {
        // Returns true only when the asset copy succeeds, the package is installed and the bundled
        // versionCode is not higher than the installed one. Every other path opens the installer
        // or shows a toast and returns false.
        try {
            if (prepareSaveDir()) {
                if (!isPackageInstalled(activity)) {
                    openInstaller();
                } else if (isNewerVersionAvailable(activity, packageName)) {
                    openInstaller();
                } else {
                    return true;
                }
            } else {
                Logger.log("saveApkZq() = false");
                Toast.makeText(activity, "请安装安全收银台_1", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "请安装安全收银台_2", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 安装安全支付插件
     *
     * @return
     */
    public boolean installPlugin() {
        // Unlike prepareSafePay, this skips the install and version checks and hands the freshly
        // copied APK straight to the installer.
        try {
            if (prepareSaveDir()) {
                openInstaller();
                return true;
            } else {
                Logger.log("saveApkZq() = false");
                Toast.makeText(activity, "安装失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "安装失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    // ------------------------------------  查询安装并安装apk ------------------------------------------------------

    // 安装安全支付插件
    private void openInstaller() {
        File apkFile = new File(saveDir, plugInFileName);
        // Does nothing when the copy is absent; prepareSaveDir has just written it on both calling
        // paths.
        if (apkFile.exists()) {
            PackageUtils.installApk(activity, apkFile);
        }
    }

    /**
     * 启动微信支付
     *
     * @param outTradeNo 唯一标识
     * @param wxUrl 支付串,微信支付调起参数
     */
    private void launchWechatPay(String outTradeNo,String wxUrl) {
        // The cashier app receives the calling package, the payment string, the trade number and
        // the current orientation as the Configuration int value.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("package", activity.getPackageName());
        intent.putExtra("wx_url", wxUrl);
        intent.putExtra("out_trade_no", outTradeNo);
        intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
        // This local shadows the activity field, which is why the launch below goes through
        // this.activity.
        String activity = packageName + ".wechatpay.PayActivity";
        intent.setComponent(new ComponentName(packageName, activity));
        // Keeps the payment screen out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.activity.startActivity(intent);

    }

    // ------------------------------------检查更新并复制apk------------------------------------------------------

    // 准备安全支付apk文件
    private boolean prepareSaveDir() throws Exception {
        //获取应用私有目录，别的应用换不掉其中的apk
        storageRoot = activity.getFilesDir().getAbsolutePath();
        // The path is rebuilt on each call, which also sets the field that openInstaller reads.
        saveDir = storageRoot + "/zqhy_wx/saveApk";
        return copyAssetToSaveDir(activity, plugInFileName);// 将安全支付apk从assets目录中复制到本地
    }

    // 将安全支付apk从assets目录中复制到本地
    private boolean copyAssetToSaveDir(Context context, String plugInFileName) {
        try {
            File saveDirFile = new File(saveDir);
            if (!saveDirFile.exists()) {
                saveDirFile.mkdirs();
            }
            File plugInFile = new File(saveDir, this.plugInFileName);
            if (!plugInFile.exists()) {
                plugInFile.createNewFile();
            }
            // FileOutputStream truncates the target, so each call overwrites the previous copy
            // with the current asset. Both streams close even when a read or write throws.
            try (InputStream is = context.getAssets().open(plugInFileName);
                 FileOutputStream fos = new FileOutputStream(plugInFile)) {
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
            }
            return true;
        } catch (IOException e) {
            // Any I/O failure, such as a missing asset or an unwritable directory, becomes false
            // instead of propagating.
            return false;
        }
    }

    // 判断安全支付插件是否已经安装
    private boolean isPackageInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        // Collects every installed package name and matches packageName exactly; a null list
        // counts as not installed.
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                pName.add(pkgList.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    // 判断是否存在更新的插件包
    private boolean isNewerVersionAvailable(Context context, String packagenName) {
        try {
            //获取应用私有目录，别的应用换不掉其中的apk
            String storageRoot = context.getFilesDir().getAbsolutePath();
            // Recomputes the same path as prepareSaveDir in locals, so the version check does not
            // rely on the fields already being set.
            String saveDir = storageRoot + "/zqhy_wx/saveApk";
            File file = new File(saveDir, plugInFileName);
            // Copies the asset again when it is missing. If that copy fails, getPackageArchiveInfo
            // yields null below and the bundle counts as version 0.
            if (!file.exists()) prepareSaveDir();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            // With a non-negative installed code, a bundle version of 0 never wins, so an
            // unparseable bundle never prompts a reinstall.
            int apkFileVersionCode = pi != null ? pi.versionCode : 0;
            int apkInstallVersionCode = 0;
            List<PackageInfo> pList = pm.getInstalledPackages(0);
            if (pList != null) {
                for (int i = 0; i < pList.size(); i++) {
                    // Uses a substring test and stops at the first hit in list order, so any
                    // package whose name contains packagenName can supply the installed version.
                    // With no match the installed version stays 0.
                    if (pList.get(i).packageName.contains(packagenName)) {
                        apkInstallVersionCode = pList.get(i).versionCode;
                        break;
                    }
                }
            }
            Logger.log("apkFileVersionCode = " + apkFileVersionCode);
            Logger.log("apkInstallVersionCode = " + apkInstallVersionCode);
            // Example: bundled 7 against installed 6 gives true; bundled 6 against installed 7
            // gives false, so a downgrade is never offered.
            return apkFileVersionCode > apkInstallVersionCode;
        }  catch (Exception e) {
            // Any failure, including an exception from the fallback copy, reports no update.
            e.printStackTrace();
        }
        return false;
    }

}
