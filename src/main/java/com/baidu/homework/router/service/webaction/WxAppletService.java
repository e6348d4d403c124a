package com.baidu.homework.router.service.webaction;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/**
 * Opens the WeChat mini-program a page asks for ("appId", "userName", "path", "type").
 */
public interface WxAppletService extends IProvider {
    void open(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback);
}
