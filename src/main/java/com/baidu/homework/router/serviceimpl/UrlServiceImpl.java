package com.baidu.homework.router.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.AppHost;

/**
 * Full URLs of the app's web pages: a path is put on the app's host, a full URL stays as it is.
 */
public class UrlServiceImpl implements com.syronix.router.service.url.UrlService,
        com.baidu.homework.router.service.camera.UrlService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String buildUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return AppHost.getHost() + (path.startsWith("/") ? path : "/" + path);
    }
}
