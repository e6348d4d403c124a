package com.syronix.airclass.live.config;

import android.net.Uri;

import com.baidu.homework.livecommon.LiveContext;

/**
 * Hosts the live players talk to.
 */
public final class LiveHostConfig {
    private LiveHostConfig() {
    }

    /** The http host of the live API (scheme and host of the app's base address). */
    public static String getHttpHost() {
        String base = LiveContext.getBaseUrl();
        if (base == null) {
            return "";
        }
        Uri uri = Uri.parse(base);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return base;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }
}
