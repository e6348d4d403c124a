/*
 * Sends the user to the system screen for granting write-settings access and reports the outcome
 * once the user returns. onAction stores the callback and starts the request. The host later calls
 * onActivityResult, which asks WriteSettingsPermission to judge the outcome and replies through
 * the stored callback. Only a failure to start the request is answered at once, with 0.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.WriteSettingsPermission;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_gotoWriteSettings")
public class OpenWriteSettingAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the callback from the latest onAction so that onActivityResult can answer it. A second
     * request made before the first returns replaces it, so only the newer page call gets an
     * answer.
     */
    private HybridWebView.WebViewCallback returnCallback;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29709, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the request starts, so the callback is in place by the time a result
        // arrives.
        returnCallback = callback;
        try {
            WriteSettingsPermission.requestWriteSettings(context);
        } catch (Exception e) {
            e.printStackTrace();
            handleResult(0,callback);

        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, webView, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 29710, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(activity, webView, requestCode, resultCode, data);

        // WriteSettingsPermission turns the Activity and request code into the code reported to
        // the page.
        int result = WriteSettingsPermission.checkWriteSettingsResult(activity, requestCode);
        handleResult(result,returnCallback);
    }

    private void handleResult(int result,HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(result), callback}, this, changeQuickRedirect, false, 29711, new Class[]{Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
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
