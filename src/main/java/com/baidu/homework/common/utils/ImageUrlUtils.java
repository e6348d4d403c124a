package com.baidu.homework.common.utils;

import android.text.TextUtils;

import com.baidu.homework.base.AppHost;

/** Turns an uploaded picture's id into the URL it is shown from. */
public final class ImageUrlUtils {
    private ImageUrlUtils() {
    }

    /** A full URL is returned as it is; a picture id becomes the host's picture path. */
    public static String getImageUrl(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        if (pid.startsWith("http://") || pid.startsWith("https://") || pid.startsWith("file:")) {
            return pid;
        }
        return AppHost.getHost() + "/picture/get?pid=" + pid;
    }
}
