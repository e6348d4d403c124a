/*
 * Handles the "aiGobackRoom" front-end action, which leaves the AI room in one of two ways. With
 * directQuit set to 1, the activity is simply finished. Otherwise the exit goes through the
 * registered logout service.
 */
package com.dradenor.course_ai.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "aiGobackRoom")
public final class AiGobackRoomAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 28500, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The has() check keeps a missing key on the logout path; a present but non-numeric value
        // makes getInt throw JSONException, which propagates to the caller.
        if (jsonObject.has("directQuit") && jsonObject.getInt("directQuit") == 1) {
            activity.finish();
        } else {
            LogoutComponentService logoutComponentService = ServiceLocator.getInstance().getService(LogoutComponentService.class);
            // If no logout service is registered, the action does nothing.
            if (logoutComponentService != null) {
                logoutComponentService.exitClassroom();
            }
        }
    }
}
