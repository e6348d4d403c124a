/*
 * Helpers over an okhttp Response that tolerate null: a null response gives null or false instead
 * of throwing.
 */
package com.baidu.homework.download.zip.control.utils;

import zyb.okhttp3.Response;

/**
 * Reads download-related response headers.
 */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    public static String getHeader(Response response, String name) {
        return response == null ? null : response.header(name);
    }

    /** True for a partial answer (206). */
    public static boolean isRangeSupported(Response response) {
        if (response == null) {
            return false;
        }
        // Only 206 counts; a 200 answer to a range request carries the whole file.
        return response.code() == 206;
    }
}
