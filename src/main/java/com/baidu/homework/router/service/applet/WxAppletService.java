package com.baidu.homework.router.service.applet;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/**
 * Opens a WeChat mini-program: data holds "userName", "path" and optional "flowPond".
 */
public interface WxAppletService extends IProvider {
    void openApplet(Activity activity, JSONObject data, HybridWebView.WebViewCallback callback);
}
