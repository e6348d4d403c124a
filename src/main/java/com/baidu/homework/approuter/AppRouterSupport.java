package com.baidu.homework.approuter;

import android.text.TextUtils;

/**
 * The app's own page-route scheme ("approuter://"), which the page-jump helper can open.
 */
public final class AppRouterSupport {
    public static final String SCHEME = "approuter";

    private AppRouterSupport() {
    }

    public static boolean isSupportAppRouterScheme(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(SCHEME + "://");
    }
}
