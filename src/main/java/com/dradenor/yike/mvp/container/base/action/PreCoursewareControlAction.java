/*
 * Shows or hides the courseware area of the pre-class cache page when the web page asks for it.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = PreCoursewareControlAction.TAG)
public class PreCoursewareControlAction extends WebAction {
    static final String TAG = "preCoursewareControl";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // A patch taking over the call, a null params object or a null activity ends it early.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 38935, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported || params == null || context == null) {
            return;
        }
        // A missing isShow counts as 0, so anything but 1 hides the courseware. Activities of any
        // other type ignore the request.
        int optInt = params.optInt("isShow", 0);
        if (context instanceof PreLiveCacheHybridActivity) {
            ((PreLiveCacheHybridActivity) context).setCoursewareVisible(optInt == 1);
        }
    }
}
