package com.syronix.router.service.url;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Turns a path of the app's web pages into a full URL.
 */
public interface UrlService extends IProvider {
    String buildUrl(String path);
}
