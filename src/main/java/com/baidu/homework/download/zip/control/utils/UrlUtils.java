package com.baidu.homework.download.zip.control.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers of the resource downloads.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The last path segment of url ("" when there is none). */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
