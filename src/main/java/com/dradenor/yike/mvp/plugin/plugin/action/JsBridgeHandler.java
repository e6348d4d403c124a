/*
 * Contract for a component provider that handles one bridge call, given the current activity, a
 * JSON parameter object and a web-view callback.
 */
package com.dradenor.yike.mvp.plugin.plugin.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

import org.json.JSONObject;

public interface JsBridgeHandler extends ComponentProvider {
    void handle(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback);
}
