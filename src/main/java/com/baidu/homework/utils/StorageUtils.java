/*
 * Downloads one URL into a file on a background thread with OkHttp and posts progress, success or
 * failure to a listener on the main thread. The static current and currentTarget fields record the
 * single running download. Because download calls reset first, starting a new download cancels the
 * previous one. Bytes go to a sibling .tmp file that is renamed to the target only after the whole
 * body is read. deleteDownload and clearCache use the same state to stop the matching download and
 * remove leftover .tmp files.
 */
package com.baidu.homework.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an app package to a file (one download at a time) and cleans up package files.
 */
public final class StorageUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private static Call current;
    private static File currentTarget;

    private StorageUtils() {
    }

    public static synchronized void download(File target, String url, ApkDownloader.ApkDownloadListener listener) {
        reset();
        // The partial data sits beside the target as <target>.tmp, and the target itself appears
        // only with the final rename.
        File temp = new File(target.getAbsolutePath() + ".tmp");
        Call call;
        try {
            // An invalid URL makes Request.Builder.url throw IllegalArgumentException, so the
            // failure is reported without starting a thread.
            call = CLIENT.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            MAIN.post(listener::onFail);
            return;
        }
        current = call;
        currentTarget = target;
        new Thread(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = response.body().contentLength();
                File dir = target.getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[16384];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The percentage needs a known length, but contentLength is -1 when
                        // unknown, and then progress stays 0. For example, 8000 of 32000 bytes
                        // gives 25. A post is made only when the whole percentage changes.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            MAIN.post(() -> listener.onProgress(percent));
                        }
                    }
                }
                // A failed rename counts as a failure and goes to the catch branch, where the temp
                // file may be deleted.
                if (!temp.renameTo(target)) {
                    throw new java.io.IOException("cannot move the package into place");
                }
                MAIN.post(listener::onSuccess);
            } catch (Exception e) {
                // The temp file is deleted only if this call is still current or the current
                // target is a different file. If a newer download to the same target has started,
                // it writes to the same .tmp name, so the file is kept.
                synchronized (StorageUtils.class) {
                    if (current == call || !target.equals(currentTarget)) {
                        temp.delete();
                    }
                }
                // A call cancelled through reset reports nothing, so a replaced or stopped
                // download never signals failure.
                if (!call.isCanceled()) {
                    MAIN.post(listener::onFail);
                }
            }
        }, "apk-download").start();
    }

    /** Stops the running download, if any. */
    public static synchronized void reset() {
        // Cancelling makes the worker's execute or read throw, which sends it into its catch
        // branch.
        if (current != null) {
            current.cancel();
            current = null;
        }
        currentTarget = null;
    }

    /** Stops the download of path and deletes what it left. */
    public static synchronized void deleteDownload(String path) {
        // Only a download writing to this exact path is stopped, and a download to another path
        // keeps running.
        if (currentTarget != null && currentTarget.getAbsolutePath().equals(path)) {
            reset();
        }
        deleteFile(path);
        deleteFile(path + ".tmp");
    }

    public static boolean deleteFile(String path) {
        File file = path == null ? null : new File(path);
        // Returns true when there was nothing to delete (a null path or a missing file) or when
        // the delete succeeded.
        return file == null || !file.exists() || file.delete();
    }

    /** Deletes the unfinished package files next to the last download. */
    public static synchronized void clearCache() {
        // This works only while currentTarget is set, so after reset or before any download
        // nothing is deleted. Otherwise every .tmp file in that directory is removed.
        File dir = currentTarget == null ? null : currentTarget.getParentFile();
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".tmp"));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
