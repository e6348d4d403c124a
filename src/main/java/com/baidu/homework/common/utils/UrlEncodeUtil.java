/*
 * Encodes text as a UTF-8 URL query component: null gives "", and if UTF-8 were reported as
 * unsupported, the text comes back unchanged.
 */
package com.baidu.homework.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes text for a URL query (UTF-8).
 */
public final class UrlEncodeUtil {
    private UrlEncodeUtil() {
    }

    /** "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
