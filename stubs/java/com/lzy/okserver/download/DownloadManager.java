// Stand-in for OkServer 1.1.x DownloadManager (com.lzy.net:okserver, not served): file download tasks over okhttp3 with pause/resume.
package com.lzy.okserver.download;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Tasks are kept in memory, keyed by taskKey, and run on getThreadPool()'s executor. A task writes
 * to targetFolder/fileName; pause keeps the partial file, and a later resume asks the server for
 * the rest with a Range header (starting over when the server ignores it). Listener calls and the
 * state changes they report arrive on the main thread.
 */
public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Tasks live only in this list and in the DownloadInfo objects it holds, so none of them
     * outlives the process, unlike OkServer, which also stores each task in its database.
     */
    private final List<DownloadInfo> allTask = new CopyOnWriteArrayList<>();
    private final Map<String, Worker> workers = new ConcurrentHashMap<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private String targetFolder;

    static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /** Every task, oldest first; the list is live (removeTask takes a task out of it). */
    public List<DownloadInfo> getAllTask() {
        return allTask;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : allTask) {
            if (info.taskKey.equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    public void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        addTask(null, taskKey, request, listener);
    }

    /** Adds and starts a task; for a known taskKey it takes the new listener and resumes a stopped task. */
    public void addTask(String fileName, String taskKey, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            info = new DownloadInfo(taskKey, request);
            info.targetFolder = folder();
            info.fileName = fileName != null && !fileName.isEmpty() ? fileName : nameFromUrl(request.getUrl());
            info.targetPath = new File(info.targetFolder, info.fileName).getAbsolutePath();
            // A new task starts from zero: a file left under the same name by an earlier task is
            // not this task's partial download.
            new File(info.targetPath).delete();
            allTask.add(info);
        } else if (request != null) {
            info.request = request;
        }
        if (listener != null) {
            info.listener = listener;
        }
        if (info.state == NONE || info.state == PAUSE || info.state == ERROR) {
            enqueue(info);
        }
    }

    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null || (info.state != WAITING && info.state != DOWNLOADING)) {
            return;
        }
        stopWorker(taskKey);
        info.networkSpeed = 0;
        changeState(info, PAUSE);
    }

    /** Starts the task again: a finished one from zero, any other one from where its file ends. */
    public void restartTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        stopWorker(taskKey);
        if (info.state == FINISH) {
            new File(info.targetPath).delete();
            info.downloadLength = 0;
            info.progress = 0;
        }
        enqueue(info);
    }

    /** Stops the task and forgets it; the downloaded file stays on disk. */
    public void removeTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        stopWorker(taskKey);
        allTask.remove(info);
    }

    private void enqueue(DownloadInfo info) {
        Worker worker = new Worker(info);
        workers.put(info.taskKey, worker);
        changeState(info, WAITING);
        threadPool.getExecutor().execute(worker);
    }

    private void stopWorker(String taskKey) {
        Worker worker = workers.remove(taskKey);
        if (worker != null) {
            worker.cancel();
            threadPool.getExecutor().remove(worker);
        }
    }

    private void changeState(DownloadInfo info, int state) {
        info.state = state;
        OkGo.runOnMain(() -> {
            DownloadListener l = info.listener;
            if (l != null) {
                l.onProgress(info);
            }
        });
    }

    private String folder() {
        if (targetFolder == null) {
            File dir = null;
            Context context = appContext();
            if (context != null) {
                dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    dir = new File(context.getFilesDir(), "download");
                }
            }
            if (dir == null) {
                dir = new File(Environment.getExternalStorageDirectory(), "download");
            }
            targetFolder = dir.getAbsolutePath();
        }
        return targetFolder;
    }

    private static Context appContext() {
        // In this stub OkGo.getContext() returns null when OkGo.init was never called, and this
        // null check and the fallback below rely on that; OkGo itself throws an
        // IllegalStateException in that case.
        if (OkGo.getContext() != null) {
            return OkGo.getContext();
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String nameFromUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed != null) {
            List<String> segments = parsed.pathSegments();
            String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (!last.isEmpty()) {
                return last;
            }
        }
        return "download_" + Integer.toHexString(url.hashCode());
    }

    /** Downloads one task on a pool thread. */
    private class Worker implements Runnable {
        private final DownloadInfo info;
        private volatile boolean cancelled;
        private volatile Call call;

        Worker(DownloadInfo info) {
            this.info = info;
        }

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                download();
                if (cancelled) {
                    return;
                }
                workers.remove(info.taskKey, this);
                info.networkSpeed = 0;
                info.progress = 1f;
                changeState(info, FINISH);
                OkGo.runOnMain(() -> {
                    DownloadListener l = info.listener;
                    if (l != null) {
                        l.onFinish(info);
                    }
                });
            } catch (final Exception e) {
                if (cancelled) {
                    return;
                }
                workers.remove(info.taskKey, this);
                info.networkSpeed = 0;
                changeState(info, ERROR);
                OkGo.runOnMain(() -> {
                    DownloadListener l = info.listener;
                    if (l != null) {
                        l.onError(info, e.getMessage(), e);
                    }
                });
            }
        }

        private void download() throws IOException {
            File file = new File(info.targetPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            long start = file.exists() ? file.length() : 0;
            Request request = info.request.generateRequest();
            if (start > 0) {
                request = request.newBuilder().header("Range", "bytes=" + start + "-").build();
            }
            call = info.request.generateCall(request);
            if (cancelled) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                if (response.code() == 416 && start > 0) {
                    // The saved part is already the whole file.
                    info.downloadLength = start;
                    info.totalLength = start;
                    return;
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + info.url);
                }
                boolean append = start > 0 && response.code() == 206;
                if (!append) {
                    start = 0;
                }
                ResponseBody body = response.body();
                long length = body.contentLength();
                info.totalLength = length >= 0 ? start + length : -1;
                info.downloadLength = start;
                if (!cancelled) {
                    changeState(info, DOWNLOADING);
                }
                byte[] buffer = new byte[8192];
                long lastReport = System.nanoTime() / 1000000;
                long bytesSinceReport = 0;
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        info.downloadLength += n;
                        bytesSinceReport += n;
                        long now = System.nanoTime() / 1000000;
                        if (now - lastReport >= 300) {
                            info.networkSpeed = bytesSinceReport * 1000 / Math.max(1, now - lastReport);
                            info.progress = info.totalLength > 0 ? info.downloadLength * 1f / info.totalLength : 0f;
                            lastReport = now;
                            bytesSinceReport = 0;
                            if (!cancelled) {
                                changeState(info, DOWNLOADING);
                            }
                        }
                    }
                }
                if (info.totalLength < 0) {
                    info.totalLength = info.downloadLength;
                }
            }
        }
    }
}
