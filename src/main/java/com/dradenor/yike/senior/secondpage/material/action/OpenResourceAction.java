/*
 * Handles the web page's "openResource" request by reading six resource fields from the request
 * JSON and opening the lesson material screen with them.
 */
package com.dradenor.yike.senior.secondpage.material.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView.WebViewCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.senior.secondpage.material.LessonMaterialActivity;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "openResource")
public class OpenResourceAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, final JSONObject jsonObject, final WebViewCallback c) throws JSONException {
        // When a Robust patch handles the call, or the activity or JSON is null, nothing is
        // started.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, c}, this, changeQuickRedirect, false, 52738, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class}, Void.TYPE).isSupported || activity == null || jsonObject == null) {
            return;
        }
        // optString gives a default instead of throwing for a missing key, so a partial request
        // still opens the screen.
        activity.startActivity(LessonMaterialActivity.createIntent(activity, jsonObject.optString("title"),
                jsonObject.optString("type"),
                jsonObject.optString("name"),
                jsonObject.optString("size"),
                jsonObject.optString("icon"),
                jsonObject.optString("url")));
    }
}
