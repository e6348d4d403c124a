/*
 * Handles "mvpvideotime" by asking FeVideoBridge.getDuration to report through the page's
 * callback. It runs only for an MvpHost or PlaybackHost activity with a live bridge, and otherwise
 * answers 404 with an empty message and null data. The request parameters are ignored.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpvideotime")
public class MvpVideoTime extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37459,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        // Both host interfaces are accepted; a null activity or any other type ends the call with
        // 404.
        if (activity == null || !(activity instanceof MvpHost || activity instanceof PlaybackHost)) {
            FeVideoBridge.invokeCallback(404, "mvpvideotime", "", null, webViewCallback);
            return;
        }

        FeVideoBridge feVideoBridge = FeVideoBridge.getInstance();
        // A null instance is answered with 404 instead of being dereferenced.
        if (feVideoBridge != null) {
            feVideoBridge.getDuration(webViewCallback);
        } else {
            FeVideoBridge.invokeCallback(404, "mvpvideotime", "", null, webViewCallback);
        }
    }
}
