/*
 * Returns the system brightness mode to the web page as "result", passed straight through from
 * BrightnessSettings.getScreenBrightnessMode. The values are 1 for automatic, 0 for manual, or -1
 * when the setting cannot be read.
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

@FeAction(name = "AI_getBrightnessMode")
public class GetBrightnessModeAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // When a Robust patch for this method is loaded, it answers instead and the body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29702, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        // The mode is only read here, so no write-settings grant is involved.
        int mode = BrightnessSettings.getScreenBrightnessMode(context);
        jSONObject.put("result",mode);
        callback.call(jSONObject);
    }
}
