/*
 * Base resolver whose two lookups return empty strings unless a subclass overrides them, plus a
 * static lastErrorCode exposed through getLastErrorCode.
 */
package com.dradenor.yike.mvp.resourcedown.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;

import java.util.List;

public abstract class ErrorCodeResolver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so a value written by any resolver instance or subclass is the one getLastErrorCode
     * reports.
     */
    protected static String lastErrorCode = "";

    public String getErrorCodeFromList(List<DownloadInfo> downloadInfos) {
        return "";
    }
    public String getErrorCodeFromException(Exception e){
        return "";
    }
    public static String getLastErrorCode() {
        return lastErrorCode;
    }
}
