// Stand-in for OkServer 1.1.x DownloadService (com.lzy.net:okserver, not served): access to the one DownloadManager.
package com.lzy.okserver.download;

public final class DownloadService {
    private DownloadService() {
    }

    public static DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }
}
