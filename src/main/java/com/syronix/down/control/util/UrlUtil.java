package com.syronix.down.control.util;

import android.text.TextUtils;

import zyb.okhttp3.Response;

/** URL and header helpers of the download engine. */
public final class UrlUtil {
    private UrlUtil() {
    }

    /** The URL without scheme, query and fragment, so CDN variants of one file compare equal. */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String s = url;
        int cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf("://");
        return cut >= 0 ? s.substring(cut + 3) : s;
    }

    /** Whether the server answered a range request with a partial body. */
    public static boolean isRangeSupported(Response response) {
        if (response == null) {
            return false;
        }
        return response.code() == 206;
    }

    public static String getHeader(Response response, String name) {
        return response == null ? null : response.header(name);
    }
}
