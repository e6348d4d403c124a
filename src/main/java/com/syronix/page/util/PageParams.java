package com.syronix.page.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads page parameters out of a page URL's query.
 */
public final class PageParams {
    private PageParams() {
    }

    public static String getString(String url, String key, String defValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            String value = Uri.parse(url).getQueryParameter(key);
            return value == null ? defValue : value;
        } catch (Exception e) {
            return defValue;
        }
    }

    /** The integer query parameter key of url, or defValue when it is missing or not a number. */
    public static int getInt(String url, String key, int defValue) {
        String value = getString(url, key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
