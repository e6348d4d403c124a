/*
 * Handles the mainIndexRequestFail bridge call by posting a LoginRefreshEvent built with code 50
 * through postEvent. The sibling actions instead send a bare code through sendEvent. The payload
 * is only checked for null, and the callback is unused.
 */
package com.dradenor.yike.senior.fe.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.eventbus.util.LoginRefreshEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mainIndexRequestFail")
public class MainIndexRequestFailAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // Patch guard: if a loaded patch supports this method, it handles the call and no event is
        // posted here.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 52331, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload's contents are never read, but a null payload still stops the event.
        if (activity == null || jsonObject == null) {
            return;
        }
        EventBusUtil.postEvent(new LoginRefreshEvent<>(50));
    }
}
