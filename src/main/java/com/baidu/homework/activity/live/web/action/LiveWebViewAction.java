package com.baidu.homework.activity.live.web.action;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page action "requestDataFromNative": answers the function code and parameter the page was
 * opened with (the shell's intent extras "postFunction" and "postParam").
 */
public class LiveWebViewAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback)
            throws JSONException {
        JSONObject data = new JSONObject();
        Intent intent = activity == null ? null : activity.getIntent();
        data.put("postFunction", intent == null ? 0 : intent.getIntExtra("postFunction", 0));
        String param = intent == null ? null : intent.getStringExtra("postParam");
        data.put("postParam", param == null ? "" : param);
        if (callback != null) {
            callback.call(data);
        }
    }
}
