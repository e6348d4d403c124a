/*
 * Answers a web-page query about one Android permission, named by "android_permission", with a
 * single "result" code sent through the callback. The checks run in order: 2 for a missing or
 * empty name, 1 when granted, 3 when the system advises showing a rationale, and otherwise 0.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.permission.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_checkPermission")
public class CheckPermissionAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // When a Robust patch is loaded for this method, the patch handles the call itself and the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29697, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // optString yields an empty string for an absent key, so a missing name takes the code-2
        // path.
        String permission = params.optString("android_permission");
        JSONObject jSONObject = new JSONObject();
        if (TextUtils.isEmpty(permission)) {
            jSONObject.put("result", 2);
        } else if (PermissionUtils.hasPermissions(context, new String[]{permission})) {
            jSONObject.put("result", 1);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            jSONObject.put("result", 3);
        } else {
            jSONObject.put("result", 0);
        }
        callback.call(jSONObject);
    }
}
