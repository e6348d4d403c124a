/*
 * Answers the "mvpcurposition" web call by delegating to FeVideoBridge.getCurrentPosition, which
 * receives the page's callback directly; this action builds no result of its own. It needs an
 * MvpHost or PlaybackHost activity and a live bridge instance, and replies 404 with an empty
 * message and null data when either is missing.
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

@FeAction(name = "mvpcurposition")
public class MvpVideoCurPositionAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A supported patch result means a loaded patch already ran in place of this body.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37453,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        if (activity == null || !(activity instanceof MvpHost || activity instanceof PlaybackHost)) {
            FeVideoBridge.invokeCallback(404, "mvpcurposition", "", null, webViewCallback);
            return;
        }

        // getInstance can return null here, and the else branch then reports 404 rather than
        // dereferencing it.
        FeVideoBridge feVideoBridge = FeVideoBridge.getInstance();
        if (feVideoBridge != null) {
            feVideoBridge.getCurrentPosition(webViewCallback);
        } else {
            FeVideoBridge.invokeCallback(404, "mvpcurposition", "", null, webViewCallback);
        }
    }
}
