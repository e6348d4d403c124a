/*
 * Replies to the web page with a fixed version pair for this SDK: an integer "versionCode" for
 * comparisons and a readable "versionName" string.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_getHighSchoolAISdkVersionAction")
public class GetHighSchoolAISdkVersionAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // Skipped when a Robust patch answers.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29703, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        // Both values are literals, so the reply never depends on params or device state, and any
        // release change must edit them here.
        jSONObject.put("versionCode",6);
        jSONObject.put("versionName","0.0.3-rc01");
        callback.call(jSONObject);
    }
}
