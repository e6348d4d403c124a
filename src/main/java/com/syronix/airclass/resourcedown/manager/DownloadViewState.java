/*
 * Names each screen DownloadViewManager.switchState can build, one StateView class per constant.
 */
package com.syronix.airclass.resourcedown.manager;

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
