/*
 * Handles the goToBuyCourse bridge call by posting an event-bus event chosen by login state: code
 * 16 when LiveContext reports a logged-in user, 14 otherwise. The payload's content and the web
 * callback are never read; the payload only has to be non-null.
 */
package com.dradenor.yike.senior.fe.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "goToBuyCourse")
public class GotoBuyCourseAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // Patch guard: if a loaded patch supports this method, it handles the call and the event
        // is not sent here.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 52329, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || jsonObject == null) {
            return;
        }
        // The login state is read at call time, so the same page action sends different codes
        // before and after login.
        if(LiveContext.isLogin()){
            EventBusUtil.sendEvent(16);
        } else {
            EventBusUtil.sendEvent(14);
        }
    }
}
