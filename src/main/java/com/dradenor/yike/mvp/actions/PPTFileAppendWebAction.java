/*
 * Receives the page's "FileAppend" action and only logs its params; nothing is written and the
 * callback is never called, so the page gets no reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "FileAppend")
public class PPTFileAppendWebAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // If a Robust patch is loaded for this method, PatchProxy runs it and the log line below
        // is skipped.
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37467, new Class[]{
                Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        Logger.log("ppt FileAppend params [ " + params + " ] ");
    }
}
