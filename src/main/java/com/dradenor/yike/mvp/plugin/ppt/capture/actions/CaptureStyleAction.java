/*
 * Handles the page's "captureStyle" action, which switches capture or interaction on or off from
 * the JSON's useWeb value. In an MvpHost the flag goes to CaptureService.setCaptureEnabled, and in
 * a PlaybackHost it goes to setInteractEnabled on the activity.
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

@FeAction(name = "captureStyle")
public class CaptureStyleAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        boolean useWeb = false;
        // A supported result means a loaded patch handled the call, so the rest is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 47377, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both inputs are required here, unlike the sibling actions, because every path below
        // reads the JSON.
        if (activity == null || jsonObject == null) {
            return;
        }
        // Only exactly 1 enables: {"useWeb":1} gives true, while 2, 0 or a missing key all give
        // false.
        useWeb = jsonObject.optInt("useWeb")==1;
        // If the service lookup returns null, the flag is dropped rather than stored for later.
        if (activity instanceof MvpHost) {
            CaptureService captureService = ComponentServices.ServiceLocator.getInstance()
                    .getService(CaptureService.class);
            if (captureService != null) {
                captureService.setCaptureEnabled(useWeb);
            }
        } else if (activity instanceof PlaybackHost) {
            ((PlaybackHost) activity).setInteractEnabled(useWeb);
        }
    }
}
