/*
 * Handles AI_changeBrightnessMode by writing the requested screen brightness mode through
 * BrightnessSettings. It replies 1 or 0 from the setter's boolean, or -1 if the setter throws.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.brightness.BrightnessSettings;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_changeBrightnessMode")
public class SetBrightnessModeAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 29722, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Defaulting to the current mode means a request without "mode" rewrites the present mode
        // instead of changing it.
        int optInt = jSONObject.optInt("mode", BrightnessSettings.getScreenBrightnessMode(activity));
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("result", BrightnessSettings.setScreenBrightnessMode(activity, optInt) ? 1 : 0);
        } catch (Exception e) {
            // Any exception, not just a JSONException, lands here, so a failed write still gets a
            // reply.
            jSONObject2.put("result", -1);
        }
        webViewCallback.call(jSONObject2);
    }
}
