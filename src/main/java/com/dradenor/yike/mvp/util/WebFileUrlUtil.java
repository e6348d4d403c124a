package com.dradenor.yike.mvp.util;

/**
 * Local courseware pages are named with the room's own scheme ({@code zybliveprotocol://}) when
 * file URLs are closed to pages; this gives the address the web view opens such a page at.
 */
public final class WebFileUrlUtil {
    public static final String LOCAL_SCHEME = "zybliveprotocol://";

    private WebFileUrlUtil() {
    }

    /** The file behind a room-scheme URL (query kept); other URLs are returned as they are. */
    public static String toLoadUrl(String url) {
        if (url == null || !url.startsWith(LOCAL_SCHEME)) {
            return url;
        }
        return "file://" + url.substring(LOCAL_SCHEME.length());
    }
}
