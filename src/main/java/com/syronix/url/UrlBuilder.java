package com.syronix.url;

import android.text.TextUtils;

import com.baidu.homework.base.AppHost;
import com.syronix.util.PayListStatus;

/** Turns the URL a page or signal gives into the one a web view loads. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    /** A path relative to the app's host gets the host in front; a full URL is kept. */
    public static String build(String url) {
        if (TextUtils.isEmpty(url) || PayListStatus.isFullUrl(url)) {
            return url;
        }
        String host = AppHost.getHost();
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        return url.startsWith("/") || host.endsWith("/") ? host + url : host + "/" + url;
    }

    public static String buildUrl(String url) {
        return build(url);
    }
}
