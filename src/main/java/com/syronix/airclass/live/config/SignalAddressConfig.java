package com.syronix.airclass.live.config;

import android.net.Uri;

import com.baidu.homework.livecommon.LiveContext;

/**
 * Hosts of the stream player's signal servers (scheduling and pull), without scheme; they live
 * with the app's API host.
 */
public final class SignalAddressConfig {
    private SignalAddressConfig() {
    }

    public static String getScheduleAddress() {
        return apiHost();
    }

    public static String getPullAddress() {
        return apiHost();
    }

    private static String apiHost() {
        String base = LiveContext.getBaseUrl();
        if (base == null || base.isEmpty()) {
            return "";
        }
        Uri uri = Uri.parse(base);
        if (uri.getHost() == null) {
            return "";
        }
        return uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }
}
