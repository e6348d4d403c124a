/*
 * Answers the web page's "isLowDevice" request by running DevicePrecheckHelper.checkDeviceSupport
 * on the activity and returning the outcome as a 0/1 flag.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "isLowDevice")
public class JudgLowDeviceAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37310, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported || activity == null) {
            // A null activity ends the call without any reply to the page.
            return;
        }
        JSONObject jSONObject2 = new JSONObject();
        // The flag is 1 exactly when checkDeviceSupport returns true and 0 otherwise. The JSON
        // object itself, not its string form, is handed to the callback.
        jSONObject2.put("lowdevice", DevicePrecheckHelper.checkDeviceSupport(activity) ? 1 : 0);
        webViewCallback.call(jSONObject2);
    }
}
