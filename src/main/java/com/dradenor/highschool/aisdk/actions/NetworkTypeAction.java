/*
 * Tells the web page the current network type and, under "isWifiProxy", whether TrafficMonitor
 * reports an active session.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.TrafficMonitor;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_NetworkType")
public class NetworkTypeAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // Skipped when a Robust patch answers.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29706, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        // Any exception while reading the type is caught and reported as -2, so the page still
        // receives a reply.
        try {
            int netType = TrafficMonitor.getNetworkType(context);
            jSONObject.put("networkType",netType);
        } catch (Exception e) {
            e.printStackTrace();
            jSONObject.put("networkType",-2);

        }
        // This is added after the try block, so the field is present even when the type lookup
        // failed.
        jSONObject.put("isWifiProxy",TrafficMonitor.isSessionActive());
        callback.call(jSONObject);
    }
}
