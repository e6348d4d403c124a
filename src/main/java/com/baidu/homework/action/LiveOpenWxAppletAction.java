/*
 * Handles the page's liveOpenWxApplet call by forwarding the activity, the request JSON and the
 * callback unchanged to the WxAppletService returned by ComponentProvider. Reading the request and
 * replying to the page both happen inside that service.
 */
package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.webaction.WxAppletService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.component.provider.ComponentProvider;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveOpenWxApplet")
public class LiveOpenWxAppletAction extends WebAction {
    public static final String INPUT_WX_APPID = "appId";

    public static final String INPUT_WX_PATH = "path";

    public static final String INPUT_WX_TYPE = "type";

    public static final String INPUT_WX_USERNAME = "userName";

    public static final int STATUS_IS_NOT_UNSTALL = 1;

    private static final int STATUS_PARAMS_ERROR = 3;

    private static final int STATUS_WX_OLD = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity paramActivity, JSONObject paramJSONObject, HybridWebView.WebViewCallback paramWebViewCallback) throws JSONException {
        // When the patch proxy reports the call as handled, nothing is forwarded.
        if (PatchProxy.proxy(new Object[] { paramActivity, paramJSONObject, paramWebViewCallback }, this, changeQuickRedirect, false, 36, new Class[] { Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class }, Void.TYPE).isSupported)
            return;
        // No reply is sent here. Whether and how the callback is answered is left to the service.
        ComponentProvider.get(WxAppletService.class).open(paramActivity, paramJSONObject, paramWebViewCallback);
    }
}
