/*
 * Holds the task info and an optional listener for one download, and passes progress, completion,
 * error and cancel events to that listener only when one has been set; with no listener the events
 * are dropped. start and stop do nothing here, and OkhttpDownloader overrides both.
 */
package com.baidu.homework.download.zip.core.transfer.downloader;

import android.text.TextUtils;

import com.baidu.homework.download.zip.DownloadLog;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.core.transfer.DownloadListener;

public class BaseDownloader {

    /**
     * 下载信息(原始 url/ 最新url/ 保存路径/ md5 等)
     */
    protected OffLineTaskInfo taskInfo;

    /**
     * 下载回调
     */
    protected DownloadListener listener;

    public BaseDownloader(final OffLineTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Matches "zip" anywhere in the name, not only as an extension, so both "a.zip" and
     * "zipcode.png" return true.
     */
    public boolean isZipFile(String fileName) {
        return (!TextUtils.isEmpty(fileName) && fileName.contains("zip"));
    }

    public void start() {
    }

    public void stop() {
    }

    public void onProgress(long total, long downloaded, int percent) {
        if (listener != null) {
            listener.onProgress(total, downloaded, percent);
        }
    }

    public void onComplete(long contentLength, boolean isZipFile) {
        if (listener != null) {
            listener.onComplete(contentLength, isZipFile);
        }
    }

    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * The where number is only logged and tells which check saw the cancel; the listener receives
     * onStop.
     */
    public void onCancelled(String tag, int where) {
        DownloadLog.logger.e(tag, "取消下载了 " + where);
        if (listener != null) {
            listener.onStop();
        }
    }
}
