package com.syronix.util;

import android.text.TextUtils;

/** Kinds of page URLs the app opens. */
public final class PayListStatus {
    private PayListStatus() {
    }

    /** A web page, opened in the hybrid (web) shell: an http or https URL. */
    public static boolean isHybridUrl(String url) {
        return UrlUtils.isValidUrl(url);
    }

    /** A URL with its own scheme, as opposed to a path relative to the app's host. */
    public static boolean isFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int colon = url.indexOf("://");
        return colon > 0 && url.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*");
    }
}
