/*
 * Reads the app's own version code and name once, when an instance is built, and passes update
 * installs on to PackageUtils with the path turned into a File. Each getInstance call builds a
 * fresh instance, so its values match the package installed at that moment.
 */
package com.quavizo.btgame.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavizo.btgame.util.PackageUtils;

import java.io.File;

/**
 * The installed app's version, and installing a downloaded update.
 */
public class AppUpdateUtil {

    private final int versionCode;
    private final String versionName;

    private AppUpdateUtil(Context context) {
        int code = 0;
        String name = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
            // A missing versionName becomes "", so getVersionName never returns null; the code
            // stays 0 if the lookup fails.
            name = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // own package: always found
        }
        versionCode = code;
        versionName = name;
    }

    public static AppUpdateUtil getInstance(Context context) {
        return new AppUpdateUtil(context);
    }

    public static AppUpdateUtil getVersionInfo(Context context) {
        return getInstance(context);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * apkPath must not be null, since new File(null) throws; a path to a missing file makes
     * PackageUtils return without doing anything.
     */
    public static void installApk(Activity activity, String apkPath) {
        PackageUtils.installApk(activity, new File(apkPath));
    }

    public static void installUpdate(Activity activity, String apkPath) {
        installApk(activity, apkPath);
    }
}
