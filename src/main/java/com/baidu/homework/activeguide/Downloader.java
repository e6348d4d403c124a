/*
 * Downloads a URL to a file path on a new background thread, using one lazily built OkHttp client.
 * The body is written to "<path>.tmp" and renamed to the path only after the whole body is read.
 * Every outcome, including bad input, reaches the callback on the main thread through the shared
 * handler.
 */
package com.baidu.homework.activeguide;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.activeguide.download.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the guide video to a file in the background; the callback runs on the main thread.
 */
public final class Downloader {
    public static final Downloader INSTANCE = new Downloader();

    /**
     * Posting through this main-looper handler keeps onSuccess and onError off the download
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    private Downloader() {
    }

    /**
     * Synchronized so that concurrent first downloads build only one client.
     */
    public synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        }
    }

    public void download(String url, String path, DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            // This is posted rather than called directly, so the callback never runs inside
            // download() and always runs on the main thread.
            main.post(() -> callback.onError("no url or path"));
            return;
        }
        init();
        new Thread(() -> {
            File target = new File(path);
            File temp = new File(path + ".tmp");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                File dir = target.getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies 8 KB at a time until read returns -1 at the end of the body.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                // Until this rename, the target path never holds a partly written file.
                if (!temp.renameTo(target)) {
                    throw new java.io.IOException("cannot move " + temp + " to " + target);
                }
                main.post(callback::onSuccess);
            } catch (Exception e) {
                // Any failure, whether HTTP, I/O or rename, removes the partial temp file before
                // reporting.
                temp.delete();
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        }, "guide-download").start();
    }
}
