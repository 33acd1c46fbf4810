package com.quavizo.btgame.util;

import android.content.Context;

import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.util.common.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folder.
 */
public class CacheUtils {

    /** Bytes of all files under dir. */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** A byte count as "0K", "12.3K", "4.5M" or "1.2G". */
    public static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fM", mb);
        }
        return String.format(Locale.US, "%.1fG", mb / 1024);
    }

    /** Deletes everything in the app's cache folder (CacheManager.getAppCacheDir), keeping the folder. */
    public static void clearDataDir(Context context) {
        File[] children = CacheManager.getInstance().getAppCacheDir(context).listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteFile(child);
            }
        }
    }
}
