/*
 * Handles the "removeMvpLoading" front-end action, and its parameters are not read. A live
 * presenter view has its live status refreshed. Separately, a PlaybackHost activity is handed this
 * plugin through setPptPlugin. The two checks are independent, so either, both or neither may
 * apply.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.presenter.PPTLivePresenter;

import org.json.JSONObject;

@FeAction(name = "removeMvpLoading")
public class PPTRemoveMvpLoadingWebAction extends LectureAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLectureAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback, PPTPlugin pptPlugin) {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback, pptPlugin}, this, changeQuickRedirect, false, 47332, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class, PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null check is covered by instanceof as well, so any view that is not a live
        // presenter is left as it is.
        if (pptPlugin.getPptView() != null && (pptPlugin.getPptView() instanceof PPTLivePresenter)) {
            ((PPTLivePresenter) pptPlugin.getPptView()).refreshLiveStatus();
        }
        // Each call hands the plugin to the host again.
        if (activity instanceof PlaybackHost) {
            ((PlaybackHost) activity).setPptPlugin(pptPlugin);
        }
    }
}
