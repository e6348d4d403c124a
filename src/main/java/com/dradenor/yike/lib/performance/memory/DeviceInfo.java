package com.dradenor.yike.lib.performance.memory;

import android.content.Context;
import android.webkit.WebSettings;

import com.baidu.homework.base.AppContextHolder;

/** Device facts for performance reports. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The web view's user agent, or the HTTP stack's when no web view is available. */
    public static String getUserAgent(Context context) {
        try {
            if (context != null) {
                return WebSettings.getDefaultUserAgent(context);
            }
        } catch (RuntimeException ignored) {
            // no web view on this device
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getChannelId(Context context) {
        String channel = AppContextHolder.getChannelId();
        return channel == null ? "" : channel;
    }
}
