package com.baidu.homework.livecommon.util;

import android.net.Uri;
import android.text.TextUtils;

/** Small helpers for URLs. */
public final class UrlUtil {
    private UrlUtil() {
    }

    /** The URL with the query parameter set to the value, replacing an earlier value of it. */
    public static String addQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        builder.appendQueryParameter(key, value == null ? "" : value);
        return builder.build().toString();
    }
}
