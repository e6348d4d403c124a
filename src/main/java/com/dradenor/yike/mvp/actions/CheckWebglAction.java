/*
 * Records whether the page reports WebGL support. It reads the boolean "support" from the params,
 * logs it, and saves it through DevicePrecheckHelper as 1 for true and 2 for false. Nothing is
 * sent back to the page.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "checkWebgl")
public class CheckWebglAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37272, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // getBoolean throws JSONException when the key is missing or not readable as a boolean,
        // and onAction passes that on to its caller.
        boolean support = params.getBoolean("support");
        ImLogger.log("support:" + support);
        DevicePrecheckHelper.saveWebGlSupport(support ? 1 : 2);
    }
}
