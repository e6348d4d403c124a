/*
 * Answers the web page's openCachelist action by opening the cached-course page through the
 * service registry; the incoming JSON and the callback are not read, so every call opens the same
 * page the same way.
 */
package com.dradenor.yike.senior;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.cache.ICacheCoursePageService;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "openCachelist")
public class OpenCacheListWebAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 52119, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty string and null are passed as the last two arguments, and webViewCallback is
        // never invoked, so the page gets no reply from here.
        ServiceManager.getInstance().getService(ICacheCoursePageService.class).openCacheCoursePage(activity,"",null);
    }
}
