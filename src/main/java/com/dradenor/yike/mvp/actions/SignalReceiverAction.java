/*
 * Passes the page's dispatchSignalAction payload to SignalTraceCollector for tracing; the callback
 * is never used, so the page gets no answer.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "dispatchSignalAction")
public class SignalReceiverAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // A Robust patch that claims this method takes over the call, and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37478, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from tracing is printed and swallowed, so a bad payload ends the call
        // quietly.
        try {
            // The JSON object is handed over as received, with no field checks here; reading it is
            // left to the collector.
            SignalTraceCollector.traceReceivedAction(jsObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
