package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Opens pages of the Flutter module.
 */
public interface IFlutterService extends IProvider {
    /** Opens a "flutter://" page URL. */
    void openPage(Activity activity, String url, Map<String, Object> params);

    /** Opens a Flutter page by name. */
    void openFlutterPage(Activity activity, String pageName, Map<String, Object> params);
}
