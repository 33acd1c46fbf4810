package com.quavizo.btgame.util.common;

import android.content.pm.PackageManager;

import com.quavizo.btgame.util.log.Logger;

/**
 * Sees every runtime-permission result before the screens do and logs the refused ones.
 */
public class PermissionUtils {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Logger.log("permission refused (request " + requestCode + "): " + permissions[i]);
            }
        }
    }
}
