package com.baidu.homework.common.download;

/** Told when a download finished, with its URL and the MD5 of the file. */
public interface DownloadCallback {
    void onDownloaded(String url, String md5);

    /** The same, with a flag the download carried; by default handled like a plain finish. */
    default void onDownloadedWithFlag(String url, String md5, boolean flag) {
        onDownloaded(url, md5);
    }
}
