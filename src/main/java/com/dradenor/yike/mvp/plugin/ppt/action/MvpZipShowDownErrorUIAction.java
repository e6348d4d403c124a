/*
 * Handles the "ZipShowDownErrorUI" front-end action, which shows or clears the download-error
 * state of the PPT page. When "show" is true, it installs an error action on the plugin. Clicking
 * that action sets page status 1 and restarts a priority download of "filename" through the
 * ResourcePreloadManager singleton. When "show" is false, a live presenter view has its live
 * status refreshed, and any other view gets page status 6. A null plugin leaves only the log line.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.presenter.PPTLivePresenter;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;

import org.json.JSONObject;

@FeAction(name = "ZipShowDownErrorUI")
public class MvpZipShowDownErrorUIAction extends LectureAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLectureAction(final Activity activity, JSONObject params, final HybridWebView.WebViewCallback webViewCallback, final PPTPlugin pptPlugin) {
        // When a Robust patch is installed and supports this method, the patch handles the call
        // and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback, pptPlugin}, this, changeQuickRedirect, false, 47325, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class, PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        // optBoolean yields false when "show" is absent, so a missing flag takes the clearing
        // path. optString yields an empty string for a missing "filename".
        final boolean show = params.optBoolean("show");
        final String filename = params.optString("filename");
        Logger.log("ERLog_down_slice MvpZipShowDownErrorUIAction params [ " + params + " ] ");
        if (pptPlugin != null) {
            if (show) {
                // The click listener captures the final filename, callback and plugin, so it
                // retries with the values from this call, not from a later one.
                pptPlugin.setErrorAction(8, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47326, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        pptPlugin.setPageStatus(1);
                        // The callback's web view must be a CacheHybridWebView, or the cast throws
                        // when the button is clicked.
                        ResourcePreloadManager.getInstance().startPriorityDownload(filename, false, (CacheHybridWebView) webViewCallback.getWebview());
                    }
                });
                // Returning here keeps the clearing branch from running right after the error UI
                // is installed.
                return;
            }
            // instanceof is false for a null view, so a missing view falls through to page status
            // 6.
            if (pptPlugin.getPptView() instanceof PPTLivePresenter) {
                ((PPTLivePresenter) pptPlugin.getPptView()).refreshLiveStatus();
            } else {
                pptPlugin.setPageStatus(6);
            }
        }
    }
}
