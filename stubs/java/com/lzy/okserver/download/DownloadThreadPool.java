// Stand-in for OkServer 1.1.x DownloadThreadPool (com.lzy.net:okserver, not served): holds the download executor.
package com.lzy.okserver.download;

import com.lzy.okserver.task.ExecutorWithListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {
    private static final int POOL_SIZE = 3;

    private final ExecutorWithListener executor = new ExecutorWithListener(POOL_SIZE, POOL_SIZE, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public ExecutorWithListener getExecutor() {
        return executor;
    }
}
