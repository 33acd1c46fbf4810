// Stand-in for OkGo 2.1.x FileCallback (com.lzy.net:okgo, not served): saves the body to destDir/fileName, reporting progress.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    /** destFileDir null: external storage's download folder; destFileName null: the URL's last path segment. */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir != null ? destFileDir
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/download");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The file name falls back only on the URL's last path segment, or on download_ plus the
        // current time. OkGo's own FileConvert first reads the filename of the Content-Disposition
        // header.
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            java.util.List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() || segments.get(segments.size() - 1).isEmpty()
                    ? "download_" + System.currentTimeMillis() : segments.get(segments.size() - 1);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long done = 0;
        long lastReport = 0;
        long lastBytes = 0;
        long start = SystemClock.elapsedRealtime();
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 200 || done == total) {
                    long interval = Math.max(1, now - (lastReport == 0 ? start : lastReport));
                    report(done, total, (done - lastBytes) * 1000 / interval);
                    lastReport = now;
                    lastBytes = done;
                }
            }
        }
        if (lastBytes != done) {
            report(done, total, 0);
        }
        return file;
    }

    private void report(final long done, final long total, final long speed) {
        final float progress = total > 0 ? done * 1f / total : 0f;
        OkGo.runOnMain(() -> downloadProgress(done, total, progress, speed));
    }
}
