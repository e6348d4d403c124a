/*
 * Closes the current cocos task page. When the web page supplies a report URL, it then opens that
 * URL through the live page jump helper.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭cocos单任务页面的action
 */
@FeAction(name = "exerciseBookCloseCocosPage")
public class exerciseBookCloseCocosPageAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity curActivity, JSONObject params, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{curActivity, params, webViewCallback}, this, changeQuickRedirect, false, 38943, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The activity is finished first; the jump below uses the application context, so it does
        // not depend on the closing activity.
        if (curActivity != null) {
            curActivity.finish();
        }
        // has guards the key, so getString does not throw for a missing one. An empty value means
        // no jump, and the web view callback is passed along to the helper.
        if (params != null && params.has("reportUrl")) {
            String string = params.getString("reportUrl");
            if (!TextUtils.isEmpty(string)) {
                LivePageJumpHelper.pageJumpWithCallback(AppContextHolder.getAppContext(), string, webViewCallback);
            }
        }
    }
}
