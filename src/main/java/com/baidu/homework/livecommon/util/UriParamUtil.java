/*
 * Every getter goes through getString. It gives the default for a null URI or key, an opaque URI
 * or an absent key. The number and boolean getters then parse that text and fall back on their
 * default when it is empty or does not parse.
 */
package com.baidu.homework.livecommon.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Typed query parameters of a URI; a missing or malformed value gives the default.
 */
public final class UriParamUtil {
    private UriParamUtil() {
    }

    public static String getString(Uri uri, String key, String defaultValue) {
        // Opaque URIs such as mailto: have no query, and getQueryParameter throws on them, so they
        // are turned away first.
        if (uri == null || key == null || uri.isOpaque()) {
            return defaultValue;
        }
        String value = uri.getQueryParameter(key);
        return value == null ? defaultValue : value;
    }

    public static String getString(Uri uri, String key) {
        return getString(uri, key, "");
    }

    public static String getStringParam(Uri uri, String key, String defaultValue) {
        return getString(uri, key, defaultValue);
    }

    public static long getLong(Uri uri, String key, long defaultValue) {
        // A null default here means an absent key and an empty value both reach the defaultValue
        // branch below.
        String value = getString(uri, key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(Uri uri, String key) {
        return getLong(uri, key, 0L);
    }

    public static long getLongParam(Uri uri, String key) {
        return getLong(uri, key, 0L);
    }

    public static int getInt(Uri uri, String key, int defaultValue) {
        // Parsing as long catches an out-of-int value, such as 3000000000, which gives the default
        // instead of wrapping to a negative int.
        long value = getLong(uri, key, defaultValue);
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? defaultValue : (int) value;
    }

    public static boolean getBoolean(Uri uri, String key, boolean defaultValue) {
        String value = getString(uri, key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Only "1" and "true" in any case are true; any other non-empty text, such as "yes", is
        // false rather than the default.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
