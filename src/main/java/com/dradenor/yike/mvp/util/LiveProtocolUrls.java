package com.dradenor.yike.mvp.util;

/**
 * Load URLs for pages served through the room's own protocol (file access closed): the page gets
 * the screen size and the closed-file-protocol flag as query parameters.
 */
public final class LiveProtocolUrls {
    private LiveProtocolUrls() {
    }

    public static String buildUrl(String url) {
        return UrlBuilder.buildUrl(url);
    }
}
