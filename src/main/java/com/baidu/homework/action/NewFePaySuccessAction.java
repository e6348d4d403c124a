/*
 * Handles the page's NewFePaySuccess call by running execute() on the FePaySuccessService returned
 * by ComponentProvider. The request JSON and callback are not passed on, so this action never
 * answers the page itself.
 */
package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.webaction.FePaySuccessService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.component.provider.ComponentProvider;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "NewFePaySuccess")
public class NewFePaySuccessAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity paramActivity, JSONObject paramJSONObject, HybridWebView.WebViewCallback paramWebViewCallback) throws JSONException {
        // When the patch proxy reports the call as handled, the service is not run.
        if (PatchProxy.proxy(new Object[] { paramActivity, paramJSONObject, paramWebViewCallback }, this, changeQuickRedirect, false, 51, new Class[] { Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class }, Void.TYPE).isSupported)
            return;
        ComponentProvider.get(FePaySuccessService.class).execute();
    }
}
