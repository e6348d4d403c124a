/*
 * Opens this app's system settings page for the web page. It replies right away with "result" 1 if
 * the launch did not throw, or 0 if it did; the reply does not wait for the user to come back.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.permission.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_gotoAppSettings")
public class OpenAppSettingAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code passed to PermissionUtils.openAppSettings for the settings launch.
     */
    public static final int REQUEST_CODE = 10001;

    public OpenAppSettingAction() {
    }

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // A Robust patch for this method, when present, replaces the whole body.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29707, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            PermissionUtils.openAppSettings(context, REQUEST_CODE);
            //先乐观一下可以跳转
            handleResult(1,callback);
        } catch (Exception e) {
            e.printStackTrace();
            handleResult(0,callback);
        }

    }

    /**
     * Wraps result into an object with a single "result" field and sends it. A JSONException from
     * put is only printed, and the callback still fires, in that case with an object lacking
     * "result".
     */
    private void handleResult(int result, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(result), callback}, this, changeQuickRedirect, false, 29708, new Class[]{Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.call(jSONObject);
    }
}
