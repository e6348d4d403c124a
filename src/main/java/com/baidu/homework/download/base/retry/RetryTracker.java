/*
 * Counts repeats of the same download error code within a 60-second window, held in static fields,
 * so every caller shares one count through the single instance.
 */
package com.baidu.homework.download.base.retry;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.download.base.status.DownloadErrorCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description: 记录重试次数和错误码，用于计算是否应该进入下一次重试
 */
public final class RetryTracker {

    public static final RetryTracker instance = new RetryTracker();
    private static long lastRetryTime;
    private static int retryCount;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DownloadErrorCode lastErrorCode;

    private RetryTracker() {

    }

    public final void recordError(DownloadErrorCode dCode) {
        if (PatchProxy.proxy(new Object[]{dCode}, this, changeQuickRedirect, false, 9949, new Class[]{DownloadErrorCode.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(dCode, "dCode");
        // The window starts when the count resets to 1, not at the latest error: the same code at
        // 0 s, 30 s and 70 s gives counts 1, 2, 1.
        if (dCode == lastErrorCode && System.currentTimeMillis() - lastRetryTime <= 60000) {
            retryCount++;
        } else {
            retryCount = 1;
            lastRetryTime = System.currentTimeMillis();
        }
        lastErrorCode = dCode;
    }

    public final boolean isRetryLimitReached() {
        // Reached at the second same-code error inside the window.
        return retryCount >= 2;
    }

    /**
     * Clears the state, so the next recordError starts again at a count of 1.
     */
    public final void reset() {
        lastRetryTime = 0L;
        retryCount = 0;
        lastErrorCode = null;
    }
}
