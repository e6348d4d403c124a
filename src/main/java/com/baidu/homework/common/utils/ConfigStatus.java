package com.baidu.homework.common.utils;

import android.text.TextUtils;

import com.baidu.homework.common.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The cookies the network layer keeps for a URL, one "name=value" entry each.
 */
public final class ConfigStatus {
    private ConfigStatus() {
    }

    public static <T> List<T> getList(String url, Class<T> type) {
        List<T> list = new ArrayList<>();
        String header = NetRequest.getCookie(url);
        if (TextUtils.isEmpty(header)) {
            return list;
        }
        for (String cookie : header.split("; ")) {
            list.add(type.cast(cookie));
        }
        return list;
    }
}
