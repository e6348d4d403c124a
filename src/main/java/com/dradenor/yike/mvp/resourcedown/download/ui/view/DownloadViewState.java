/*
 * Names the download pages. switchView builds one page class for each constant.
 */
package com.dradenor.yike.mvp.resourcedown.download.ui.view;

import com.meituan.robust.ChangeQuickRedirect;

public enum DownloadViewState {
    DOWN_ERROR,
    UNZIP_ERROR,
    REQUEST_ERROR,
    LOADING,
    CLEANING,
    CLEAN_SUCCESS,
    TRAFFIC_REMAIND;

    public static ChangeQuickRedirect changeQuickRedirect;
}
