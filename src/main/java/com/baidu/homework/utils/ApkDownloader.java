package com.baidu.homework.utils;

/**
 * Download of an app package.
 */
public final class ApkDownloader {
    private ApkDownloader() {
    }

    /** Progress (0-100), success or failure of a package download, on the main thread. */
    public abstract static class ApkDownloadListener {
        public void onProgress(int progress) {
        }

        public void onSuccess() {
        }

        public void onFail() {
            onFailure();
        }

        public void onFailure() {
        }
    }
}
