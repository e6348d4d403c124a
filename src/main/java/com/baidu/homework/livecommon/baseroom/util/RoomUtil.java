package com.baidu.homework.livecommon.baseroom.util;

import android.net.Uri;
import android.text.TextUtils;

/** Small helpers for room requests. */
public final class RoomUtil {
    private RoomUtil() {
    }

    /** The host part of a request URL, "" when there is none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
