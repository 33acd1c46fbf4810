// Stand-in for OkServer 1.1.x DownloadListener (com.lzy.net:okserver, not served): download callbacks, run on the main thread.
package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

public abstract class DownloadListener {
    private Object userTag;

    /** Every progress step and every state change (waiting, pause, ...). */
    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}
