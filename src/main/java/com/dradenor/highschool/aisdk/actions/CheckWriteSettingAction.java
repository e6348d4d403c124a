/*
 * Replies to the web page with "result" 1 when WriteSettingsPermission reports that the app may
 * modify system settings, and 0 otherwise. It only reads the state and never asks for it.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.WriteSettingsPermission;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_checkWriteSettingsState")
public class CheckWriteSettingAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // Returns early when a Robust patch has already served this call.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29699, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();

        // The boolean is sent as 1 or 0, so the page gets an integer code like the other actions'
        // "result" values.
        int canWriteSettings = WriteSettingsPermission.canWriteSettings(context) ? 1 : 0;
        jSONObject.put("result",canWriteSettings);
        callback.call(jSONObject);
    }
}
