/*
 * Handles "mvpvideopause" for an MvpHost or PlaybackHost activity. It first passes an optional
 * "pauseicon" string to FeVideoBridge.setTitle, then pauses the video through the bridge, which
 * receives the callback. A missing host or bridge gives a 404 reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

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

/**
 * 暂停播放
 */
@FeAction(name = "mvpvideopause")
public class MvpVideoPauseAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37455,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        if (activity == null || !(activity instanceof MvpHost || activity instanceof PlaybackHost)) {
            FeVideoBridge.invokeCallback(404, "mvpvideopause", "", null, webViewCallback);
            return;
        }

        // Stays null only when no parameters arrive; optString returns an empty string for a
        // missing key, so both cases skip setTitle below.
        String title = null;
        if(jsonObject != null) {
            title = jsonObject.optString("pauseicon");
        }

        FeVideoBridge feVideoBridge = FeVideoBridge.getInstance();
        if (feVideoBridge != null) {
            // The title is set before pause is called; an empty or absent "pauseicon" makes no
            // setTitle call, so whatever was set earlier is left untouched.
            if(!TextUtils.isEmpty(title)) {
                feVideoBridge.setTitle(title);
            }
            feVideoBridge.pause(webViewCallback);
        } else {
            FeVideoBridge.invokeCallback(404, "mvpvideopause", "", null, webViewCallback);
        }
    }
}
