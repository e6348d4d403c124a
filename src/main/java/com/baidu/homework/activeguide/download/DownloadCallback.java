package com.baidu.homework.activeguide.download;

/**
 * The end of a guide download.
 */
public interface DownloadCallback {
    void onSuccess();

    void onError(String reason);
}
