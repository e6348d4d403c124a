/*
 * Turns download entries into an error code string and, when any entry has an empty url, stores
 * that code in the lastErrorCode shared through ErrorCodeResolver; exceptions map to a fixed code.
 */
package com.dradenor.yike.mvp.resourcedown.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.util.LogUtil;

import java.util.List;

public class DefaultErrorCodeResolver extends ErrorCodeResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getErrorCodeFromList(List<DownloadInfo> downloadInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadInfos}, this, changeQuickRedirect, false, 49728, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input returns "100" directly and leaves lastErrorCode unchanged.
        if (downloadInfos == null || downloadInfos.size() == 0) {
            return "100";
        }
        // Stays null until the first entry with an empty url, so the "101" prefix appears once;
        // empty urls on entries of fileType 3 and 7 give 101_3_7.
        StringBuilder codeBuilder = null;
        for (DownloadInfo downloadInfo : downloadInfos) {
            if (TextUtils.isEmpty(downloadInfo.url)) {
                if (codeBuilder == null) {
                    codeBuilder = new StringBuilder("101");
                }
                codeBuilder.append("_").append(downloadInfo.fileType);
            }
        }
        // When every url is present, lastErrorCode keeps its previous value (initially empty) and
        // that value is what gets logged and returned.
        if (codeBuilder != null) {
            lastErrorCode = codeBuilder.toString();
        }
        LogUtil.logError("ErrorCode", "getErrorCode " + lastErrorCode);
        return lastErrorCode;
    }

    @Override
    public String getErrorCodeFromException(Exception e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 49729, new Class[]{Exception.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A non-null exception with a non-null message yields "103"; a null exception or null
        // message yields the empty string.
        if (e != null) {
            if (e.getMessage() != null) {
                if (e.getMessage().contains("")) {
                    return "103";
                }
            }
        }
        return "";
    }
}
