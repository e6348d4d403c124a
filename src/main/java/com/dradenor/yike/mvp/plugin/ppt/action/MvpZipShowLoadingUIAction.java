/*
 * Handles the "ZipShowLoadingUI" front-end action. "show" true sets page status 1. Otherwise a
 * live presenter view has its live status refreshed, and any other view, including null, gets page
 * status 6. Unlike the error action, this handler calls the plugin without a null check, so
 * pptPlugin must be non-null.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.presenter.PPTLivePresenter;

import org.json.JSONObject;

@FeAction(name = "ZipShowLoadingUI")
public class MvpZipShowLoadingUIAction extends LectureAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLectureAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback, PPTPlugin pptPlugin) {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback, pptPlugin}, this, changeQuickRedirect, false, 47327, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class, PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing "show" reads as false and goes to the hide branch.
        boolean show = params.optBoolean("show");
        Logger.log("ERLog_down_slice MvpZipShowLoadingUIAction params [ " + params + " ] ");
        if (show) {
            pptPlugin.setPageStatus(1);
        } else if (pptPlugin.getPptView() == null || !(pptPlugin.getPptView() instanceof PPTLivePresenter)) {
            pptPlugin.setPageStatus(6);
        } else {
            ((PPTLivePresenter) pptPlugin.getPptView()).refreshLiveStatus();
        }
    }
}
