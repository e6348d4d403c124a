/*
 * Handles the "AppReady" front-end action. It logs a timestamp and reads "h5AppType", which optInt
 * turns into 0 when absent. The value 0 alone counts as enabling: in an MvpHost it sets the
 * CaptureService label visible, and in a PlaybackHost it enables interaction on the capture
 * session. Only the MvpHost path reports the APP_READY stage to the plugin. Other activities get
 * only the logs.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.ppt.PPTLoadStage;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.capture.CaptureController;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.CaptureService;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONObject;

@FeAction(name = "AppReady")
public class PPTAppReadyWebAction extends LectureAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLectureAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback, PPTPlugin pptPlugin) {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback, pptPlugin}, this, changeQuickRedirect, false, 47328, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class, PPTPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log("ppt PPTAppReadyWebAction params [ " + params + " ] ");
        LogUtil.logError("mvp_video", "AppReady time[ " + System.currentTimeMillis() + " ]");
        int h5AppType = params.optInt("h5AppType");
        if (activity instanceof MvpHost) {
            CaptureService captureService = ServiceLocator.getInstance().getService(CaptureService.class);
            // ServiceLocator may have no CaptureService registered. The label update is then
            // skipped, but the stage event below is still sent.
            if (captureService != null) {
                captureService.setLabelVisible(h5AppType == 0);
            }
            // Both extra arguments are -1. The courseware handler uses the same slot to pass its
            // status.
            pptPlugin.onPptEvent(PPTLoadStage.APP_READY, -1, -1);
            // Returning here means an activity that is both an MvpHost and a PlaybackHost takes
            // only the live path.
            return;
        }
        if (activity instanceof PlaybackHost) {
            CaptureController captureOptions = ((PlaybackHost) activity).getCaptureOptions();
            if (captureOptions != null) {
                // The session field is used without a null check, so a non-null CaptureController
                // must carry a session.
                captureOptions.session.setInteractEnabled(h5AppType == 0);
            }
        }
    }
}
