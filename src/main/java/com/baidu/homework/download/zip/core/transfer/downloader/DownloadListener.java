package com.baidu.homework.download.zip.core.transfer.downloader;

/**
 * The course of one file download, as the OkHttp downloader reports it.
 */
public interface DownloadListener extends com.baidu.homework.download.zip.core.transfer.DownloadListener {
}
