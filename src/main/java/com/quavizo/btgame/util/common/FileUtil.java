package com.quavizo.btgame.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.quavizo.btgame.cache.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on external storage: the download folder, deleting, saving pictures and announcing them
 * to the gallery.
 */
public class FileUtil {

    /** The folder app updates are downloaded to. */
    public static String getDownloadDir() {
        return CacheManager.getInstance().getApkSaveDir().getPath();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Writes the bitmap as PNG to dir/fileName; returns its path, or null when it failed. */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Has the media scanner index the saved picture so it shows in the gallery. */
    public static void notifyGallery(Context context, String path, String fileName) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static void scanFile(Context context, String path, String fileName) {
        notifyGallery(context, path, fileName);
    }
}
