/*
 * Handles "openAppRuoterPage" by reading a "url" parameter and writing it to the Arc log under the
 * "hall" type. It then passes the URL, with the activity and callback, to
 * LivePageJumpHelper.pageJumpWithCallback, after first assigning two static settings on
 * LivePageJumpHelper.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.arc.gate.Arc;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.preclass.PreClassIntentProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转
 */
@FeAction(name = "openAppRuoterPage")
public class OpenAppRuoterPageAction extends WebAction {
    private static final String TAG = "OpenAppRuoterPageAction";
    private final static String URL = "url";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37462,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        // Null input returns without any reply to the callback.
        if (activity == null || params == null) {
            return;
        }
        // A missing "url" yields an empty string, which is still logged and passed to the jump.
        String path = params.optString(URL);
        Arc.writeLogWithType("hall", 2, "FeAction_OpenAppRuoterPageAction",
                "onAction URL = " + path, "", "", "");

        // These are static fields, so the new PreClassIntentProvider and the enabled flag stay set
        // for later users of LivePageJumpHelper after this call returns.
        LivePageJumpHelper.pageRouter = new PreClassIntentProvider();
        LivePageJumpHelper.newHybridEnabled = true;
        LivePageJumpHelper.pageJumpWithCallback(activity, path, callback);
    }
}
