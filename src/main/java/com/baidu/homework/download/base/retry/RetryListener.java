package com.baidu.homework.download.base.retry;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @description: 重试回调接口
 */
public interface RetryListener {

    /**
     * 重试回调
     *
     * @param retryEvent 重试事件类型
     */
    void onRetryEvent(RetryEvent retryEvent);

    /**
     * OnUse4GDownload asks to continue over 4G; OnRetryDownload asks to download again.
     */
    enum RetryEvent {
        /**
         * 使用 4G 下载
         */
        OnUse4GDownload,

        /**
         * 重试下载
         */
        OnRetryDownload;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
