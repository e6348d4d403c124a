/*
 * Handles the mainIndexNotLogin bridge call by posting event-bus event code 49. Neither the
 * payload nor the callback is read.
 */
package com.dradenor.yike.senior.fe.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未登录监听
 */
@FeAction(name = "mainIndexNotLogin")
public class MainIndexNotLoginAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // Patch guard: if a loaded patch supports this method, it handles the call and the event
        // is not sent here.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 52330, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a missing activity ends the call early; unlike the sibling actions, a null payload
        // still sends the event.
        if (activity == null) {
            return;
        }
        EventBusUtil.sendEvent(49);

    }
}
