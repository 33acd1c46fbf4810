/*
 * Posts and removes per-game download notifications through the system NotificationManager.
 * showDownloadProgress maps a DownloadInfo to a percent and builds either an ongoing progress
 * notification or a dismissible finished one. cancelNotification removes it. Both go through
 * manager(), which on Android O and later creates the low-importance channel once before use. Both
 * also derive the same id from the game id, so repeated calls update one notification instead of
 * stacking new ones.
 */
package com.quavizo.btgame.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.R;

/**
 * The status-bar notification of a game download: one per game id, with its progress, replaced
 * by "下载完成" when the download ends and removed by cancelNotification.
 */
public class DownloadNotificationHelper {

    private static final String CHANNEL_ID = "game_download";
    /**
     * An eagerly created singleton with no mutable fields, so every caller gets the same behavior.
     */
    private static final DownloadNotificationHelper INSTANCE = new DownloadNotificationHelper();

    public static DownloadNotificationHelper getInstance() {
        return INSTANCE;
    }

    public void showDownloadProgress(Context context, String gameId, String gameName, DownloadInfo info) {
        NotificationManager manager = manager(context);
        if (manager == null || info == null) {
            return;
        }
        // getProgress is a fraction, and the cast truncates. For example, 0.457 gives 45, so 100
        // appears only once the fraction reaches 1.0.
        int percent = (int) (info.getProgress() * 100);
        // Either a FINISH state or a full percent counts as done, so a finished download shows as
        // complete even when the reported fraction lags below 1.0.
        boolean done = info.getState() == DownloadManager.FINISH || percent >= 100;
        // setOnlyAlertOnce keeps repeated progress updates from alerting again. While downloading
        // the notification is ongoing and cannot be swiped away; once done it auto-cancels, so a
        // tap clears it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(gameName)
                .setContentText(done ? "下载完成" : "正在下载 " + percent + "%")
                .setOnlyAlertOnce(true)
                .setOngoing(!done)
                .setAutoCancel(done);
        // No bar is set when done, so the finished notification shows text only.
        if (!done) {
            builder.setProgress(100, percent, false);
        }
        // The same game id gives the same id, so each call replaces the previous notification for
        // that game.
        manager.notify(notificationId(gameId), builder.build());
    }

    public void cancelNotification(String gameId) {
        // Uses the application context, so cancelling works without the screen that showed the
        // progress.
        NotificationManager manager = manager(AppApplication.getContext());
        if (manager != null) {
            manager.cancel(notificationId(gameId));
        }
    }

    private NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required only from Android O. The lookup limits creation to the first call,
        // and earlier versions skip this step entirely.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "游戏下载", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    private static int notificationId(String gameId) {
        // String.hashCode depends only on the characters, so the same game id always yields the
        // same int. For example, game id "12" hashes the string "download_12".
        return ("download_" + gameId).hashCode();
    }
}
