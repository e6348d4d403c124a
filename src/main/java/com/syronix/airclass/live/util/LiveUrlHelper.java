package com.syronix.airclass.live.util;

import android.text.TextUtils;

import com.baidu.homework.base.AppHost;

/**
 * Page URLs of the live module: a path without a host is put on the app's API host.
 */
public final class LiveUrlHelper {
    private LiveUrlHelper() {
    }

    public static String convertUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        String host = AppHost.getHost();
        return url.startsWith("/") ? host + url : host + "/" + url;
    }
}
