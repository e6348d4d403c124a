/*
 * Handles the page's "GetDrawImage" action by forwarding the canvas and pageId strings from the
 * JSON to whichever host is running. An MvpHost gets them through CaptureService.onLabelText, and
 * a PlaybackHost gets them through dispatchH5Message on the activity. With a null activity or null
 * JSON, nothing is forwarded.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.CaptureService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "GetDrawImage")
public class GetDrawImageAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A loaded patch that reports the call as supported replaces the whole body.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 47378, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (jsonObject != null) {
            // Absent keys arrive as empty strings and are forwarded unchanged, so the receivers
            // must accept empty canvas or page values.
            String canvas = jsonObject.optString("canvas");
            String pageId = jsonObject.optString("pageId");
            // The MvpHost check comes first, so an activity that is both kinds is served only
            // through CaptureService.
            if (activity instanceof MvpHost) {
                CaptureService captureService = ComponentServices.ServiceLocator.getInstance()
                        .getService(CaptureService.class);
                if (captureService != null) {
                    captureService.onLabelText(canvas,pageId);
                }
            } else if (activity instanceof PlaybackHost) {
                ((PlaybackHost) activity).dispatchH5Message(canvas,pageId);
            }
        }
    }
}
