/*
 * Sends the current screen brightness to the web page under "value", as the float computed by
 * ScreenBrightness.getScreenBrightness. That method prefers the window's own override and
 * otherwise scales the system setting.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.brightness.ScreenBrightness;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_GetScreenBrightness")
public class GetScreenBrightnessAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // Returns at once if a Robust patch has handled the call.
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 29704, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // An override set on this Activity's window wins over the system level, so the value can
        // differ from what another window would report.
        float percentage = ScreenBrightness.getScreenBrightness(activity);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("value",percentage);

        callback.call(jSONObject);
    }
}
