package com.baidu.homework.download.zip.core.transfer;

/**
 * The course of one file download: progress, completion, error or stop.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(long total, long downloaded, int percent);

    void onComplete(long contentLength, boolean isZipFile);

    void onError(Exception e);

    void onStop();
}
