package com.baidu.homework.download.base.ui.common;

/**
 * One page of the download screen (downloading, or blocked with a retry).
 */
public interface DownloadStage {
    void show();

    void hide();
}
