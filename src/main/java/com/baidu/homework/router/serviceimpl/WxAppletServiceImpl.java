/*
 * Both interfaces' methods hand the activity, the JSON data and the web-view callback to a new
 * MiniProgramLauncher on each call, so no launcher state is kept from one open to the next.
 */
package com.baidu.homework.router.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.applet.WxAppletService;
import com.syronix.airclass.serviceimpl.miniprogram.MiniProgramLauncher;

import org.json.JSONObject;

/**
 * Opens WeChat mini-programs for page jumps and web actions.
 */
public class WxAppletServiceImpl implements WxAppletService,
        com.baidu.homework.router.service.webaction.WxAppletService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void openApplet(Activity activity, JSONObject data, HybridWebView.WebViewCallback callback) {
        new MiniProgramLauncher().launch(activity, data, callback);
    }

    @Override
    public void open(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) {
        new MiniProgramLauncher().launch(activity, params, callback);
    }
}
