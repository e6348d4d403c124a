package com.baidu.homework.router.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.AppHost;

/**
 * Full URLs of the app's web pages: a path is put on the app's host, a full URL stays as it is. The
 * permission guide of a page is its permission URL made full.
 */
public class UrlServiceImpl implements com.syronix.router.service.url.UrlService,
        com.baidu.homework.router.service.camera.UrlService, com.baidu.homework.router.service.live.SettingPageService {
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

    @Override
    public String getSettingUrl(String permissionUrl) {
        return buildUrl(permissionUrl);
    }
}
