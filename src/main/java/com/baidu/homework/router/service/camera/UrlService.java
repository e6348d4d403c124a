package com.baidu.homework.router.service.camera;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Turns a path of the app's web pages (such as the camera-permission help page) into a full URL.
 */
public interface UrlService extends IProvider {
    String buildUrl(String path);
}
