package com.dradenor.imp.util.helper;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** A query parameter of the URL, decoded; null when absent or the URL cannot be read. */
    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
