package com.baidu.homework.livecommon.baseroom.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers of the room statistics.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /** The host of a URL, or "" when there is none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
