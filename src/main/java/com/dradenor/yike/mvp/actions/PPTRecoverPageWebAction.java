/*
 * On the page's "RecoverPage" action, when the activity is an MvpHost, resets the shared
 * PageRecoverManager and asks it for the recovery info of the params' "pageId". The callback is
 * not used, so any reply has to come through PageRecoverManager.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.ppt.recover.PageRecoverManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "RecoverPage")
public class PPTRecoverPageWebAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37474, new Class[]{
                Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Logged before the host check, so every request is recorded, including those from
        // activities that are not an MvpHost.
        ComponentLogger.error("RecoverPage", "收到action，fe需要恢复一页数据，param = " + params.toString());
        if (activity instanceof MvpHost) {
            // initRecover is called on the singleton immediately before each request, so every
            // RecoverPage action starts the manager from its initialised state.
            PageRecoverManager.getInstance().initRecover();
            // A missing "pageId" is passed as "" by optString, not as null.
            PageRecoverManager.getInstance().requestRecoverInfo(params.optString("pageId"));
        }
    }
}
