// Stand-in for OkServer 1.1.x DownloadInfo (com.lzy.net:okserver, not served): the state and progress of one download task.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

public class DownloadInfo {
    final String taskKey;
    final String url;
    volatile BaseRequest request;
    volatile String fileName;
    volatile String targetFolder;
    volatile String targetPath;
    volatile long downloadLength;
    volatile long totalLength;
    volatile float progress;
    volatile long networkSpeed;
    volatile int state = DownloadManager.NONE;
    volatile DownloadListener listener;

    DownloadInfo(String taskKey, BaseRequest request) {
        this.taskKey = taskKey;
        this.request = request;
        this.url = request.getUrl();
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return url;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    /** The file being written; null until the task has a file name. */
    public String getTargetPath() {
        return targetPath;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /** Fraction done, 0..1. */
    public float getProgress() {
        return progress;
    }

    /** Bytes per second while downloading. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    /** One of DownloadManager.NONE, WAITING, DOWNLOADING, PAUSE, FINISH, ERROR. */
    public int getState() {
        return state;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
