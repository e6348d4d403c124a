package com.baidu.homework.download.base.step.core;

import android.view.ViewGroup;

import com.baidu.homework.download.base.retry.RetryListener;
import com.baidu.homework.download.base.status.DownloadErrorCode;
import com.syronix.down.control.strategy.TaskInfo;

/**
 * The download screen's view of a lesson download: where it draws, whom it tells about retries,
 * and the progress, speed and errors it shows.
 */
public interface DownloadCallback {
    void bindView(ViewGroup parent);

    void setRetryListener(RetryListener listener);

    void startDownload();

    void onPrepare();

    void onSpeed(long speed, String readableSpeed);

    void onProgress(int progress);

    void onError(DownloadErrorCode code, TaskInfo taskInfo, Exception e);

    /** A blocking dialog (storage cleaning, mobile network) over the download view. */
    void showErrorDialog(com.baidu.homework.download.base.error.DownloadErrorCode code, TaskInfo taskInfo, Exception e);

    void release();

    /** Calls with the optional arguments left out, as Kotlin callers make them. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onError$default(DownloadCallback callback, DownloadErrorCode code, TaskInfo taskInfo,
                                           Exception e, int mask, Object marker) {
            callback.onError(code, taskInfo, (mask & 4) != 0 ? null : e);
        }
    }

    final class Companion {
        private Companion() {
        }

        public static void showErrorDialog$default(DownloadCallback callback, com.baidu.homework.download.base.error.DownloadErrorCode code,
                                                   TaskInfo taskInfo, Exception e, int mask, Object marker) {
            callback.showErrorDialog(code, (mask & 2) != 0 ? null : taskInfo, (mask & 4) != 0 ? null : e);
        }
    }
}
