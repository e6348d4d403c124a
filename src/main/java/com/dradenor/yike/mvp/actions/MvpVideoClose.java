/*
 * Handles the "mvpvideoclose" call from a web page. After the patch check, it confirms that the
 * page runs inside an MvpHost or PlaybackHost activity and asks the shared FeVideoBridge to close
 * the video, passing along the page's callback. Otherwise it answers the page with a 404 callback.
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

@FeAction(name = "mvpvideoclose")
public class MvpVideoClose extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // When a loaded hot patch reports this method as supported, the patch has already handled
        // the call, so the body is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37452,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        // A null activity, or one of any other type, gets a 404 reply and stops here.
        if (activity == null || !(activity instanceof MvpHost || activity instanceof PlaybackHost)) {
            FeVideoBridge.invokeCallback(404, "mvpvideoclose",
                    "", null, webViewCallback);
            return;
        }

        FeVideoBridge feVideoBridge = FeVideoBridge.getInstance();
        if (feVideoBridge != null) {
            feVideoBridge.close(webViewCallback);
        } else {
            FeVideoBridge.invokeCallback(404, "mvpvideoclose", "", null, webViewCallback);
        }
    }
}
