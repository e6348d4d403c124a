/*
 * Handles the AI_requestPermission call from web pages. It reads one Android permission name from
 * the request, asks for it through PermissionUtils and answers the page with one numeric result.
 * The answer is sent from inside whichever Action callback PermissionUtils fires, so it can arrive
 * after onAction has returned. handleResult is the one place that builds the {"result": n} reply.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yanzhenjie.permission.Action;
import com.dradenor.annotation.FeAction;
import com.dradenor.permission.PermissionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_requestPermission")
public class RequestPermissionAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jSONObject, final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // When a Robust patch is installed for this method, PatchProxy runs it and reports
        // isSupported, and the body below is skipped; the same guard opens every method in these
        // files.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 29712, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // optString gives an empty string when the key is absent, so a missing permission and an
        // empty one both end in result 2, and no request is made.
        final String optString = jSONObject.optString("android_permission");
        if (TextUtils.isEmpty(optString)) {
            handleResult(2, webViewCallback);
        } else {
            // optString, activity and webViewCallback are final because both anonymous callbacks
            // capture them. The first Action always answers 1; the second answers 3 or 0.
            PermissionUtils.requestPermission(activity, new Action() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 29716, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The Object overload only casts and forwards to the typed overload; neither
                    // callback reads the permission list itself.
                    onAction((List<String>) (List) obj);
                }

                public void onAction(List<String> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 29715, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleResult(1, webViewCallback);
                }
            }, new Action() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 29718, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onAction((List<String>) (List) obj);
                }

                public void onAction(List<String> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 29717, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Denied: 3 if the user may still be asked again, 0 otherwise
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, optString)) {
                        handleResult(3, webViewCallback);
                    } else {
                        handleResult(0, webViewCallback);
                    }
                }
            }, optString);
        }
    }

    /**
     * Wraps the code as {"result": i} and delivers it. A JSONException here is only logged, so the
     * callback is still called.
     */
    private void handleResult(int i, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), webViewCallback}, this, changeQuickRedirect, false, 29713, new Class[]{Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webViewCallback.call(jSONObject);
    }
}
