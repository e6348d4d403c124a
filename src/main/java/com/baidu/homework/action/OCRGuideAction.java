/*
 * Handles book_updateActivationInfo from the page. It logs the raw params, then passes only the
 * activity to ActiveGuideManager.handleAction.
 */
package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activeguide.ActiveGuideManager;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.utils.LogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name="book_updateActivationInfo")
public final class OCRGuideAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) {
        // When the patch proxy reports the call as handled, neither the log nor the guide step
        // runs.
        if(PatchProxy.proxy(new Object[] { activity,params,callback },this,changeQuickRedirect, false, 61, new Class[] { Activity.class,JSONObject.class,HybridWebView.WebViewCallback.class }, Void.TYPE).isSupported) {
            return;
        } else {
            LogHelper.logger.i("OCRGuideAction", "book_updateActivationInfo:params=" + params);
            // params and callback go no further, so the page gets no reply from this action.
            ActiveGuideManager.INSTANCE.handleAction(activity);
            return;
        }
    }
}
