package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONObject;

/** Writes a page's log line (tag and message) to the device log; containers keep it out of their own logs. */
public class LogCatAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) {
        if (params == null) {
            return;
        }
        String tag = params.optString("tag", "WebLog");
        String msg = params.optString("msg", params.optString("message"));
        if ("error".equals(params.optString("level"))) {
            Log.e(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }
}
