package com.baidu.homework.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a page call no web action handles: error code 404 back to the page.
 */
public class DefaultAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("errNo", 404);
            result.put("errstr", "action not supported");
            callback.call(result);
        }
    }
}
