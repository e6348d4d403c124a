package com.baidu.homework.download.base.step.record;

/**
 * The download view a download screen activity supplies.
 */
public interface DownloadCallback extends com.baidu.homework.download.base.step.core.DownloadCallback {
}
