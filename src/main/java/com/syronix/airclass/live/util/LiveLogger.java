package com.syronix.airclass.live.util;

import android.net.Uri;

import com.baidu.homework.livecommon.LiveContext;

/**
 * Where the live players log and take their time from: the time (NTP) host lives with the app's
 * API host.
 */
public final class LiveLogger {
    private LiveLogger() {
    }

    /** The time host, without scheme; "" when the app has no API address. */
    public static String getNtpHost() {
        String base = LiveContext.getBaseUrl();
        Uri uri = base == null ? null : Uri.parse(base);
        if (uri == null || uri.getHost() == null) {
            return "";
        }
        return uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }
}
